package com.cyvolix.androdiaglibs.util;

import android.util.Log;

public class DiagLog {


	/**
	 * Every message from these helpers goes under this single tag, so filtering logcat on "Diag"
	 * shows them all.
	 */
	public static final String TAG = "Diag";


	/** Fonction simplifiant l'appel à Log.d. */
	public static void d(String message) {
		Log.d(TAG, message);
	}


	/** Fonction simplifiant l'appel à Log.e. */
	public static void e(String message) {
		// Error logging has one path through forceE, so a change to forceE also applies to e.
		forceE(message, false);
	}
	public static void forceE(String message, boolean forced) {
		Log.e(TAG, message);
	}

	/** Fonction simplifiant l'appel à Log.i. */
	public static void i(String message) {
		Log.i(TAG, message);
	}


	/** Fonction simplifiant l'appel à Log.w. */
	public static void w(String message) {
		Log.w(TAG, message);
	}


	public static void v(String message) {
		Log.v(TAG, message);
	}


	public static void wtf(String message) {
		Log.wtf(TAG, message);
	}


}
