package com.galneria.mtnj.dic.objects;

public enum DIC_SearchOption {
	DIC_SEARCHOPTION_ONLY_CANON        ( 0x00000001 ), //< Do not retreive flexions of inflected words
	DIC_SEARCHOPTION_ACCENT_INSENSITIVE( 0x00000002 ); //< Make the accents insensitive (as + à => + a) in given query
	
	/**
	 * Each option is one bit, so both options together give 0x3.
	 */
	private final int iOption;
	
	private DIC_SearchOption(int iOption) {
		this.iOption = iOption;
	}

	public int getOption() {
		return iOption;
	}

}
