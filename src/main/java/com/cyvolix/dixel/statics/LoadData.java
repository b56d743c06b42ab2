/*
 * Turns a dictionary word (Mot) into something to display. The two page loaders ask the DimManager
 * engine to write an HTML entry page named mydataN.html, then return a File for that page together
 * with the word. loadMiniDefs fetches a short definition string through DicManager. The world
 * argument picks the colours through getXMLParams, and the position picks the data kind and the
 * file slot. initLoaderData must run first, because the loaders read the application's files
 * directory from the shared static bApp.
 */
package com.cyvolix.dixel.statics;

import com.cyvolix.dixel.application.DixelApplication;
import com.cyvolix.dixel.classes_support.Mot;
import com.galneria.mtnj.dic.helper.DicManager;
import com.galneria.mtnj.dic.helper.DicManagerException;
import com.galneria.mtnj.dic.helper.objects.MiniDefsExportData;
import com.galneria.mtnj.dic.objects.DIC_DataType;
import com.galneria.mtnj.dic.objects.DIC_RetrieveQuery;
import com.galneria.mtnj.dim.helper.DimManager;
import com.galneria.mtnj.dim.objects.DIM_CE_OPT;
import com.galneria.mtnj.dim.objects.DIM_Session_Type;
import com.galneria.mtnj.dim.objects.DIM_XMLParams;

import ean9782321006534.com.lerobertmobile.R;

import java.io.File;
import java.util.Random;

public class LoadData
{
	/**
	 * Set by initLoaderData and read for the files directory and the string resources. Until it is
	 * set, both page loaders throw NullPointerException when they build the result path.
	 */
	private static DixelApplication bApp;
	
	public static void initLoaderData(DixelApplication bAppli) {
		bApp = bAppli;
	}

	/**
	 * Position picks the option: 0 DCE_OPT_DefsData, 1 DCE_OPT_InfoData, 2 DCE_OPT_SynsData in a
	 * syns session, 3 DCE_OPT_LocsData, 4 DCE_OPT_ConjData in a conj session, and any other value
	 * DCE_OPT_DefsData. The page name uses position%5, so position 7 is written to mydata2.html.
	 * Returns {File, fragMot}.
	 */
	public static Object[] loadWebView(Mot fragMot,int position,int world) {
		
		DIM_Session_Type sessionType = DIM_Session_Type.DIM_DEFS_SESSION;
		
		final DIM_CE_OPT[] opts;

		switch (position) {
		case 0:
			opts = new DIM_CE_OPT[] { DIM_CE_OPT.DCE_OPT_DefsData };
			sessionType = DIM_Session_Type.DIM_DEFS_SESSION;
			break;
		case 1:
			opts = new DIM_CE_OPT[] { DIM_CE_OPT.DCE_OPT_InfoData };
			sessionType = DIM_Session_Type.DIM_DEFS_SESSION;
			break;
		case 2:
			opts = new DIM_CE_OPT[] { DIM_CE_OPT.DCE_OPT_SynsData };
			sessionType = DIM_Session_Type.DIM_SYNS_SESSION;
			break;
		case 3:
			opts = new DIM_CE_OPT[] { DIM_CE_OPT.DCE_OPT_LocsData };
			sessionType = DIM_Session_Type.DIM_DEFS_SESSION;
			break;
		case 4:
			opts = new DIM_CE_OPT[] { DIM_CE_OPT.DCE_OPT_ConjData };
			sessionType = DIM_Session_Type.DIM_CONJ_SESSION;
			break;
		default:
			opts = new DIM_CE_OPT[] { DIM_CE_OPT.DCE_OPT_DefsData };
			sessionType = DIM_Session_Type.DIM_DEFS_SESSION;
			break;
		}
		try {
			// On error the trace is printed and the page of that name, which would show an earlier
			// word, is deleted from the engine's html folder; the File is still returned. A world
			// outside 1 to 4 passes null params.
			DimManager.getInstance().consultEntry(sessionType, fragMot.getId(),"mydata" + position%5 + ".html", 0, opts,getXMLParams(world));
		} catch (DicManagerException e) {
			e.printStackTrace();
			new File(bApp.getFilesDir(), "html/mydata" + position%5 + ".html").delete();
		}
		
		File resultFile = new File(bApp.getFilesDir().getAbsolutePath() + "/" + "mydata" + position%5 + ".html");
		return new Object[]{resultFile, fragMot };
	}
	
	/**
	 * The argument order differs from loadWebView: world comes before position. Position goes into
	 * the file name with no modulo, so position 12 writes mydata12.html, and only DCE_OPT_DefsData
	 * is requested in a defs session.
	 */
	public static Object[] loadOnlyDefs(Mot fragMot, int world,int position) {
		
		// A null word is replaced by the first entry of the recent searches, or by the word
		// created from "bienvenu" when that list is empty. The substitute word is the one returned
		// in the second slot.
		if (fragMot == null) {
			if (HistoriqueSupport.recherche_recentes.isEmpty()) {
				fragMot = Mot.createWord("bienvenu");
			}
			else {
				fragMot = HistoriqueSupport.recherche_recentes.get(0).getSoloItem().getWord();
			}
		}
		
		final DIM_CE_OPT[] opts = new DIM_CE_OPT[] { DIM_CE_OPT.DCE_OPT_DefsData };
		try {
			DimManager.getInstance().consultEntry(DIM_Session_Type.DIM_DEFS_SESSION, fragMot.getId(), "mydata" + position+ ".html", 0, opts,	getXMLParams(world));
		} catch (DicManagerException e) {
			e.printStackTrace();
			// As in loadWebView: no earlier word's page is left under this name.
			new File(bApp.getFilesDir(), "html/mydata" + position+ ".html").delete();
		}
		
		File resultFile = new File(bApp.getFilesDir().getAbsolutePath() + "/" + "mydata" + position+ ".html");
		return new Object[]{resultFile,fragMot };
	}
	
	/**
	 * Retrieves the DIC_DATATYPE_DEFS_SHORT_2 data for the word and returns one entry: the first,
	 * or, when random is set, one picked uniformly, so with 3 entries nextInt(3) gives index 0, 1
	 * or 2. No entries gives an empty string, and any exception inside the try gives the
	 * default_def resource string. The query is built before the try, so a null fragMot throws out
	 * of this method.
	 */
	public static String loadMiniDefs(Mot fragMot, boolean random) {
		
		String s;
		final DIC_RetrieveQuery query = new DIC_RetrieveQuery(fragMot.getId(),DIC_DataType.DIC_DATATYPE_DEFS_SHORT_2.getDataType());

		try {
			final MiniDefsExportData miniDefs = MiniDefsExportData.buildArrayFromRetrieve(fragMot.getId(),DicManager.getInstance().retrieveAll(query));
			if (miniDefs.getMini_defs().length > 0) {
				s = random ? miniDefs.getMini_defs()[new Random().nextInt(miniDefs.getMini_defs().length)]: miniDefs.getMini_defs()[0] ;
			} else {
				
				s= "";
			}
		} catch (Exception e) {
			e.printStackTrace();
			s = bApp.getResources().getString(R.string.default_def);
		}
			
		return s;
	}

	/**
	 * Each world, DICTIONNAIRE to CROISES, selects a colour set, and any other value returns null. Only wcs differs
	 * between worlds. wcs has 4 entries and ocs has 9, each ending in ';'.
	 */
	private static DIM_XMLParams getXMLParams(int world)
	{
		DIM_XMLParams xmlParam = null;
		final String[] wcs, ocs;
		switch (world) {
		case DixelApplication.DICTIONNAIRE:
			wcs = new String[] { "0xd7c7d6;","0x00aa00;","0x885885;","0xa27da0;" };
			ocs = new String[] { "0xaa0000;","0x00aa00;","0xaa0000;","0x00aaaa;" , "0xaa0000;","0x00aa00;","0xaa0000;","0x00aaaa;","0x00aaaa;" };
			xmlParam = new DIM_XMLParams(wcs, 0, ocs);
			break;
		case DixelApplication.DECOUVERTE:
			wcs = new String[] { "0xaa0000;", "0x00aa00;","0x32628a;","0x074a7d;" };
			ocs = new String[] { "0xaa0000;","0x00aa00;","0xaa0000;","0x00aaaa;" , "0xaa0000;","0x00aa00;","0xaa0000;","0x00aaaa;","0x00aaaa;" };
			xmlParam = new DIM_XMLParams(wcs, 0, ocs);
			break;
		case DixelApplication.JEUX:
			wcs = new String[] { "0xaa0000;","0x00aa00;","0x9fa681;","0x5d6a2c;" };
			ocs = new String[] { "0xaa0000;","0x00aa00;","0xaa0000;","0x00aaaa;" , "0xaa0000;","0x00aa00;","0xaa0000;","0x00aaaa;","0x00aaaa;" };
			xmlParam = new DIM_XMLParams(wcs, 0, ocs);
			break;
		case DixelApplication.CROISES:
			wcs = new String[] { "0xFFFFFF;", "0x00aa00;","0xe88769;","0xdd5023;" };
			ocs = new String[] { "0xaa0000;","0x00aa00;","0xaa0000;","0x00aaaa;" , "0xaa0000;","0x00aa00;","0xaa0000;","0x00aaaa;","0x00aaaa;" };
			xmlParam = new DIM_XMLParams(wcs, 0, ocs);
			break;
		}
		
		return xmlParam;
	}
}
