/*
 * Wraps an integer status code and turns it into a symbolic name through a static table filled
 * once when the class loads.
 */
package com.galneria.mtnj.dic.objects;

import java.util.HashMap;
import java.util.Map;

public class DIC_Status {
	private static final Map<Integer,String> lookup = new HashMap<Integer,String>(); 
	static {
		lookup.put(     0, "DIC_STATUS_OK" ); 
		lookup.put(    -1, "DIC_STATUS_UNKNOWN_ERROR" ); 
		lookup.put(    -2, "DIC_STATUS_OUT_OF_MEMORY" ); 
		lookup.put(    -4, "DIC_STATUS_ILLEGAL_ARGUMENT" ); 
		lookup.put(    -7, "DIC_STATUS_UNSUPPORTED_OPERATION" ); 
		lookup.put(     1, "DIC_STATUS_INTERNAL_ERROR" ); 
		lookup.put(   101, "DIC_STATUS_UNKNOWN_DICTIONARY" ); 
		lookup.put(   102, "DIC_STATUS_TOO_MANY_RESULTS" );
    }
	
	private static String sDefaultDescription = "<unreconized code>";
	
	private int nCode;
	
	public DIC_Status(int nCode) {
		setCode(nCode);
	}

	/**
	 * Creates a new instance on every call with nothing cached, so compare statuses by getCode,
	 * not by identity.
	 */
	public static DIC_Status get(int nCode) {
		return new DIC_Status(nCode); 
	}

	public void setCode(int nCode) {
		this.nCode = nCode;
	}
	
	public int getCode() {
		return nCode;
	}

	/**
	 * Codes absent from the table, such as 3 or -3, yield the shared default text instead of null.
	 */
	public String getDescription() {
		return lookup.containsKey(nCode) ? lookup.get(nCode) : sDefaultDescription; 
	}
}
