/*
 * Keeps the dictionary sessions of the process in one map keyed by session type, behind a lazily
 * created singleton. Lookups, searches, entry display and HTML conversion are forwarded to DimBase
 * with the session of the requested type. A type must first be opened with open or openWithPath.
 * Until then, and after close, sessions.get returns null and that null is what gets passed on, so
 * callers can use ensureInit to check first. Most methods are synchronized on the instance and
 * turn failures into DicManagerException with a bundle message. analyzeWordInContext and lookup
 * instead return a fallback string.
 */
package com.galneria.mtnj.dim.helper;

import com.galneria.mtnj.dic.DicException;
import com.galneria.mtnj.dic.helper.DicManagerException;
import com.galneria.mtnj.dic.helper.objects.SearchExportData;
import com.galneria.mtnj.dic.objects.DIC_DataType;
import com.galneria.mtnj.dic.objects.DIC_SearchResultField;
import com.galneria.mtnj.dim.DimBase;
import com.galneria.mtnj.dim.fon.objects.FON_ShowPhonOption;
import com.galneria.mtnj.dim.objects.DIM_CE_OPT;
import com.galneria.mtnj.dim.objects.DIM_DSF_OPT;
import com.galneria.mtnj.dim.objects.DIM_SearchOption;
import com.galneria.mtnj.dim.objects.DIM_Session;
import com.galneria.mtnj.dim.objects.DIM_Session_Type;
import com.galneria.mtnj.dim.objects.DIM_XMLParams;
import com.galneria.mtnj.mtn.helper.MtnManager;
import com.galneria.mtnj.resources.BundleFactory;
import com.galneria.mtnj.tools.ListrecReader;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.ResourceBundle;
import java.util.Set;

public class DimManager {
	
	/**
	 * The map is static but is assigned in the private constructor, so it exists once the
	 * singleton is built. Each type holds at most one session.
	 */
	private static HashMap<DIM_Session_Type, DIM_Session>
										sessions = null;
	private ResourceBundle bundle = null;

	private DimManager() {
        bundle = BundleFactory.getDimBundle();
        sessions = new HashMap<DIM_Session_Type, DIM_Session>();
    }

	public static DimManager getInstance() {
		return SingletonHolder.instance;
	}


	public synchronized void open() throws DicManagerException {
        try {
        	MtnManager.getInstance().ensureInit();
        	// The HTML directory is a fixed subfolder path under the system temp directory, and a
        	// separator is appended so the path ends with one.
        	String html = new File(System.getProperty("java.io.tmpdir"), "Dixel 2014" + File.separator + "html").getPath() + File.separator;
        	String xsl = "main.xsl";
        	// If this type already has a session, it is kept and nothing is reopened.
        	if (sessions.get(DIM_Session_Type.DIM_DEFS_SESSION) == null) {
        		sessions.put(DIM_Session_Type.DIM_DEFS_SESSION,
        				DimBase.DIM_SessionOpenWithPath(html,xsl,DIM_Session_Type.DIM_DEFS_SESSION));
        	}
        } catch (Exception e) {
            String sMessage = null;
            if (bundle != null) sMessage = bundle.getString("Error_open");
            throw new DicManagerException(sMessage, e);
        }
    }

    public synchronized void openWithPath(String html, String xsl, DIM_Session_Type sessionType) throws DicManagerException {
        try {
        	MtnManager.getInstance().ensureInit();
        	// If the type already has a session, it is kept and the html and xsl given here are
        	// ignored.
        	if (sessions.get(sessionType) == null) {
        		sessions.put(sessionType,
        				DimBase.DIM_SessionOpenWithPath(html,xsl,sessionType));
        	}
        } catch (Exception e) {
            String sMessage = null;
            if (bundle != null) sMessage = bundle.getString("Error_open");
            throw new DicManagerException(sMessage, e);
        }
   }

   /**
    * close(type) removes its entry, so this iterates a copy of the key set. If one close throws,
    * the others are still closed, the map is cleared, and the last failure is thrown.
    */
   public synchronized void close() throws DicManagerException {
		   Set<DIM_Session_Type> aSet = new HashSet<DIM_Session_Type>(sessions.keySet());
		   DicManagerException aError = null;
		   for (DIM_Session_Type type : aSet) {
			   try {
				   close(type);
			   } catch (DicManagerException e) {
				   aError = e;
			   }
		   }
		   sessions.clear();
		   if (aError != null) throw aError;
   }

   public synchronized void close(DIM_Session_Type sessionType) throws DicManagerException {
	    try {
	    	MtnManager.getInstance().ensureInit();
	    	// The entry is removed, so a later openWithPath opens the type again.
	    	DIM_Session aSession = sessions.remove(sessionType);
	    	// Removal happens before DIM_SessionClose, so even if that call throws, the type no
	    	// longer has an entry and the session is not closed again.
	    	if (aSession != null) {
	    			DimBase.DIM_SessionClose(aSession);
	    	}
	    } catch (Exception e) {
	            String sMessage = null;
	            if (bundle != null) sMessage = bundle.getString("Error_close");
	            throw new DicManagerException(sMessage, e);
	    }
  }

   @Override
   public void finalize() throws Throwable {
	   try {
		   this.close();
	   } finally {
		   super.finalize();
	   }
  }

   /**
    * The MtnManager check runs before the query, as in the open and close methods. A type that was
    * never opened passes null to DIM_HtmlPath.
    */
   public synchronized String getHtmlPath(DIM_Session_Type sessionType) throws DicManagerException {
       try {
          MtnManager.getInstance().ensureInit();
          return DimBase.DIM_HtmlPath(sessions.get(sessionType));
       } catch (Exception e) {
           String sMessage = null;
           if (bundle != null) sMessage = bundle.getString("Error_retrieve");
           throw new DicManagerException(sMessage, e);
       }
   }

   /**
    * On any exception, the stack trace is printed and the word is cut straight from the paragraph
    * instead. For example, "le chat dort" with start 3 and length 4 returns "chat". Indices
    * outside the paragraph make substring throw an unchecked exception out of the catch block.
    */
   public synchronized String analyzeWordInContext(DIM_Session_Type sessionType, String paragraphe,
		   											int iWordStartIndex, int iWordLength) {
	   String s;
	   try {
		   MtnManager.getInstance().ensureInit();
		   s = DimBase.DIM_AnalyzeWordInContext(sessions.get(sessionType),
                   paragraphe,
                   iWordStartIndex,
                   iWordLength);
       } catch (Exception e) {
           e.printStackTrace();
           s = paragraphe.substring(iWordStartIndex, iWordStartIndex+iWordLength);
       }
      return s;
   }

   public synchronized SearchExportData[] smartSearch(DIM_Session_Type sessionType, String word,
			DIM_SearchOption[] options, String NMKS) throws DicManagerException {
	   SearchExportData[] exportData = null;
		try {
			String searchResult_List = DimBase.DIM_SmartSearch(sessions.get(sessionType), word, options, NMKS);
			ListrecReader listRec = new ListrecReader(searchResult_List);
			// An empty result string makes this method return null instead of an array, so callers
			// must check for null.
			if (! searchResult_List.equals("")) {
				exportData = SearchExportData.buildArrayFromListrec(listRec, DIC_SearchResultField.getSearchResultFieldsForDIM());
			}
	        return exportData;
	    } catch (Exception e) {
	        String sMessage = null;
	        if (bundle != null) sMessage = bundle.getString("Error_search");
	        throw new DicManagerException(sMessage, e);
	    }
		}


   /**
    * peekEntryForId, getEntryFromDico, consultEntry and randomSearch pass their arguments straight
    * to the matching DimBase call with this type's session. Any failure is reported with the
    * Error_search message.
    */
   public synchronized int peekEntryForId(DIM_Session_Type sessionType, String iEntryId,
			DIC_DataType[] iDataTypes) throws DicManagerException {
	   try {
         return DimBase.DIM_PeekEntryForId(sessions.get(sessionType),
                   iEntryId,
                   iDataTypes);
     } catch (Exception e) {
           String sMessage = null;
           if (bundle != null) sMessage = bundle.getString("Error_search");
           throw new DicManagerException(sMessage, e);
     }
	}

   public synchronized String getEntryFromDico(DIM_Session_Type sessionType, String iDicoName,
			String iEntryId, int options) throws DicManagerException {
	   try {
         return DimBase.DIM_GetEntryFromDico(sessions.get(sessionType),
                   iDicoName,
                   iEntryId,
                   options);
       } catch (Exception e) {
          String sMessage = null;
          if (bundle != null) sMessage = bundle.getString("Error_search");
          throw new DicManagerException(sMessage, e);
       }
	}

   public synchronized String consultEntry(DIM_Session_Type sessionType, String iEntryID, 
		   							String iFileName, int entryNumToSelect, 
		   							DIM_CE_OPT[] options, DIM_XMLParams xmlParam) throws DicManagerException {
	   try {
         return DimBase.DIM_ConsultEntry(sessions.get(sessionType),
                   iEntryID,
                   iFileName,
                   entryNumToSelect,
                   options,
                   xmlParam);
       } catch (Exception e) {
          String sMessage = null;
          if (bundle != null) sMessage = bundle.getString("Error_search");
          throw new DicManagerException(sMessage, e);
       }
	}

   /**
    * Only DicException is caught here and wrapped with the Error_retrieve message. Any other
    * exception from DIM_Xml2Html passes up unchanged.
    */
   public synchronized void xml2Html(DIM_Session_Type sessionType, String source, String sourceFile,
			String xmlParams, int options) throws DicManagerException {
       try {
		  DimBase.DIM_Xml2Html(sessions.get(sessionType), source, sourceFile, xmlParams, options);
	   } catch (DicException e) {
		   String sMessage = null;
		   if (bundle != null) sMessage = bundle.getString("Error_retrieve");
		   throw new DicManagerException(sMessage, e);
	   }
   }

   /**
    * The lookup result replaces iWord. If DIM_Lookup throws DicException, the stack trace is
    * printed and the input word is returned as given.
    */
   public synchronized String lookup(DIM_Session_Type sessionType, String iDicoName,
			String iWord, String iGramLetter, int options) {
	   try {
		   iWord = DimBase.DIM_Lookup(sessions.get(sessionType), iDicoName,
               iWord,
               iGramLetter,
               options);
       } catch (DicException e) {
           e.printStackTrace();
       }
      return iWord;
   }

   public synchronized SearchExportData[] specialSearch(DIM_Session_Type sessionType, String iWord,
			DIM_DSF_OPT option) throws DicManagerException {
	   try {
         // The option is sent as its int code, and each result row is read only for its CANON and
         // NATURE fields.
         String searchResult_List = DimBase.DIM_SpecialSearch(sessions.get(sessionType), iWord, option.getOption());
			ListrecReader listRec = new ListrecReader(searchResult_List);
			DIC_SearchResultField[] field = {DIC_SearchResultField.DIC_SEARCHRESULT_FIELD_CANON, DIC_SearchResultField.DIC_SEARCHRESULT_FIELD_NATURE};
					
			return SearchExportData.specialBuildArrayFromListrec(listRec, field);
	   } catch (Exception e) {
             String sMessage = null;
             if (bundle != null) sMessage = bundle.getString("Error_search");
             throw new DicManagerException(sMessage, e);
       }
	}

   public synchronized String randomSearch(DIM_Session_Type sessionType, int options) throws DicManagerException {
	   try {
         return DimBase.DIM_RandomSearch(sessions.get(sessionType), options);
       } catch (Exception e) {
          String sMessage = null;
          if (bundle != null) sMessage = bundle.getString("Error_search");
          throw new DicManagerException(sMessage, e);
       }
   }





	/**
	 * Returns null for a type that has no open session.
	 */
	public DIM_Session getSession(DIM_Session_Type sessionType) {
		return sessions.get(sessionType);
	}

	/**
	 * Throws with the Error_not_initialized message when the type has no session.
	 * DimGamManager.open calls this before it reads the session with getSession.
	 */
	public void ensureInit(DIM_Session_Type sessionType) throws DicManagerException {
		if (sessions.get(sessionType) == null) {
            String sMessage = null;
            if (bundle != null) sMessage = bundle.getString("Error_not_initialized");
            throw new DicManagerException(sMessage);
        }
	}

	/**
	 * Uses no session from the map, so it works before any open call. The phonetic text and option
	 * go straight to FON_ShowPhon.
	 */
	public synchronized String showPhon(String phonStr, FON_ShowPhonOption options) throws DicManagerException {
		try {
			return DimBase.FON_ShowPhon(phonStr, options);
		} catch (Exception e) {
 			String sMessage = null;
 			if (bundle != null) sMessage = bundle.getString("Error_phon");
 			throw new DicManagerException(sMessage, e);
		}
	}
	
	
	/**
	 * Initialized on the first getInstance call, which builds the bundle and the shared session
	 * map only once.
	 */
	private static class SingletonHolder { 
		private final static DimManager instance = new DimManager();
	}
	
}
