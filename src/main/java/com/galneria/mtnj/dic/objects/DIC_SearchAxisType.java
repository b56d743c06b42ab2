package com.galneria.mtnj.dic.objects;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum DIC_SearchAxisType {
	DIC_SEARCHAXIS_EXACT           ( 0x00000001 ),	//< lookup for exact match 
	DIC_SEARCHAXIS_PREFIX          ( 0x00000002 ),	//< lookup for prefix match 
	DIC_SEARCHAXIS_MORPH           ( 0x00000004 ),	//< lookup for morph display match 
	DIC_SEARCHAXIS_PHON            ( 0x00000008 ),	//< lookup for phonetic match 
	DIC_SEARCHAXIS_ALPHA           ( 0x00000010 ),	//< lookup for alphabetical match 
	DIC_SEARCHAXIS_INFIX           ( 0x00000020 ),	//< lookup for internal chars 
	DIC_SEARCHAXIS_SUFFIX          ( 0x00000040 ),	//< lookup for suffix match (words and definitions) 
	DIC_SEARCHAXIS_SUBSEQUENCE     ( 0x00000080 ),	//< lookup for words which are subsequence of the query 
	DIC_SEARCHAXIS_SUBSET          ( 0x00000100 ),	//< lookup for words which are subset of the query with exact frequency 
	DIC_SEARCHAXIS_LOOK_ALIKE      ( 0x00000200 );	//< lookup morph display match with another algorithm
	
	/**
	 * Reverse map from code to constant. It is filled once when the class initialises, so get()
	 * needs no loop over the values.
	 */
	private static final Map<Integer,DIC_SearchAxisType> lookup = new HashMap<Integer,DIC_SearchAxisType>(); 
	static {
		for(DIC_SearchAxisType s : EnumSet.allOf(DIC_SearchAxisType.class))
			lookup.put(s.getCode(), s);
    }
	
	private final int iType;
	
	private DIC_SearchAxisType(int iType) {
		this.iType = iType;
	}

	public int getCode() {
		return iType;
	}
	
	/**
	 * Returns null for any code that is not exactly one constant's value. That includes combined
	 * masks such as 0x3.
	 */
	public static DIC_SearchAxisType get(int iCode) { 
	     return lookup.get(iCode); 
	}

}
