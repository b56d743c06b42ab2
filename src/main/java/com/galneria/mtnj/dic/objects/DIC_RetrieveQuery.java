package com.galneria.mtnj.dic.objects;

/**
 * Plain holder of a result id and an int of types. Nothing is checked, so a null id or any int
 * value is kept as given.
 */
public class DIC_RetrieveQuery {

	String sResultId;
	int iTypes;
	
	/**
	 * @param sResultId
	 * @param iTypes
	 */
	public DIC_RetrieveQuery(String sResultId, int iTypes) {
		super();
		this.sResultId = sResultId;
		this.iTypes = iTypes;
	}
	
	/**
	 * @return the sResultId
	 */
	public String getResultId() {
		return sResultId;
	}
	
	/**
	 * @param sResultId the sResultId to set
	 */
	public void setResultId(String sResultId) {
		this.sResultId = sResultId;
	}
	
	/**
	 * @return the iTypes
	 */
	public int getTypes() {
		return iTypes;
	}
	
	/**
	 * @param iTypes the iTypes to set
	 */
	public void setTypes(int iTypes) {
		this.iTypes = iTypes;
	}

}
