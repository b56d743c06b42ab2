package com.cyvolix.dixel.classes_support;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.cyvolix.dixel.application.DixelApplication;
import com.cyvolix.dixel.statics.HistoriqueSupport;

import java.text.Normalizer;

/**
 * Base activity: goes fullscreen in landscape and re-checks the history each time it resumes.
 */
public class MyActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hideStatusBar();
	}// end of onCreate method

	private void hideStatusBar() {
		// The orientation is checked only at creation.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}// end of if
	}// end of hideStatusBar method

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	public void setActionBarTitle(String newtitle) {
		// Tablets keep their default title; only phones get it replaced.
		if (!DixelApplication.isTablet(getBaseContext())) {
			// Activities without an action bar are skipped through the null check.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && getActionBar() != null) {
                getActionBar().setTitle(newtitle);
			}// end of if
		}// end of if
	}// end of setActionBarTitle method

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	public void setActionBarTitle(int newtitleId) {
		if (!DixelApplication.isTablet(getBaseContext())) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && getActionBar() != null) {
                getActionBar().setTitle(newtitleId);
			}// end of if
		}// end of if
	}// end of setActionBarTitle method

	protected void homeButton() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && getActionBar() != null) {
            getActionBar().setDisplayHomeAsUpEnabled(true);
		}// end of if
	}// end of homeButton method


	protected String normalizeString(String string){
		String part_to_check = string.trim();

		part_to_check = Normalizer.normalize(part_to_check, Normalizer.Form.NFD);
		// NFD splits accented letters into a base letter plus combining marks, and dropping
		// non-ASCII removes the marks: "é" becomes "e". Characters with no ASCII base, such as
		// "œ", are removed entirely.
		part_to_check = part_to_check.replaceAll("[^\\p{ASCII}]", "");

		return part_to_check;
	}// end of normalizeString

	protected View findViewByStringId(View view, String name) {
	    // The id is resolved by name at runtime, so renaming the view id in the layout breaks this
	    // lookup without a compile error.
	    int id = getResources().getIdentifier("id/" + name, "id", getPackageName());
	    return view.findViewById(id);
	}// end of findViewByStringId

	@Override
	protected void onResume() {
		super.onResume();
		HistoriqueSupport.checkList(getBaseContext());
	}// end of onResume method
}// end of MyActivity class
