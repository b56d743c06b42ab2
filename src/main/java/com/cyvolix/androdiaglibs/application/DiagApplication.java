/*
 * Keeps shared constants and small helpers: a static screen-size test that the activity base
 * classes use to leave the action bar title alone on large screens, and a save and load pair for
 * one string kept under a fixed key in a private preferences file.
 */
package com.cyvolix.androdiaglibs.application;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;

public class DiagApplication extends Application {

	/**
	 * The save and load methods both use this file name and key, so changing either hides values
	 * stored earlier.
	 */
	public static final String SHARED_FILE_NAME = "pref_file";
	public static final String LAST_UPDATE_VERSION = "update_version";
	
	// User Interface
	public static final int HONEYCOMB = android.os.Build.VERSION_CODES.HONEYCOMB;

	public static final int ICE_CREAM_SANDWICH = android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH;

	public static final int JELLY_BEAN = android.os.Build.VERSION_CODES.JELLY_BEAN;	
	

	
	// ecran large ou extra large
    public static boolean isTablet(Context context) {
        // Normal and small screens are not treated as tablets.
        boolean xlarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
        // The mask keeps only the size bits of screenLayout, so other layout flags do not affect
        // the comparison.
        boolean large = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
        return (xlarge || large);
    }	
    
	/*
	 * Save la derniere version demandee
	 */
	public void saveLastUptadeVersion(String saveVersion) {
		SharedPreferences sharedPreferences = getSharedPreferences(SHARED_FILE_NAME, MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(LAST_UPDATE_VERSION, saveVersion);	
		// commit writes synchronously on the calling thread before returning.
		editor.commit();
	}	
    
    public String loadLastUptadeVersion() {
    	SharedPreferences sharedPreferences = getSharedPreferences(SHARED_FILE_NAME, MODE_PRIVATE);
    	// Gives an empty string when no version has been saved yet.
    	return sharedPreferences.getString(LAST_UPDATE_VERSION,"");
    }	
    

    
}
