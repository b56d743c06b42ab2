/*
 * Each public static method passes its arguments unchanged to a private native counterpart and
 * returns its result. CnjManager keeps the returned sessions per dialect and passes them back into
 * the search and conjugation calls.
 */
package com.galneria.mtnj.cnj;

import com.galneria.mtnj.cnj.objects.CNJ_RetrieveQuery;
import com.galneria.mtnj.cnj.objects.CNJ_Session;
import com.galneria.mtnj.dic.DicException;

public class CnjBase {

	/**
	 * The session returned here is the handle the other calls take; CnjManager caches it per
	 * dialect and releases it with CNJ_SessionClose.
	 */
	public static CNJ_Session CNJ_SessionOpen(short iDialect) throws DicException {
		return internalCNJ_SessionOpen(iDialect);
	}

	public static void CNJ_SessionClose(CNJ_Session session) throws DicException {
		internalCNJ_SessionClose(session);
	}

	public static String CNJ_Search(CNJ_Session iSession, String iText, long iOptions) {
		return internalCNJ_Search(iSession, iText, iOptions);
	}

	public static String CNJ_ConjugateOneTense(CNJ_Session iSession, CNJ_RetrieveQuery iQuery) {
		return internalCNJ_ConjugateOneTense(iSession, iQuery);
	}

	public static String CNJ_ConjugateAllTenses(CNJ_Session iSession, CNJ_RetrieveQuery iQuery) {
		return internalCNJ_ConjugateAllTenses(iSession, iQuery);
	}

	/**
	 * Returns a list-record string; CnjManager.getNextVerb parses it and builds a verb only from a
	 * single-row result.
	 */
	public static String CNJ_getNextVerb(CNJ_Session iSession, CNJ_RetrieveQuery iQuery) {
		return internalCNJ_GetNextVerb(iSession, iQuery);
	}

	private static native CNJ_Session internalCNJ_SessionOpen(short iDialect);

	private static native void internalCNJ_SessionClose(CNJ_Session session);

	private static native String internalCNJ_Search(CNJ_Session iSession, String iText, long iOptions);

	private static native String internalCNJ_ConjugateOneTense(CNJ_Session iSession, CNJ_RetrieveQuery iQuery);

	private static native String internalCNJ_ConjugateAllTenses(CNJ_Session iSession, CNJ_RetrieveQuery iQuery);

	private static native String internalCNJ_GetNextVerb(CNJ_Session iSession, CNJ_RetrieveQuery iQuery);
}
