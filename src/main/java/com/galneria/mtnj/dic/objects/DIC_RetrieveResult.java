package com.galneria.mtnj.dic.objects;

/**
 * Plain holder of a type int and a data string. Setters store values as given, with no checks.
 */
public class DIC_RetrieveResult {

	private int iTypes;
	private String sData;

	
	/**
	 * Leaves iTypes at 0 and sData null until the setters run.
	 */
	public DIC_RetrieveResult() {
	}

        /**
	 * @param iTypes
	 * @param data
	 */
	public DIC_RetrieveResult(int iTypes, String data) {
		super();
		
		this.iTypes = iTypes;
		this.sData = data;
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

        /**
         * @return the data
         */
        public String getData() {
            return sData;
        }

        /**
         * @param data the data to set
         */
        public void setData(String data) {
            this.sData = data;
        }

}
