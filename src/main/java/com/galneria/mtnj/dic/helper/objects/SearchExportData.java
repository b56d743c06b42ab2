package com.galneria.mtnj.dic.helper.objects;

import com.galneria.mtnj.dic.helper.DicManagerException;
import com.galneria.mtnj.dic.objects.DIC_SearchResultField;
import com.galneria.mtnj.resources.BundleFactory;
import com.galneria.mtnj.tools.ListrecReader;

import java.util.HashSet;
import java.util.ResourceBundle;

/**
 * Structure reporting data from a smart search query
 */
public class SearchExportData {

	// Class attributes
	/** Unique natural ID */
	private String sId;
	/** FLEX : flexions TOKEN form */
	private String sFlex;
	/** CANON : canonic normalized form (LEMMA FORM) */
	private String sCanon;
	/** NATURE : nature / etc. */
	private String sNature;
	/** Score */
	private float fScore;
	/** Flags (Surdéfini pour les mots outils, mots définis annexes, etc.)*/
	private int iFlags;
	/** Frequency */
	private float fFreq;

	// Labels
	/** Flexions token label */
	private String sLabelFlex;
	/** Canonic label */
	private String sLabelCanon;
	/** Canonic nature label */
	private String sLabelNature;
	/** Word order */
	private String sLabelOrder;

	// Methods
	/**
	 * Constructor with an ID and a term
	 * @param sTermId
	 * @param sTerm
	 */
	public SearchExportData(String sTermId, String sTerm)
	{
		super();
		// Only id and canon are set, and the other fields keep their defaults.
		this.sId = sTermId;
		this.sCanon = sTerm;
	}

	/**
	 * Empty contructor
	 */
	public SearchExportData()
	{
		super();
	}

	/**
	 *  Retrieve dictionary fields from Listrec.
	 *  
	 * @param listrec
	 * @param fields
	 * 
	 * @return An array of SearchExportData if successful. If no data are found, return an empty array
	 * @throws DicManagerException
	 */
	public static SearchExportData[] buildArrayFromListrec(ListrecReader listrec, DIC_SearchResultField[] fields) throws DicManagerException
	{
		SearchExportData dicInfo = null;
		// Define the structure to make the array value unique
		HashSet<SearchExportData> hashSet = null;
		String[][] temp = null;
		String sMessage = null;
		ResourceBundle bundle = null;
		boolean error = false;

		// Check required parameters
		if(listrec == null || fields == null)
		{
			// A null listrec or fields is rejected rather than yielding an empty array. Empty
			// Listrec data still gives an empty array.
			error = true;
			bundle = BundleFactory.getSmartDictionaryBundle();
			// As in DicManager, the assignment in the condition sets the message and the if body
			// is empty.
			if(bundle != null && (sMessage = bundle.getString("Error_listrec_params"))  != null) ;
		}
		else
		{
			// We cannot build reliable data from Listrec
			if(listrec.hasMultipleSizeRows())
			{
				error = true;
				bundle = BundleFactory.getSmartDictionaryBundle();
				if(bundle != null && (sMessage = bundle.getString("Error_listrec_valid"))  != null) ;
			}
			// We are sure we have as many fields as values
			else if(listrec.getColumnCount() != fields.length)
			{
				error = true;
				bundle = BundleFactory.getSmartDictionaryBundle();
				if(bundle != null && (sMessage = bundle.getString("Error_listrec_columns"))  != null) ;
			}
			else
			{
				// Initialize output
				hashSet = new HashSet<>();
				DIC_SearchResultField sType = null;

				// Fill output for every value in Listrec
				temp = listrec.getData();
				// Every row builds one object, so the result can be shorter than getRowCount when
				// rows are duplicates.
				for(int i=0; i<listrec.getRowCount(); i++)
				{
					dicInfo = new SearchExportData();
					for(int j=0; j<listrec.getColumnCount(); j++)
					{
						// A null entry in fields makes the switch throw NullPointerException.
						sType = fields[j];
						// Retrieve fields from listrec using their class to fill the row
						switch (sType)
						{
							case DIC_SEARCHRESULT_FIELD_ID:
								dicInfo.sId = temp[i][j];
								break;
							case DIC_SEARCHRESULT_FIELD_FLEX:
								dicInfo.sFlex = temp[i][j];
								break;
							case DIC_SEARCHRESULT_FIELD_CANON:
								dicInfo.sCanon = temp[i][j];
								break;
							case DIC_SEARCHRESULT_FIELD_NATURE:
								dicInfo.sNature = temp[i][j];
								break;
							case DIC_SEARCHRESULT_FIELD_SCORE:
								// A null or unparsable value throws a runtime exception that is
								// not wrapped here. DicManager.search rewraps it.
								dicInfo.fScore = Float.parseFloat(temp[i][j]);
								break;
							case DIC_SEARCHRESULT_FIELD_FLAGS:
								dicInfo.iFlags = Integer.parseInt(temp[i][j]);
								break;
							case DIC_SEARCHRESULT_FIELD_FREQ:
								dicInfo.fFreq = Float.parseFloat(temp[i][j]);
								break;
							case DIC_SEARCHRESULT_FIELD_LABEL_FLEX:
								dicInfo.sLabelFlex = temp[i][j];
								break;
							case DIC_SEARCHRESULT_FIELD_LABEL_CANON:
								dicInfo.sLabelCanon = temp[i][j];
								break;
							case DIC_SEARCHRESULT_FIELD_LABEL_NATURE:
								dicInfo.sLabelNature = temp[i][j];
								break;
							case DIC_SEARCHRESULT_FIELD_LABEL_ORDER:
								dicInfo.sLabelOrder = temp[i][j];
								break;
							// Field types not listed leave the attribute at its default, null or
							// 0.
							default:
								break;
						}
					}
					// Add only new values
					hashSet.add(dicInfo);
				}
			}
		}

		// Thrown only after the checks. When error is false, hashSet has always been created.
		if(error) throw new DicManagerException(sMessage);

		// Order follows HashSet iteration, not Listrec row order. Rows that are equal under equals
		// collapse into the first one added.
		return hashSet.toArray(new SearchExportData[0]);
	}

	/**
	 * Retrieve canonical forms and natures from Listrec, keeping only rows with exactly two values.
	 * Unlike buildArrayFromListrec, the Listrec structure is not validated.
	 * 
	 * @param listrec
	 * @param fields
	 * 
	 * @return An array of SearchExportData. If no data are found, return an empty array
	 * @throws DicManagerException
	 */
	public static SearchExportData[] specialBuildArrayFromListrec(ListrecReader listrec, DIC_SearchResultField[] fields) throws DicManagerException
	{
		SearchExportData dicInfo = null;
		// Define the structure to make the array value unique
		HashSet<SearchExportData> hashSet = null;
		String[][] temp = null;
		String sMessage = null;
		ResourceBundle bundle = null;
		boolean error = false;

		// Check required parameters
		if(listrec == null || fields == null)
		{
			error = true;
			bundle = BundleFactory.getSmartDictionaryBundle();
			if(bundle != null && (sMessage = bundle.getString("Error_listrec_params"))  != null) ;
		}
		else
		{
			// Initialize output
			hashSet = new HashSet<>();
			DIC_SearchResultField sType = null;

			// Fill output for every value in Listrec
			temp = listrec.getData();
			for(int i=0; i<listrec.getRowCount(); i++)
			{
				dicInfo = new SearchExportData();
				// Rows of any length other than two are skipped, and their object is discarded.
				if(temp[i].length==2)	{
					for(int j=0; j<listrec.getColumnCount(); j++)
					{
						sType = fields[j];
						// Retrieve fields from listrec using their class to fill the row
						switch (sType)
						{
							// Only CANON and NATURE are copied. Every other field type is ignored
							// here.
							case DIC_SEARCHRESULT_FIELD_CANON:
								dicInfo.sCanon = temp[i][j];
								break;
							case DIC_SEARCHRESULT_FIELD_NATURE:
								dicInfo.sNature = temp[i][j];
								break;
							default:
								break;
						}
					}
					// Add only new values
					hashSet.add(dicInfo);
				}
			}
		} 
		if(error) throw new DicManagerException(sMessage);

		return hashSet.toArray(new SearchExportData[0]);
	}

	/**
	 * ID getter
	 * @return the sId
	 */
	public String getId() {
		return this.sId;
	}

	/**
	 * Flex getter
	 * @return the sFlex
	 */
	public String getFlex() {
		return this.sFlex;
	}

	/**
	 * Canonical form getter
	 * @return the sCanon
	 */
	public String getCanon() {
		return this.sCanon;
	}

	/**
	 * Nature getter
	 * @return the sNature
	 */
	public String getNature() {
		return this.sNature;
	}

	/**
	 * Score getter
	 * @return the fScore
	 */
	public float getScore() {
		return this.fScore;
	}

	/**
	 * Flag getter
	 * @return the iFlags
	 */
	public int getFlags() {
		return this.iFlags;
	}

	/**
	 * Frequency getter
	 * @return the fFreq
	 */
	public float getFreq() {
		return this.fFreq;
	}

	/**
	 * Flex label getter
	 * @return the sLabelFlex
	 */
	public String getLabelFlex() {
		return this.sLabelFlex;
	}

	/**
	 * Label canon getter
	 * @return the sLabelCanon
	 */
	public String getLabelCanon() {
		return this.sLabelCanon;
	}

	/**
	 * Nature label getter
	 * @return the sLabelNature
	 */
	public String getLabelNature() {
		return this.sLabelNature;
	}

	/**
	 * Word order label getter
	 * @return the sLabelOrder
	 */
	public String getLabelOrder() {
		return this.sLabelOrder;
	}

	/**
	 * ID setter
	 * @param sId the sId to set
	 */
	public void setId(String sId) {
		this.sId = sId;
	}

	/**
	 * Flex setter
	 * @param sFlex the sFlex to set
	 */
	public void setFlex(String sFlex) {
		this.sFlex = sFlex;
	}

	/**
	 * Canonical form setter
	 * @param sCanon the sCanon to set
	 */
	public void setCanon(String sCanon) {
		this.sCanon = sCanon;
	}

	/**
	 * Nature setter
	 * @param sNature the sNature to set
	 */
	public void setNature(String sNature) {
		this.sNature = sNature;
	}

	/**
	 * Score setter
	 * @param fScore the fScore to set
	 */
	public void setScore(float fScore) {
		this.fScore = fScore;
	}

	/**
	 * Flag setter
	 * @param iFlags the iFlags to set
	 */
	public void setFlags(int iFlags) {
		this.iFlags = iFlags;
	}

	/**
	 * Frequency setter
	 * @param fFreq the fFreq to set
	 */
	public void setFreq(float fFreq) {
		this.fFreq = fFreq;
	}

	/**
	 * Flex label setter
	 * @param sLabelFlex the sLabelFlex to set
	 */
	public void setLabelFlex(String sLabelFlex) {
		this.sLabelFlex = sLabelFlex;
	}

	/**
	 * Canonical form label setter
	 * @param sLabelCanon the sLabelCanon to set
	 */
	public void setLabelCanon(String sLabelCanon) {
		this.sLabelCanon = sLabelCanon;
	}

	/**
	 * Nature label setter
	 * @param sLabelNature the sLabelNature to set
	 */
	public void setLabelNature(String sLabelNature) {
		this.sLabelNature = sLabelNature;
	}

	/**
	 * Word order label setter
	 * @param sLabelOrder the sLabelOrder to set
	 */
	public void setLabelOrder(String sLabelOrder) {
		this.sLabelOrder = sLabelOrder;
	}

	/**
	 * ToString method
	 * @see Object#toString()
	 */
	@Override
	public String toString()
	{
		// Flags and the word order label are not printed.
		return "ID : " + this.getId() + "\n" +
				"[ C : " + this.getCanon() +
				", N : " + this.getNature() +
				", Fl: " + this.getFlex() +
				", Fr: " + this.getFreq() +
				", S : " + this.getScore() + "]" + "\n" +
				"[ LC: " + this.getLabelCanon() + ", LN: " + this.getLabelNature() +
				", LF: " + this.getLabelFlex() + "]";
	}

	/**
	 * HashCode method
	 * @see Object#hashCode()
	 */
	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		// This 31-based hash covers the same five fields that equals compares. Change both
		// together so equal objects keep equal hashes.
		result = prime * result + ((this.sCanon == null) ? 0 : this.sCanon.hashCode());
		result = prime * result + ((this.sId == null) ? 0 : this.sId.hashCode());
		result = prime * result + ((this.sLabelCanon == null) ? 0 : this.sLabelCanon.hashCode());
		result = prime * result + ((this.sLabelNature == null) ? 0 : this.sLabelNature.hashCode());
		result = prime * result + ((this.sNature != null) ? this.sNature.hashCode() : 0);
		return result;
	}

	/**
	 * Equals method
	 * @see Object#equals(Object)
	 */
	@Override
	public boolean equals(Object obj)
	{
		boolean value = false;
		// The same reference is equal at once. Otherwise the classes must match exactly, so a
		// subclass instance never equals this one.
		if(this != obj)
		{
			if(obj == null) return false;
			else if(this.getClass() != obj.getClass()) return false;
			else
			{
				SearchExportData other = (SearchExportData) obj;
				// A null field matches only null, and the first mismatch returns false.
				if(this.sCanon == null)
				{
					if(other.sCanon != null) return false;
				}
				else if(!this.sCanon.equals(other.sCanon)) return false;
				if(this.sId == null)
				{
					if(other.sId != null) return false;
				}
				else if(!this.sId.equals(other.sId)) return false;
				if(this.sLabelCanon == null)
				{
					if(other.sLabelCanon != null) return false;
				}
				else if(!this.sLabelCanon.equals(other.sLabelCanon)) return false;
				if(this.sLabelNature == null)
				{
					if(other.sLabelNature != null) return false;
				}
				else if(!this.sLabelNature.equals(other.sLabelNature)) return false;
				if(this.sNature == null)
				{
					if(other.sNature != null) return false;
				}
				else if(!this.sNature.equals(other.sNature)) return false;
				value = true;
			}
		}
		else value = true;
		return value;
	}
}
