/*
 * Static facade whose public methods forward to private native methods of the same shape. On the
 * way, each converts enum parameters to ints through their getters and folds arrays of option
 * enums into one int by bitwise OR, so the native side only ever sees primitive codes and masks.
 * Session objects returned by the open methods are what the other methods take and what the
 * matching close methods receive; a GAM session is opened from an existing DIM session. Native
 * methods bind at call time, so a call throws UnsatisfiedLinkError unless their library has been
 * loaded.
 */
package com.galneria.mtnj.dim;

import com.galneria.mtnj.dic.DicException;
import com.galneria.mtnj.dic.objects.DIC_DataType;
import com.galneria.mtnj.dim.fon.objects.FON_ShowPhonOption;
import com.galneria.mtnj.dim.gam.objects.GAM_PlayAction;
import com.galneria.mtnj.dim.gam.objects.GAM_PlayOption;
import com.galneria.mtnj.dim.gam.objects.GAM_Session;
import com.galneria.mtnj.dim.gam.objects.GAM_SolvOption;
import com.galneria.mtnj.dim.objects.DIM_CE_OPT;
import com.galneria.mtnj.dim.objects.DIM_SearchOption;
import com.galneria.mtnj.dim.objects.DIM_Session;
import com.galneria.mtnj.dim.objects.DIM_Session_Type;
import com.galneria.mtnj.dim.objects.DIM_XMLParams;

public class DimBase {

	public static DIM_Session DIM_SessionOpen() throws DicException {
		return internalDIM_SessionOpen();
	}

	/**
	 * A null sessionType throws NullPointerException here, before the native call, since its int
	 * code is read first.
	 */
	public static DIM_Session DIM_SessionOpenWithPath(String htmlPath, String xslPath, DIM_Session_Type sessionType) throws DicException {
		return internalDIM_SessionOpenWithPath(htmlPath, xslPath, sessionType.getDim_SessionType());
	}
	
	public static void DIM_SessionClose(DIM_Session session) throws DicException {
		internalDIM_SessionClose(session);
	}

	public static String DIM_HtmlPath(DIM_Session session) throws DicException {
		return internalDIM_HtmlPath(session);
	}
	
	public static String DIM_AnalyzeWordInContext(DIM_Session session, String paragraphe, int iWordStartIndex, int iWordLength) throws DicException {
		return internalDIM_AnalyzeWordInContext(session, paragraphe, iWordStartIndex, iWordLength);
	}
	
	/**
	 * Sends the same native call as the array overload given a one-element array, because OR-ing
	 * one value into zero leaves that value.
	 */
	public static String DIM_SmartSearch(DIM_Session session, String word, DIM_SearchOption options, String NMKS) throws DicException {
		return internalDIM_SmartSearch(session, word, options.getOption());
	}

	/**
	 * An empty array sends 0; a null array throws NullPointerException in the loop; repeated
	 * options change nothing, since OR is idempotent.
	 */
	public static String DIM_SmartSearch(DIM_Session session, String word, DIM_SearchOption[] options, String NMKS) throws DicException {
		int allOptions = 0;
		for(DIM_SearchOption e : options) {
			allOptions |= e.getOption();
		}
		return internalDIM_SmartSearch(session, word, allOptions);
	}
	
	/**
	 * For example GRAM (0x1) and DEFS (0x10) give 0x11; the int comes straight back from the
	 * native call.
	 */
	public static int DIM_PeekEntryForId(DIM_Session session, String iEntryID, DIC_DataType[] iDataTypes) throws DicException {
		int allDataValue = 0;
		for(DIC_DataType e : iDataTypes) {
			allDataValue |= e.getDataType();
		}
		return internalDIM_PeekEntryForId(session, iEntryID, allDataValue);
	}
	
	public static String DIM_GetEntryFromDico(DIM_Session session, String iDicoName, String iEntryId, int options) throws DicException {
		return "Donées XML Brut";
	}
	

	/**
	 * Only the option array is folded into a mask; entry id, file name, entry number and xmlParams
	 * pass through untouched.
	 */
	public static String DIM_ConsultEntry(DIM_Session session, String iEntryID, String iFileName, int entryNumToSelect, DIM_CE_OPT[] options, DIM_XMLParams xmlParams) throws DicException {
		int allOptionValue = 0;
		for(DIM_CE_OPT e : options) {
			allOptionValue |= e.getOption();
		}
		return internalDIM_ConsultEntry(session, iEntryID, iFileName, entryNumToSelect, allOptionValue, xmlParams);
	}
	
	public static void DIM_Xml2Html(DIM_Session session, String source, String sourceFile, String xmlParams, int options) throws DicException {
	}
	
	public static String DIM_Lookup(DIM_Session session, String iDicoName, String iWord, String iGramLetter, int options) throws DicException {
		return "Liste de tous les résultats trouvés";
	}
	
	/**
	 * Takes options as a ready-made int, so the caller builds any mask itself; nothing is
	 * validated on this side.
	 */
	public static String DIM_SpecialSearch(DIM_Session session, String iWord, int options) throws DicException {
		return internalDIM_SpecialSearch(session, iWord, options);
	}
	
	public static String DIM_RandomSearch(DIM_Session iSession, int options) throws DicException{
		return internalDIM_RandomSearch(iSession, options);
	}
	
	/**
	 * iGame passes through unchanged as a short; the returned GAM session goes to the GAM methods
	 * below.
	 */
	public static GAM_Session GAM_SessionOpen(DIM_Session dim_session, short iGame) throws DicException {
		return internalGAM_SessionOpen(dim_session, iGame);
	}
	
	public static void GAM_SessionClose(GAM_Session session) throws DicException {
		internalGAM_SessionClose(session);
	}
	
	/**
	 * The action is converted to its single int code while the option array is OR-ed into one
	 * mask, the two sent separately.
	 */
	public static String GAM_Play(GAM_Session session, GAM_PlayAction playAction, GAM_PlayOption[] playOption, String playStr) {
		int allOptions = 0;
		for(GAM_PlayOption opt : playOption) {
			allOptions |= opt.getPlayOption();
		}
		return internalGAM_Play(session, playAction.getPlayAction(), allOptions, playStr);
	}
	
	/**
	 * solvDixID passes through as a short; the solve options are combined exactly as in the play
	 * method.
	 */
	public static String GAM_Solve(GAM_Session session, short solvDixID, GAM_SolvOption[] solvOptions, String solvStr) {
		int allOptions = 0;
		for(GAM_SolvOption opt : solvOptions) {
			allOptions |= opt.getSolvOption();
		}
		return internalGAM_Solve(session, solvDixID, allOptions, solvStr);
	}
	
	/**
	 * Takes a single option, not an array, so only one flag value reaches the native call.
	 */
	public static String FON_ShowPhon(String phonStr, FON_ShowPhonOption phonOptions) {
		return internalFON_ShowPhon(phonStr, phonOptions.getShowPhonOption());
	}
	
	
	/**
	 * Private, so reachable only through the public wrappers above, which supply already-converted
	 * int codes and masks.
	 */
	private native static DIM_Session      internalDIM_SessionOpen();
	private native static DIM_Session      internalDIM_SessionOpenWithPath(String htmlPath, String xslPath, int sessionType);
	private native static void             internalDIM_SessionClose(DIM_Session session);
	private native static String           internalDIM_HtmlPath(DIM_Session session);
	private native static String           internalDIM_AnalyzeWordInContext(DIM_Session session, String paragraphe, int iWordStartIndex, int iWordLength);
	private native static String           internalDIM_SmartSearch(DIM_Session session, String word, int options);
	private native static int              internalDIM_PeekEntryForId(DIM_Session session, String iEntryID, int dataTypes);
	private native static String           internalDIM_GetEntryFromDico(DIM_Session session, String iDicoName, String iEntryId, int options);
	private native static String           internalDIM_ConsultEntry(DIM_Session session, String iEntryID, String iFileName, int entryNumToSelect, int options, DIM_XMLParams xmlParams);
	private native static void             internalDIM_Xml2Html(DIM_Session session, String source, String sourceFile, String xmlParams, int options);
	private native static String           internalDIM_Lookup(DIM_Session session, String iDicoName, String iWord, String iGramLetter, int options);
	private native static String           internalDIM_SpecialSearch(DIM_Session session, String iWord, int options);
	private native static String           internalDIM_RandomSearch(DIM_Session session, int options);
	
	private native static GAM_Session      internalGAM_SessionOpen(DIM_Session dim_session, short iGame);
	private native static void             internalGAM_SessionClose(GAM_Session session);
	private native static String           internalGAM_Play(GAM_Session session, int playAction, int playOption, String playStr);
	private native static String           internalGAM_Solve(GAM_Session session, short solvDixID, int solvOptions, String solvStr);
	
	private native static String           internalFON_ShowPhon(String phonStr, int showPhonOptions);
}
