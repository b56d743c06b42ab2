/*
 * Shows an about screen with a main web view for a bundled about page and an overlay web view that
 * shows one of seven bundled pages, each picked by a button. The fields pop and lastHtmlId track
 * whether the overlay is open and which page it holds. onSaveInstanceState stores both so that
 * onCreate can reload that page and restore the overlay's visibility after the activity is
 * recreated. Opening the overlay makes it visible and runs a grow animation, while closing only
 * starts a shrink animation whose end listener hides it. The Up button returns to MainActivity.
 */
package com.cyvolix.dixel;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvolix.androdiaglibs.R;
import com.cyvolix.dixel.classes_support.MyActivity;

public class AproposActivity extends MyActivity
{


	/**
	 * Web view inside rl_popup; loadPopUpWebView picks its page from an id between 0 and 6.
	 */
	private WebView wb_popup;
	/**
	 * Assigned in loadWebView during onCreate, so it is set before onSaveInstanceState or
	 * onRestoreInstanceState use it.
	 */
	private WebView webview;
	private TextView txt_version;


	private RelativeLayout rl_popup;

	private Animation closeAnim;
	private Animation enterAnim;

	/**
	 * Set true in popHTML but reset to false only when closeAnim ends, so state saved during the
	 * close animation still records the overlay as visible.
	 */
	private boolean pop = false;
	/**
	 * Saved as "htmlId"; the default 0 selects the foreword page if nothing was opened.
	 */
	private int lastHtmlId = 0;



	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// finish applies the same transition pair when the screen closes.
		overridePendingTransition(R.anim.grow_x_from_middle, R.anim.shrink_x_to_middle);

		setContentView(ean9782321006534.com.lerobertmobile.R.layout.about_layout);

		rl_popup =(RelativeLayout)findViewById(ean9782321006534.com.lerobertmobile.R.id.rl_popup);
		wb_popup =  (WebView) findViewById(ean9782321006534.com.lerobertmobile.R.id.wb_popup);

		txt_version = (TextView)findViewById(ean9782321006534.com.lerobertmobile.R.id.version);

		// If the package lookup throws NameNotFoundException, the version label is left empty
		// instead.
		try {
			txt_version.setText("version : " + this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			txt_version.setText("");
			e.printStackTrace();
		}

		//animations
		closeAnim= AnimationUtils.loadAnimation(this,R.anim.shrink_to_middle);
		// Only onAnimationEnd acts: hiding the overlay after the animation lets the shrink be
		// seen, and pop is cleared here rather than in closepopupHTML.
		closeAnim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {}
			@Override
			public void onAnimationRepeat(Animation animation) {}
			@Override
			public void onAnimationEnd(Animation animation) {
				rl_popup.setVisibility(View.GONE);
				pop = false;
			}
		});

		enterAnim = AnimationUtils.loadAnimation(this,R.anim.grow_from_middle);

		homeButton();
		initButton();

		// Must run before the restore block, because the web view fields are used from then on.
		loadWebView();
		// Reads the keys that onSaveInstanceState wrote. For example, if the "news" page (id 1)
		// was open, About_Conventions.html is loaded again and the overlay is shown directly,
		// without enterAnim.
		if (savedInstanceState!=null)
		{
			pop=savedInstanceState.getBoolean("isVisible",false);
			if (pop)
			{
				loadPopUpWebView(savedInstanceState.getInt("htmlId",0));
			}
			rl_popup.setVisibility((pop)?RelativeLayout.VISIBLE:RelativeLayout.GONE);
		}
	}


	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		outState.putInt("htmlId", lastHtmlId);
		outState.putBoolean("isVisible", pop);
		// Each web view writes the same keys, so the popup's history goes in its own bundle.
		Bundle popupState = new Bundle();
		wb_popup.saveState(popupState);
		outState.putBundle("popupState", popupState);
		// The main web view writes its state straight into outState, next to the htmlId and
		// isVisible keys.
		webview.saveState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle inState)
	{
		super.onRestoreInstanceState(inState);
		// Android calls this after onCreate, so restored history replaces the loads that
		// loadWebView and loadPopUpWebView have already started.
		wb_popup.restoreState(inState.getBundle("popupState"));
		webview.restoreState(inState);
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.grow_x_from_middle, R.anim.shrink_x_to_middle);
	}

	/**
	 * Wires four text buttons and three image buttons to overlay pages 0–6, plus one button that
	 * finishes the activity and one that closes the overlay; the ids must match the cases in
	 * loadPopUpWebView.
	 */
	private void initButton()
	{
		Button btn_avant_prop = (Button) findViewById(ean9782321006534.com.lerobertmobile.R.id.btn_avant_propos);
		btn_avant_prop.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				popHTML(0);
			}
		});

		Button btn_nouveautes = (Button) findViewById(ean9782321006534.com.lerobertmobile.R.id.btn_news);
		btn_nouveautes.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				popHTML(1);
			}
		});

		Button btn_robert = (Button) findViewById(ean9782321006534.com.lerobertmobile.R.id.btn_robert);
		btn_robert.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				popHTML(2);
			}
		});

		Button btn_diag= (Button) findViewById(ean9782321006534.com.lerobertmobile.R.id.btn_diagonal);
		btn_diag.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				popHTML(3);
			}
		});

		ImageButton btn_apropos = (ImageButton) findViewById(ean9782321006534.com.lerobertmobile.R.id.btn_apropos);
		btn_apropos.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});

		ImageButton btn_close_popup = (ImageButton) findViewById(ean9782321006534.com.lerobertmobile.R.id.btn_close_popup);
		btn_close_popup.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				closepopupHTML();
			}
		});

		ImageButton btn_dixel = (ImageButton) findViewById(ean9782321006534.com.lerobertmobile.R.id.btn_dixelpad);
		btn_dixel.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				popHTML(4);				
			}
		});


		ImageButton btn_petit_rob = (ImageButton) findViewById(ean9782321006534.com.lerobertmobile.R.id.btn_pr);
		btn_petit_rob.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				popHTML(5);				
			}
		});

		ImageButton btn_bilingue = (ImageButton) findViewById(ean9782321006534.com.lerobertmobile.R.id.btn_bilingue);
		btn_bilingue.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				popHTML(6);				
			}
		});

	}






	//bouton popup

	private void popHTML(int htmlId)
	{
		// The overlay is made visible before the grow animation starts so the animation is drawn.
		rl_popup.setVisibility(View.VISIBLE);
		rl_popup.startAnimation(enterAnim);
		loadPopUpWebView(htmlId);
		pop=true;
	}

	private void closepopupHTML()
	{
		// This only starts the animation; closeAnim's listener hides the overlay and clears pop.
		rl_popup.startAnimation(closeAnim);
	}

	private void loadPopUpWebView(int htmlId)
	{
		// Recorded even for an id with no case; the default branch loads nothing, so the previous
		// page stays.
		lastHtmlId = htmlId;
		wb_popup.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		WebSettings webSettings = wb_popup.getSettings();
		// JavaScript is enabled again on every call, before the page loads.
		webSettings.setJavaScriptEnabled(true);

		switch(htmlId)
		{
			case 0 :
				wb_popup.loadUrl("file:///android_asset/about/About_AvantPropos.html");
				break;

			case 1 :
				wb_popup.loadUrl("file:///android_asset/about/About_Conventions.html");
				break;

			case 2 :
				wb_popup.loadUrl("file:///android_asset/about/About_CreditsRobert.html");
				break;

			case 3 :
				wb_popup.loadUrl("file:///android_asset/about/About_CreditsDiagonal.html");
				break;

			case 4:
				wb_popup.loadUrl("file:///android_asset/about/pubDixelIPad/index.html");
				break;
			case 5:
				wb_popup.loadUrl("file:///android_asset/about/pubPR1/index.html");
				break;
			case 6:
				wb_popup.loadUrl("file:///android_asset/about/pubBilingue/index.html");
				break;


			default:
				break;
		}
	}

	public void loadWebView() {

		webview = (WebView) findViewById(ean9782321006534.com.lerobertmobile.R.id.about_webview);
		webview.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		WebSettings webSettings = webview.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setBuiltInZoomControls(false);

		webview.loadUrl("file:///android_asset/about/about.html");
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean ret;
		switch (item.getItemId())
		{
			// Starting MainActivity with FLAG_ACTIVITY_CLEAR_TOP removes the activities above it
			// if it is already in the task; finish then closes this screen with its transition.
			case android.R.id.home:
				Intent parentActivityIntent = new Intent(this, MainActivity.class);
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
