/*
 * Holds a dictionary session id plus a dialect code, which stays 0 unless the two-argument
 * constructor sets it.
 */
package com.galneria.mtnj.cnj.objects;

import com.galneria.mtnj.dic.objects.DIC_Session;

public class CNJ_Session extends DIC_Session{

	//Ofr dialect
	public static short OFR_DIAL1_FU = 0;
	public static short OFR_DIAL2_FR = 1;
		
	public static short OFR_DIAL3_FF = 2;
	
	private short dialect = 0;
	
	public CNJ_Session(long lSessionId) {
		super(lSessionId);
	}
	public CNJ_Session(long lSessionId, short iDialect) {
		this(lSessionId);
		dialect = iDialect;
	}
	/**
	 * @return the dialect
	 */
	public short getDialect() {
		return dialect;
	}

	/**
	 * Ordinals 0, 1 and 2 match the short codes of the same names above.
	 */
	public enum Dialect{
		OFR_DIAL1_FU,
		OFR_DIAL2_FR,
		OFR_DIAL3_FF
	}
}
