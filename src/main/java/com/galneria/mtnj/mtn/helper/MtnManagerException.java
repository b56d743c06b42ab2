/*
 * Checked exception with a message and optional cause that MtnManager throws when opening or its
 * services fail.
 */
package com.galneria.mtnj.mtn.helper;

public class MtnManagerException extends Exception 
{
	private static final long serialVersionUID = -4349059406594740813L;

	public MtnManagerException(String sMessage, Throwable cause)
	{
		super(sMessage, cause);
	}
	
	public MtnManagerException(String sMessage)
	{
		super(sMessage);
	}	
}
