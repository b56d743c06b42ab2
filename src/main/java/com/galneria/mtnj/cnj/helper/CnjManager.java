package com.galneria.mtnj.cnj.helper;

import com.galneria.mtnj.cnj.CnjBase;
import com.galneria.mtnj.cnj.CnjSearchResultTranslatable;
import com.galneria.mtnj.cnj.objects.CNJ_RetrieveQuery;
import com.galneria.mtnj.cnj.objects.CNJ_SearchResult;
import com.galneria.mtnj.cnj.objects.CNJ_Session;
import com.galneria.mtnj.cnj.objects.CNJ_Verb;
import com.galneria.mtnj.dic.helper.DicManagerException;
import com.galneria.mtnj.mtn.helper.MtnManager;
import com.galneria.mtnj.resources.BundleFactory;
import com.galneria.mtnj.tools.ListrecReader;

import java.util.HashMap;
import java.util.HashSet;
import java.util.ResourceBundle;
import java.util.Set;

/**
 * Class with easy access to the native CNJ library
 */
public class CnjManager
{
	/** Pool of sessions, by dialect */
	private static HashMap<Short,CNJ_Session> sessions = null;

	/** Resource bundle for error messages */
	private ResourceBundle bundle = null;

	/**
	 * Constructor (use {@link #getInstance()})
	 */
	private CnjManager()
	{
		// The bundle only supplies exception messages. If it is null, the messages are null.
		this.bundle = BundleFactory.getCnjBundle();
		// Creating sessions
		sessions = new HashMap<Short, CNJ_Session>();
	} // END CnjManager()


	/**
	 * To access to the CnjManager instance (Singleton)
	 * @return The instance
	 */
	public static CnjManager getInstance()
	{
		return SingletonHolder.instance;
	} // END getInstance()


	/**
	 * Opens the session for the dialect if it is not already open
	 *
	 * @param iDialect The dialect
	 *
	 * @exception DicManagerException Thrown if error occurs
	 */
	public synchronized void open( short iDialect ) throws DicManagerException
	{
		try
		{
			MtnManager.getInstance().ensureInit();
			// Keeps one session per dialect, and repeated opens reuse it.
			if ( sessions.get( iDialect ) == null )
			   sessions.put(iDialect,CnjBase.CNJ_SessionOpen( iDialect ));
		}
		catch( Exception e )
		{
		    String sMessage = null;
		    if ( bundle != null )
		       sMessage = bundle.getString( "Error_open" );
			throw new DicManagerException( sMessage, e );
		}
	} // END open( short )


	/**
	 * Basic search a term with options, in the session of <code>iDialect</code>.
	 *
	 * @param iDialect The dialect
	 * @param iTerm The term
	 * @param iOptions The options
	 * @return The search result
	 *
	 * @throws DicManagerException Thrown if error occurs
	 */
	public synchronized CNJ_SearchResult search( short iDialect, String iTerm, long iOptions ) throws DicManagerException
	{
		// This calls a synchronized overload while already holding the monitor, which is allowed
		// because Java monitors are reentrant.
		return search( iDialect, iTerm, iOptions, null );
	} // END search( short, String, long )


	/**
	 * Basic search a term with options, in the session of <code>iDialect</code>.
	 *
	 * @param iDialect The dialect
	 * @param iTerm The term
	 * @param iOptions The options
	 * @param iTranslator Translator function to translate column names (may be null)
	 * @return The search result
	 *
	 * @throws DicManagerException Thrown if error occurs
	 */
	public synchronized CNJ_SearchResult search( short iDialect, String iTerm, long iOptions, CnjSearchResultTranslatable iTranslator ) throws DicManagerException
	{
		// Unlike the other calls, this does not call ensureInit. If the dialect was never opened,
		// sessions.get gives null and that null goes to the native call.
		try
		{   
		    CNJ_SearchResult aSearchResult;
		    
		    if ( iTranslator != null )
		       aSearchResult = new CNJ_SearchResult( CnjBase.CNJ_Search( sessions.get(iDialect), iTerm, iOptions ), iTranslator );
		    else
		       aSearchResult = new CNJ_SearchResult( CnjBase.CNJ_Search( sessions.get(iDialect), iTerm, iOptions ) );
			return aSearchResult;
		}
		catch( Exception e )
		{
            String sMessage = null;
            if ( bundle != null )
               sMessage = bundle.getString( "Error_search" );
			throw new DicManagerException( sMessage, e );
		}
	} // END search( short, String, long, CnjSearchResultTranslatable )

	/**
	 * This method allows to conjugate a verb for only one tense.
	 *
	 * @param iDialect The dialect
	 * @param iQuery The query to conjugate
	 * @return The result of the query
	 *
	 * @throws DicManagerException Thrown if error occurs
	 * @see #conjugateAllTenses(short, CNJ_RetrieveQuery)
	 */
	public synchronized String conjugateOneTense( short iDialect, CNJ_RetrieveQuery iQuery ) throws DicManagerException
	{
		try
		{
			MtnManager.getInstance().ensureInit();
			return CnjBase.CNJ_ConjugateOneTense( sessions.get(iDialect), iQuery );
		}
		catch( Exception e )
		{
            String sMessage = null;
            if ( bundle != null )
               sMessage = bundle.getString( "Error_retrieve" );
			throw new DicManagerException( sMessage, e );
		}
		
	} // END conjugateOneTense( short, CNJ_RetrieveQuery )

	/**
	 * This method allows to conjugate a verb for all tenses.
	 *
	 * @param iDialect The dialect
	 * @param iQuery The query to conjugate
	 * @return The result of the query
	 *
	 * @throws DicManagerException Thrown if error occurs
	 *
	 * @see #conjugateOneTense(short, CNJ_RetrieveQuery)
	 */
	public synchronized String conjugateAllTenses( short iDialect, CNJ_RetrieveQuery iQuery ) throws DicManagerException
	{
		try
		{
			MtnManager.getInstance().ensureInit();
			return CnjBase.CNJ_ConjugateAllTenses( sessions.get(iDialect), iQuery );
		}
		catch( Exception e )
		{
            String sMessage = null;
            if ( bundle != null )
               sMessage = bundle.getString( "Error_retrieve" );
			throw new DicManagerException( sMessage, e );
		}
	} // END conjugateAllTenses( short, CNJ_RetrieveQuery )
	
	
	
	/**
	 * Returns null when the native result is null or empty, or when it does not have exactly one
	 * row. A failure is thrown as DicManagerException.
	 */
	public synchronized CNJ_Verb getNextVerb(short iDialect,CNJ_RetrieveQuery theVerb) throws DicManagerException {
		CNJ_Verb nextVerb = null;
		
		try {
			MtnManager.getInstance().ensureInit();
			String iList = CnjBase.CNJ_getNextVerb( sessions.get(iDialect), theVerb );
			if (iList != null) {
                 if ( !iList.equals( "" ) )
                 {
                    ListrecReader aListRec = new ListrecReader( iList );
                    if ( aListRec.getRowCount() == 1 )
                    {
                       nextVerb = CNJ_SearchResult.createFromLineResult( aListRec.getData()[0], null );
                    }

                 }			
			}		
		}
		catch (Exception e) {
            String sMessage = null;
            if ( bundle != null )
               sMessage = bundle.getString( "Error_retrieve" );
			throw new DicManagerException( sMessage, e );			
		}
		
		return nextVerb;
				
	}
	
	/**
	 * This method allows to close all sessions
	 *
	 * @exception DicManagerException Thrown if error occurs
	 */
	public synchronized void close() throws DicManagerException
	{
		// close(Short) removes its entry, so this iterates a copy of the key set. If one close
		// throws, the other dialects are still closed, the map is cleared, and the last failure
		// is thrown.
		Set<Short> aSet=  new HashSet<Short>(sessions.keySet());
		DicManagerException aError = null;
		for(Short aDialect : aSet)
		{
			try
			{
				close(aDialect);
			}
			catch( DicManagerException e )
			{
				aError = e;
			}
		}
		sessions.clear();
		if ( aError != null )
		   throw aError;
	} // END close()


	/**
	 * This method allows to close the session of a dialect
	 *
	 * @exception DicManagerException Thrown if error occurs
	 */
	public synchronized void close( Short iDialect ) throws DicManagerException
	{
		try
		{
			MtnManager.getInstance().ensureInit();
			// The entry is removed, so a later open() for this dialect opens it again.
			CNJ_Session aSession = sessions.remove(iDialect);
            if ( aSession != null )
               CnjBase.CNJ_SessionClose( aSession );
		}
		catch( Exception e )
		{
            String sMessage = null;
            if ( bundle != null )
               sMessage = bundle.getString( "Error_close" );
			throw new DicManagerException( sMessage, e );
		}
	} // END close( Short )
	


	/**
	 * Hook for Garbage Collector. It closes sessions.
	 */
	@Override
	public void finalize() throws Throwable
	{
		try
		{
			this.close();
		}
		finally
		{
			super.finalize();
		}
	} // END finalize()


	/**
	 * Holder for the {@link CnjManager} singleton
	 */
	private static class SingletonHolder
	{
		/**
		 * Created on first getInstance, when the holder class is initialized. The JVM runs that
		 * once and thread-safely, and that is also when sessions is set.
		 */
		private static final CnjManager instance = new CnjManager();
	} // END SingletonHolder
} // END CnjManager
