package com.galneria.mtnj.cnj;

/**
 * Interface used by CnjManager search to (optionally) translate
 * the column labels of a search result
 */
public interface CnjSearchResultTranslatable
{
	/**
	 * Translates the label of a column
	 * @param column Label of the current column
	 * @return The column translated of <code>column</code> (can be the same if not translated)
	 */
	public String translate( String column );

} // END CnjSearchResultTranslatable
