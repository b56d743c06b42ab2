/*
 * Shows the bundled help.html page in a web view with JavaScript and pinch zoom enabled. It slides
 * up from the bottom when it opens and slides back down when it finishes. The Up button returns to
 * MainActivity.
 */
package com.cyvolix.dixel;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.cyvolix.androdiaglibs.R;
import com.cyvolix.dixel.classes_support.MyActivity;

public class HelpActivity
extends MyActivity {

	private WebView webview;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.slide_from_bottom, R.anim.hold);

		setContentView(ean9782321006534.com.lerobertmobile.R.layout.help_layout);
		homeButton();

		loadWebView();
	}


	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.hold, R.anim.slide_to_bottom);
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without inflating anything, so this screen adds no menu items of its own.
		return true;
	}


	public void loadWebView() {

		webview = (WebView) findViewById(ean9782321006534.com.lerobertmobile.R.id.help_webview);
		webview.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		WebSettings webSettings = webview.getSettings();
		webSettings.setJavaScriptEnabled(true);
		// Both branches enable pinch zoom; setDisplayZoomControls, which hides the on-screen zoom
		// buttons, exists only from Honeycomb onward.
		if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			webSettings.setBuiltInZoomControls(true);
			webSettings.setDisplayZoomControls(false);
		} else {
			webSettings.setBuiltInZoomControls(true);
		}
		webview.loadUrl("file:///android_asset/help/help.html");
	}




	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean ret;

		switch (item.getItemId())
		{
			// Respond to the action bar's Up/Home button
			case android.R.id.home:
				Intent parentActivityIntent = new Intent(this, MainActivity.class);
				// With FLAG_ACTIVITY_CLEAR_TOP, an existing MainActivity is brought forward and
				// the activities above it are cleared.
				parentActivityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(parentActivityIntent);
				finish();
				ret = true;
				break;

			default:
				ret = super.onOptionsItemSelected(item);
		}

		return ret;
	}
}
