/*
 * Lists the result fields a search can ask for, each with a fixed integer code, and gives two
 * ready-made field sets typed for a DIC_SearchQuery fields array. The codes are distinct plain
 * numbers, not bit flags (3 equals 2 OR 1), so fields are passed one per array entry rather than
 * OR-ed into a mask.
 */
package com.galneria.mtnj.dic.objects;

public enum DIC_SearchResultField {
	DIC_SEARCHRESULT_FIELD_ID               ( 0x00000001 ),
	DIC_SEARCHRESULT_FIELD_FLEX             ( 0x00000002 ),
	DIC_SEARCHRESULT_FIELD_CANON            ( 0x00000003 ),
	DIC_SEARCHRESULT_FIELD_NATURE           ( 0x00000004 ),
	DIC_SEARCHRESULT_FIELD_SCORE            ( 0x00000005 ),
	DIC_SEARCHRESULT_FIELD_FLAGS            ( 0x00000006 ),
	DIC_SEARCHRESULT_FIELD_FREQ             ( 0x00000007 ),
	DIC_SEARCHRESULT_FIELD_LABEL_FLEX       ( 0x00000066 ),
	DIC_SEARCHRESULT_FIELD_LABEL_CANON      ( 0x00000067 ),
	DIC_SEARCHRESULT_FIELD_LABEL_NATURE     ( 0x00000068 ),
	DIC_SEARCHRESULT_FIELD_LABEL_ORDER      ( 0x00000069 );
	
	private final int iSearchResultField;
	
	private DIC_SearchResultField(int iSearchResultField) {
		this.iSearchResultField = iSearchResultField;
	}

	public int getCode() {
		return iSearchResultField;
	}
	
	/**
	 * Builds a fresh array on each call, so a caller may reorder or overwrite it; it holds ten
	 * fields and leaves out FLAGS.
	 */
	public static DIC_SearchResultField[] getSearchResultFieldsForDIM() {
		DIC_SearchResultField[] fields = { 
				DIC_SEARCHRESULT_FIELD_ID,
				DIC_SEARCHRESULT_FIELD_LABEL_FLEX,
				DIC_SEARCHRESULT_FIELD_CANON,
				DIC_SEARCHRESULT_FIELD_LABEL_NATURE,
				DIC_SEARCHRESULT_FIELD_SCORE,
				DIC_SEARCHRESULT_FIELD_LABEL_CANON,
				DIC_SEARCHRESULT_FIELD_NATURE,
				DIC_SEARCHRESULT_FIELD_FLEX,
				DIC_SEARCHRESULT_FIELD_FREQ,
				DIC_SEARCHRESULT_FIELD_LABEL_ORDER 
			};
		
		return fields;
	}

	/**
	 * Also ten fields, but in another order and with FLAGS in place of LABEL_ORDER, so the two
	 * sets are not interchangeable.
	 */
	public static DIC_SearchResultField[] getSearchResultFieldsForDIC() {
		DIC_SearchResultField[] fields = { 
				DIC_SEARCHRESULT_FIELD_FLAGS,
				DIC_SEARCHRESULT_FIELD_CANON,
				DIC_SEARCHRESULT_FIELD_FLEX,
				DIC_SEARCHRESULT_FIELD_FREQ,
				DIC_SEARCHRESULT_FIELD_ID,
				DIC_SEARCHRESULT_FIELD_LABEL_CANON,
				DIC_SEARCHRESULT_FIELD_LABEL_FLEX,
				DIC_SEARCHRESULT_FIELD_LABEL_NATURE,
				DIC_SEARCHRESULT_FIELD_NATURE,
				DIC_SEARCHRESULT_FIELD_SCORE 
			};
		
		return fields;
	}
}
