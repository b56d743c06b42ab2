package com.galneria.mtnj.dic.helper;

import com.galneria.mtnj.dic.DicBase;
import com.galneria.mtnj.dic.helper.objects.SearchExportData;
import com.galneria.mtnj.dic.objects.DIC_RetrieveQuery;
import com.galneria.mtnj.dic.objects.DIC_RetrieveResult;
import com.galneria.mtnj.dic.objects.DIC_SearchQuery;
import com.galneria.mtnj.dic.objects.DIC_SearchResult;
import com.galneria.mtnj.dic.objects.DIC_SearchResultField;
import com.galneria.mtnj.dic.objects.DIC_Session;
import com.galneria.mtnj.mtn.helper.MtnManager;
import com.galneria.mtnj.resources.BundleFactory;
import com.galneria.mtnj.tools.ListrecReader;

import java.util.ResourceBundle;

/**
 * Java helper interface
 */
public class DicManager {

	// Singleton holder
	private static class SingletonHolder {
		/**
		 * Created on the first getInstance call. JVM class initialization makes this lazy and
		 * thread-safe without explicit locking.
		 */
		private static final DicManager instance = new DicManager();
	}

	// Unique session for the request
	private DIC_Session session = null;
	//Resources Bundles for localized messages
	private ResourceBundle bundle = null;

	// Methods
	/**
	 * This constructor is private to force the use of the singleton pattern
	 * 
	 * @see SingletonHolder
	 */
	private DicManager()
	{
		// A null bundle is tolerated, and every error path then throws with a null message.
		this.bundle = BundleFactory.getSmartDictionaryBundle();
	}

	/**
	 * getInstance
	 * Return a singleton of the DicManager class
	 * 
	 * @return
	 */
	public static DicManager getInstance() {
		return SingletonHolder.instance;
	}

	/**
	 * Open a DIC session if it is not already set
	 * 
	 * @see com.galneria.mtnj.dic.DicBase#DIC_SessionOpen()
	 * @throws DicManagerException
	 */
	public synchronized void open() throws DicManagerException
	{
		// Any failure, including MTN not being initialized, surfaces as DicManagerException with
		// the original as cause.
		try
		{
			// Ensure MTN has been initiatlized, otherwise dictionaries cannot be used
			MtnManager.getInstance().ensureInit();
			// A second open keeps the existing session instead of opening another.
			if(this.session == null)
				this.session = DicBase.DIC_SessionOpen();
		}
		catch (Exception e) {
			String sMessage = null;
			// The assignment inside the condition is what sets the message, and the if body is
			// empty. sMessage stays null when there is no bundle.
			if(this.bundle != null && (sMessage =this.bundle.getString("Error_open")) != null) ;
			throw new DicManagerException(sMessage, e);
		}
	}

	/**
	 * Close current session if it is initialized. This method is automatically called whens this object instance in garbage collected
	 * 
	 * @see com.galneria.mtnj.dic.DicBase#DIC_SessionClose(DIC_Session)
	 * @throws DicManagerException
	 */
	public synchronized void close() throws DicManagerException {
		try {
			// Ensure MTN has been initiatlized, otherwise dictionaries cannot be used
			MtnManager.getInstance().ensureInit();
			if(this.session != null)
			{
				DicBase.DIC_SessionClose(session);
				// Cleared only after DIC_SessionClose returns, so a failed close leaves the
				// session set.
				this.session = null;
			}
		}
		catch (Exception e)
		{
			String sMessage = null;
			if(this.bundle != null && (sMessage =this.bundle.getString("Error_close")) != null) ;
			throw new DicManagerException(sMessage, e);
		}
	}

	/**
	 * Ensure the session has been initialized
	 * 
	 * @throws DicManagerException
	 */
	private void ensureInit() throws DicManagerException {
		if(session == null) {
			String sMessage = null;
			if(this.bundle != null && (sMessage =this.bundle.getString("Error_not_initialized")) != null) ;
			throw new DicManagerException(sMessage);
		}
	}

	/**
	 * Performs a search and returns the set of matched records 
	 * 
	 * @param searchRequest		: the query (see DIC_SearchQuery)
	 * @param searchResultFields: List of fields to return in the search result (see DIC_SearchResultField)
	 * @return SearchExportData[]
	 * @throws DicManagerException
	 */
	public synchronized SearchExportData[] search(DIC_SearchQuery searchRequest, DIC_SearchResultField[] searchResultFields) throws DicManagerException {
		try {
			// Ensure MTN has been initiatlized, otherwise dictionaries cannot be used
			MtnManager.getInstance().ensureInit();
			// Ensure session has been initialized
			getInstance().ensureInit();
			// Execute the search query
			DIC_SearchResult searchResult = DicBase.DIC_Search(session, searchRequest);
			// Build the ListReader to sort and extract found records
			ListrecReader listRec = new ListrecReader(searchResult.getList());
			// Build the export data structure and return matched records present in Listrec
			return SearchExportData.buildArrayFromListrec(listRec, searchResultFields);
		}
		catch (Exception e) {
			String sMessage = null;
			if(this.bundle != null && (sMessage =this.bundle.getString("Error_search")) != null) ;
			// Errors from the Listrec conversion are caught here too and rewrapped with the search
			// message, keeping the original as cause.
			throw new DicManagerException(sMessage, e);
		}
	}

	/**
	 * Retrieve the data of a record
	 * 
	 * @param retrieveRequest
	 * @return the data of the retrieve result
	 * @throws DicManagerException
	 */
	public synchronized String retrieve(DIC_RetrieveQuery retrieveRequest) throws DicManagerException {
		// retrieveAll takes the same monitor. Java monitors are reentrant, so the nested call does
		// not block.
		return this.retrieveAll(retrieveRequest).getData();
	}

	/**
	 * Retrieve a record
	 * 
	 * @param retrieveRequest
	 * @return the whole retrieve result
	 * @throws DicManagerException
	 */
	public synchronized DIC_RetrieveResult retrieveAll(DIC_RetrieveQuery retrieveRequest) throws DicManagerException {
		try {
			// Ensure MTN has been initiatlized, otherwise dictionaries cannot be used
			MtnManager.getInstance().ensureInit();
			// Ensure session has been initialized
			getInstance().ensureInit();
			// Execute the retrieve query
			return DicBase.DIC_Retrieve(session, retrieveRequest);
		}
		catch (Exception e) {
			String sMessage = null;
			if(this.bundle != null && (sMessage =this.bundle.getString("Error_retrieve")) != null) ;
			throw new DicManagerException(sMessage, e);
		}
	}

	/**
	 * Destructor
	 * @see Object#finalize()
	 */
	@Override
	public void finalize() throws Throwable {
		try {
			// Runs close() on the finalizer thread, so it competes for the same lock as open and
			// search.
			close();
		}
		finally {
			super.finalize();
		}
	}

}
