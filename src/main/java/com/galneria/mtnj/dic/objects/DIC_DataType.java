package com.galneria.mtnj.dic.objects;

/** Enumeration of DataTypes. Use with a bit by bit OR
 *
 */
public enum DIC_DataType {
	/**
	 * Each constant owns one distinct bit, so several types combine with OR into one int, e.g.
	 * GRAM | DEFS gives 0x11. A new constant needs a bit no other constant uses.
	 */
	DIC_DATATYPE_GRAM            ( 0x00000001 ), /*!< Grammatical codes has to be returned */
	DIC_DATATYPE_HYPHEN          ( 0x00000002 ), /*!< Hyphenation has to be returned */
	DIC_DATATYPE_FLEX            ( 0x00000004 ),
	DIC_DATATYPE_FREQS           ( 0x00000008 ),
	DIC_DATATYPE_DEFS            ( 0x00000010 ), /*!< Definitions has to be returned */
	DIC_DATATYPE_SYNOS           ( 0x00000020 ),
	DIC_DATATYPE_MISC            ( 0x00000040 ),
	DIC_DATATYPE_DEFS_SHORT      ( 0x00000080 ), /*!< short definitions has to be returned */
	DIC_DATATYPE_DEFS_SHORT_2    ( 0x00000400 ), /*!< short definitions 2 has to be returned */
	DIC_DATATYPE_QUOTES          ( 0x00000100 ), /*!< quotes has to be returned */
	DIC_DATATYPE_LEGACY_AUTOUR_DU_MOT          ( 0x01000000 ); /*!< if exists, old version of "autour du mot" has to be returned */

	private final int iDataType;

	private DIC_DataType(int iDataType) {
		this.iDataType = iDataType;
	}

	public int getDataType() {
		return iDataType;
	}
}
