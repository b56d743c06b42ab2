package com.galneria.mtnj.dic.helper;

/**
 * Exception thrown by the DicManager (mainly localized messages)
 * 
 * @see Exception
 */
public class DicManagerException extends Exception {

	// Unique serial version function
	private static final long serialVersionUID = -2775130324284637312L;
	
	/**
	 * sMessage may be null when no localized bundle was available.
	 */
	public DicManagerException(String sMessage, Throwable cause) {
		super(sMessage, cause);
	}
	public DicManagerException(String sMessage) {
		super(sMessage);
	}

}
