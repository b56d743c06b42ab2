package com.cyvolix.dixel.classes_support;

import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.WindowManager;

import com.cyvolix.dixel.application.DixelApplication;

/**
 * Fragment-based counterpart of MyActivity. Here getActionBar is not null-checked, so on phones at
 * HONEYCOMB or later the activity must have an action bar.
 */
public class MyFragmentActivity extends FragmentActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hideStatusBar();
	}// end of onCreate method

	private void hideStatusBar() {
		// As in MyActivity, fullscreen is applied only if the activity starts in landscape.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}// end of if
	}// end of hideStatusBar method

	public void setActionBarTitle(String newtitle) {
		if (!DixelApplication.isTablet(getBaseContext())) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                getActionBar().setTitle(newtitle);
			}// end of if
		}// end of if
	}// end of setActionBarTitle method

	public void setActionBarTitle(int newtitleId) {
		if (!DixelApplication.isTablet(getBaseContext())) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                getActionBar().setTitle(newtitleId);
			}// end of if
		}// end of if
	}// end of setActionBarTitle method
}// end of MyFragmentActivity class
