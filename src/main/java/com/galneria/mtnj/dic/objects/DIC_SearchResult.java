package com.galneria.mtnj.dic.objects;

/**
 * Wraps the whole result list as a single string, stored as given.
 */
public class DIC_SearchResult {

	private String sList;

	/**
	 * @param sList
	 */
	public DIC_SearchResult(String sList) {
		super();
		
		this.sList = sList;
	}

	/**
	 * @return the sList
	 */
	public String getList() {
		return sList;
	}

	/**
	 * @param sList the sList to set
	 */
	public void setList(String sList) {
		this.sList = sList;
	}

}
