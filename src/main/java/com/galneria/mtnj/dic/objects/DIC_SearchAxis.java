package com.galneria.mtnj.dic.objects;

/**
 * One search axis: its type, a result cap and an int of options. Until the setters run, type is
 * null, lMaxResults is 0 and iOptions is 0.
 */
public class DIC_SearchAxis {
	
	private DIC_SearchAxisType type;
	private long lMaxResults;
	private int iOptions;

	/**
	 * @return the type
	 */
	public DIC_SearchAxisType getType() {
		return type;
	}

	/**
	 * @param type the type to set
	 */
	public void setType(DIC_SearchAxisType type) {
		this.type = type;
	}

	/**
	 * @return the lMaxResults
	 */
	public long getMaxResults() {
		return lMaxResults;
	}

	/**
	 * @param lMaxResults the lMaxResults to set
	 */
	public void setMaxResults(long lMaxResults) {
		this.lMaxResults = lMaxResults;
	}

	/**
	 * @return the options
	 */
	public int getOptions() {
		return iOptions;
	}

	/**
	 * @param options the options to set
	 */
	public void setOptions(int iOptions) {
		this.iOptions = iOptions;
	}

}
