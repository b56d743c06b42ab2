package com.galneria.mtnj.mtn.helper;

import com.galneria.mtnj.mtn.MtnBase;
import com.galneria.mtnj.mtn.objects.AnalyzerInput;
import com.galneria.mtnj.mtn.objects.AnalyzerOutput;
import com.galneria.mtnj.mtn.objects.AutoCorrectionInput;
import com.galneria.mtnj.mtn.objects.AutoCorrectionOutput;
import com.galneria.mtnj.mtn.objects.MTN_InitOption;
import com.galneria.mtnj.resources.BundleFactory;
import com.galneria.mtnj.tools.NativeLibraryLoader;

import java.util.ResourceBundle;

/**
 * @brief MTN manager.
 *
 * This class manages multiples tries to initialize MTN.
 * An initialization will be effective only if uninitialized.
 * A finalization will be effective when all initializations are terminated.
 * 
 * Usage:
 * 
 * try
 * {
 * 	 MtnManager.getInstance().open();
 *   AnalyzerOutput output = MtnManager.getInstance().analyze(moAnalyzerInput);
 * }
 * catch (Exception e)
 * {
 *   e.printStackTrace();
 * }
 * finally
 * {
 *   MtnManager.getInstance().close();
 * }
 *
 */
public class MtnManager
{
	/**
	 * Open only initializes from NOT_INITIALIZED, and close only resets OK. Once FAILED, no later
	 * open tries initialization again.
	 */
	private enum MtnStatus
	{
		NOT_INITIALIZED,
		OK,
		FAILED
	}

	// =================
	// ATTRIBUTS PRIVES
	// =================
	
	/**
	 * @brief Count the number of initializations of MTN.
	 */
	private int nOpenRefCount = 0;

	/**
	 * @brief MTN status
	 */
	private MtnStatus status = MtnStatus.NOT_INITIALIZED;
	
	/**
	 * @brief Bundle containing the text of errors.
	 */
	private ResourceBundle bundle = null;
	
	// ==============
	// CONSTRUCTEURS
	// =============
	private MtnManager()
	{
		bundle = BundleFactory.getMtnManagerBundle();
	}
	
	/**
	 * @brief Singleton accessor.
	 * 
	 * @return The unique instance of  : {@link MtnManager}
	 */
	public static MtnManager getInstance()
	{
		return SingletonHolder.instance;
	}
	
	/**
	 * @brief Initialize MTN core.
	 *
	 * @throws MtnManagerException
	 */
	public synchronized void open() throws MtnManagerException
	{
		// The count rises before any check, even when open then throws. Every open call therefore
		// needs a matching close, as in the usage above.
		nOpenRefCount++;
		if (status == MtnStatus.NOT_INITIALIZED)
		{
			// NativeLibraryLoader.galneriaPath must be set before the first open. When it is null,
			// the status becomes FAILED.
			if(NativeLibraryLoader.galneriaPath == null)
			{
				status = MtnStatus.FAILED;
				String sMessage = null;
				if (bundle != null)
				{
					sMessage = bundle.getString("Error_open"); 
				}
				throw new MtnManagerException(sMessage);
			}

			// If the native initialization throws, status stays NOT_INITIALIZED and the next open
			// tries again.
			MtnBase.initGalneRia(NativeLibraryLoader.galneriaPath);
			status = MtnStatus.OK;
		}
	}
	
	/**
	 * @brief Initialize MTN core with options.
	 *
	 * @throws MtnManagerException
	 */
	public synchronized void openWithOption(MTN_InitOption Options) throws MtnManagerException
	{
		// Options take effect only on the open that actually initializes. When the status is
		// already OK, this call only adds to the count.
		nOpenRefCount++;
		if (status == MtnStatus.NOT_INITIALIZED)
		{
			if(NativeLibraryLoader.galneriaPath == null)
			{
				status = MtnStatus.FAILED;
				String sMessage = null;
				if (bundle != null)
				{
					sMessage = bundle.getString("Error_open"); 
				}
				throw new MtnManagerException(sMessage);
			}
			MtnBase.initGalneRiaWithOptions(NativeLibraryLoader.galneriaPath,Options);
			status = MtnStatus.OK;
		}
	}
	/**
	 * @brief Initialize MTN core (Android).
	 *
	 * @throws MtnManagerException
	 */
	public synchronized void open_Android(Object assetManager) throws MtnManagerException
	{
		// As in open, the count rises even if this call then throws.
		nOpenRefCount++;
		if (status == MtnStatus.NOT_INITIALIZED)
		{
			if(NativeLibraryLoader.galneriaPath == null)
			{
				status = MtnStatus.FAILED;
				String sMessage = null;
				if (bundle != null)
				{
					sMessage = bundle.getString("Error_open"); 
				}
				throw new MtnManagerException(sMessage);
			}
			MtnBase.initGalneRia_Android(NativeLibraryLoader.galneriaPath,assetManager);
			status = MtnStatus.OK;
		}
	}

	/**
	 * @brief Initialize MTN core with option (Android).
	 *
	 * @throws MtnManagerException
	 */
	public synchronized void open_Android_WithOption(Object assetManager, MTN_InitOption Options) throws MtnManagerException
	{
		nOpenRefCount++;
		if (status == MtnStatus.NOT_INITIALIZED)
		{
			if(NativeLibraryLoader.galneriaPath == null)
			{
				status = MtnStatus.FAILED;
				String sMessage = null;
				if (bundle != null)
				{
					sMessage = bundle.getString("Error_open"); 
				}
				throw new MtnManagerException(sMessage);
			}
			MtnBase.initGalneRia_AndroidWithOptions(NativeLibraryLoader.galneriaPath,Options,assetManager);
			status = MtnStatus.OK;
		}
	}
	/**
	 * @brief Terminate MTN core.
	 */
	public synchronized void close()
	{
		// Only the call that brings the count to zero terminates, and only after a successful
		// initialization. A FAILED status is left as it is.
		nOpenRefCount--;
		if (nOpenRefCount == 0)
		{
			if (status == MtnStatus.OK)
			{
				System.out.println("Fermeture du Moteur Galneria");
				MtnBase.termGalneRia();
				status = MtnStatus.NOT_INITIALIZED;
			}
		}
	}
	
	/**
	 * @brief Ensure that MTN core is initialized.
	 * 
	 * @throws MtnManagerException
	 */
	public void ensureInit() throws MtnManagerException
	{
		// Any status other than OK, FAILED included, is reported as not initialized. The message
		// is null when no bundle was loaded.
		if (status != MtnStatus.OK)
		{
			String sMessage = null;
			if (bundle != null)
			{
				sMessage = bundle.getString("Error_not_initialized"); 
			}
			throw new MtnManagerException(sMessage);
		}
	}
	
	// ========
	// SERVICES
	// ========
	
	/**
	 * @brief Analyze text components
	 * 
	 * @param input The parameters of analysis to perform.
	 * @return AnalyzerOutput An object containing the results of analysis
	 * @throws MtnManagerException
	 */
	public AnalyzerOutput analyze(AnalyzerInput input)
		throws MtnManagerException
	{
		// Every Exception, including the one from ensureInit, is rethrown with the Error_analyze
		// text. Errors from the native call are not Exceptions and pass through unwrapped.
		try
		{
			this.getInstance().ensureInit();
			return MtnBase.analyze(input);
		}
		catch (Exception e)
		{
			String sMessage = null;
			if (bundle != null)
			{
				sMessage = bundle.getString("Error_analyze"); 
			}
			throw new MtnManagerException(sMessage); 
		}
	}
	
	/**
	 * @brief Auto-correct text components
	 * 
	 * @param input The parameters of autocorrection to perform.
	 * @return AutoCorrectionOutput An object containing the results of autocorrection
	 * @throws MtnManagerException
	 */
	public AutoCorrectionOutput autoCorrection(AutoCorrectionInput input)
		throws MtnManagerException			
	{
		// Same wrapping as analyze, using the Error_correctionauto text.
		try
		{
			this.getInstance().ensureInit();
			return MtnBase.autoCorrection(input);
		}
		catch (Exception e)
		{
			String sMessage = null;
			if (bundle != null)
			{
				sMessage = bundle.getString("Error_correctionauto"); 
			}
			throw new MtnManagerException(sMessage); 
		}		
	}

	// ===============
	// NESTED CLASSES
	// ===============	
	
	private static class SingletonHolder
	{
		/**
		 * Created on the first getInstance call by class initialization, which the JVM runs once
		 * even when threads race.
		 */
		private final static MtnManager instance = new MtnManager();
	}
}
