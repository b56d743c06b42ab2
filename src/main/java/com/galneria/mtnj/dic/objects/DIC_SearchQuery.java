package com.galneria.mtnj.dic.objects;

/**
 * Search request holding a term, a gram code, the axes to search and the result fields to return.
 */
public class DIC_SearchQuery {

	private String sTerm;
	private String sGramCode;
	private DIC_SearchAxis[] aAxes;
	private DIC_SearchResultField[] aFields;

	
	/**
	 * Stores the arrays by reference, so later changes to the caller's arrays show through the
	 * getters. Null values are kept as given.
	 */
	public DIC_SearchQuery(String sTerm, String sGramCode, DIC_SearchAxis[] aAxes,	DIC_SearchResultField[] aFields) {
		super();
		
		this.sTerm 		= sTerm;
		this.sGramCode 	= sGramCode;
		this.aAxes 		= aAxes;
		this.aFields 	= aFields;
	}

	/**
	 * @return the sTerm
	 */
	public String getTerm() {
		return sTerm;
	}

	/**
	 * @param sTerm the sTerm to set
	 */
	public void setTerm(String sTerm) {
		this.sTerm = sTerm;
	}

	/**
	 * @return the sGramCode
	 */
	public String getGramCode() {
		return sGramCode;
	}

	/**
	 * @param sGramCode the sGramCode to set
	 */
	public void setGramCode(String sGramCode) {
		this.sGramCode = sGramCode;
	}

	/**
	 * @return the aAxes
	 */
	public DIC_SearchAxis[] getAxes() {
		return aAxes;
	}

	/**
	 * @param aAxes the aAxes to set
	 */
	public void setAxes(DIC_SearchAxis[] aAxes) {
		this.aAxes = aAxes;
	}

	/**
	 * @return the aFields
	 */
	public DIC_SearchResultField[] getFields() {
		return aFields;
	}

	/**
	 * @param aFields the aFields to set
	 */
	public void setFields(DIC_SearchResultField[] aFields) {
		this.aFields = aFields;
	}

}
