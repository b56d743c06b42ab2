package com.galneria.mtnj.mtn;

import com.galneria.mtnj.mtn.objects.AnalyzerInput;
import com.galneria.mtnj.mtn.objects.AnalyzerOutput;
import com.galneria.mtnj.mtn.objects.AutoCorrectionInput;
import com.galneria.mtnj.mtn.objects.AutoCorrectionOutput;
import com.galneria.mtnj.mtn.objects.MTN_InitOption;

/**
 * @brief
 * This class contains the complete set of accessible native functions
 * for all work with MTN API.
 */
public class MtnBase
{
	// ================
	// NATIVES METHODES
	// ================

	/**
	 * @brief Loading dynamics libraries, and Memory allocation
	 *
	 * @param  pGalneRiaPath path to native libraries galneria
	 */
	private native static void internalInitGalneRia(String pGalneRiaPath);
	/**
	 * @brief Loading dynamics libraries with options , and Memory allocation.
	 *
	 * @param  pGalneRiaPath path to native libraries galneria
	 * @param  iOption      Options of initialization
	 */
	private native static void internalInitGalneRiaWithOptions(String pGalneRiaPath,int iOption);
	/**
	 * @brief Loading dynamics libraries (for Android) , and Memory allocation
	 *
	 * @param  pGalneRiaPath home directory of galneria
	 */
	private native static void internalInitGalneRiaAndroid(String pGalneRiaPath,Object assetManager);

	/**
	 * @brief Loading dynamics libraries with options (for Android) , and Memory allocation
	 *
	 * @param  pGalneRiaPath home directory of galneria
	 */
	private native static void internalInitGalneRiaAndroidWithOptions(String pGalneRiaPath, int iOption, Object assetManager);
	/**
	 * @brief Memory de-allocation and unloading dynamics libraries
	 */
	private native static void internalTermGalneRia();
	/**
	 * @brief analysis of text components
	 *
	 * @param  input : object of the entry parameters
	 * @return AnalyzerOutput: output object of text components
	 */
	private native static AnalyzerOutput internalAnalyze(AnalyzerInput input);
	/**
	 * @brief autocorrection of text components
	 *
	 * @param  input : object of the entry parameters
	 * @return AutoCorrectionOutput: output object of autocorrections
	 */
	private native static AutoCorrectionOutput internalAutoCorrection(AutoCorrectionInput input);

	// ==============
	// JAVA METHODES
	// ==============

	/**
	 * @brief Loads the native libraries and memory allocation
	 *
	 * @param  pGalneRiaPath folder path to native libraries galneria
	 */
	public static void initGalneRia(String pGalneRiaPath)
	{
		// The log lines before and after the native call show whether the native initialization
		// returned. If it throws, the second line is never printed.
		System.out.println("[GalneRia] initGalneRia 1 with base dir : " + pGalneRiaPath);
		internalInitGalneRia(pGalneRiaPath);
		System.out.println("[GalneRia] initGalneRia 2 ");
	}

	/**
	 * @brief Loads the native libraries and memory allocation with option
	 *
	 * @param  pGalneRiaPath  folder path to native libraries galneria
	 * @param  iOption     Options of initialization
	 */
	public static void initGalneRiaWithOptions(String pGalneRiaPath, MTN_InitOption iOption)
	{
		System.out.println("[GalneRia] initGalneRiaWithOption 1 with base dir : " + pGalneRiaPath);
		// getOption() is called before the native method, so a null option fails here without
		// reaching native code.
		internalInitGalneRiaWithOptions(pGalneRiaPath, iOption.getOption());
		System.out.println("[GalneRia] initGalneRiaWithOption 2 ");
	}

	/**
	 * @brief Loads the native libraries and memory allocation (specified for android)
	 *
	 * @param  pGalneRiaPath folder path to native libraries galneria
	 */
	public static void initGalneRia_Android(String pGalneRiaPath,Object assetManager)
	{
		System.out.println("[GalneRia] initGalneRia_Android 1 with base dir : " + pGalneRiaPath);
		// assetManager is passed on as a plain Object, and its type is not checked on the Java
		// side.
		internalInitGalneRiaAndroid(pGalneRiaPath,assetManager);
		System.out.println("[GalneRia] initGalneRia_Android 2 ");
	}
	/**
	 * @brief Loads the native libraries and memory allocation with option (specified for android)
	 *
	 * @param  pGalneRiaPath folder path to native libraries galneria
	 * @param  iOption  Options of initialization
	 */
	public static void initGalneRia_AndroidWithOptions(String pGalneRiaPath, MTN_InitOption iOption, Object assetManager)
	{
		System.out.println("[GalneRia] initGalneRia_AndroidWithOption 1 with base dir : " + pGalneRiaPath);
		internalInitGalneRiaAndroidWithOptions(pGalneRiaPath, iOption.getOption(),assetManager);
		System.out.println("[GalneRia] initGalneRia_AndroidWithOption 2 ");
	}
	/**
	 * @brief De-allocation and unloading dynamics libraries of memory
	 */		
	public static void termGalneRia()
	{
		// MtnManager.close calls this only when its open count reaches zero and the status is OK.
		internalTermGalneRia();
	}

	/**
	 * @brief analysis of text components
	 *
	 * @param  iInput : object of the entry parameters
	 * @return AnalyzerOutput: output object of text components
	 */
	public static AnalyzerOutput analyze(AnalyzerInput iInput)
	{
		// No initialization check is made here. MtnManager.analyze calls ensureInit before
		// reaching this.
		return internalAnalyze(iInput);
	}
	/**
	 * @brief autocorrection of text components
	 *
	 * @param  iInput : object of the entry parameters
	 * @return AutoCorrectionOutput: output object of autocorrections
	 */
	public static AutoCorrectionOutput autoCorrection(AutoCorrectionInput iInput)
	{
		// No initialization check is made here. MtnManager.autoCorrection calls ensureInit before
		// reaching this.
		return internalAutoCorrection(iInput);
	}	
}
