package com.cyvolix.dixel.dictionnaire;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TabHost;

import com.cyvolix.dixel.application.DixelApplication;
import com.cyvolix.dixel.statics.HistoriqueSupport;

import ean9782321006534.com.lerobertmobile.R;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

/**
 * Starts the dictionary as the main menu does (engine first, then the history lists from the
 * database) and waits for its worker threads: the search thread and the page tasks.
 */
public abstract class DicoTestBase {

	protected DixelApplication app;

	@Before
	public void startAsTheMenuDoes() {
		app = (DixelApplication) RuntimeEnvironment.getApplication();
		// A new process: the history lists are built again from this test's database.
		HistoriqueSupport.recherche_recentes = null;
		app.initializeMTNJ();
		HistoriqueSupport.checkList(app);
	}

	protected ActivityController<MainDicoActivity> start(int mode) {
		ActivityController<MainDicoActivity> c = Robolectric.buildActivity(MainDicoActivity.class,
				new Intent(app, MainDicoActivity.class).putExtra("mode", mode)).setup();
		idle();
		return c;
	}

	protected MainDicoActivity open(int mode) {
		return start(mode).get();
	}

	/** Home (or the screen locking), then back to the screen. */
	protected static void pauseAndResume(ActivityController<MainDicoActivity> c) {
		c.pause().saveInstanceState(new Bundle()).stop().restart().start().resume();
		idle();
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static void waitFor(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 1000; i++) {
			idle();
			if (done.call()) return;
			Thread.sleep(10);
		}
		fail("timed out");
	}

	/** Types in the action bar's search field, as on a phone, and waits for the list. */
	protected static void type(MainDicoActivity a, String text) throws Exception {
		((SearchView) shadowOf(a).getOptionsMenu().findItem(R.id.action_search).getActionView()).setQuery(text, false);
		waitForList(a);
	}

	protected static void waitForList(final MainDicoActivity a) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return a.findViewById(R.id.loading_spinner).getVisibility() == View.GONE;
			}
		});
	}

	protected static ListView results(MainDicoActivity a) {
		return (ListView) a.findViewById(android.R.id.list);
	}

	protected static WatchFragment watch(MainDicoActivity a) {
		return (WatchFragment) a.getSupportFragmentManager().findFragmentByTag("watch");
	}

	/** Searches the word and opens the result with that canon; waits for its pages. */
	protected static WatchFragment openWord(MainDicoActivity a, String canon) throws Exception {
		type(a, canon);
		ListView list = results(a);
		for (int i = 0; i < list.getCount(); i++) {
			if (canon.equals(((com.cyvolix.dixel.classes_support.Mot) list.getItemAtPosition(i)).getCanon())) {
				list.performItemClick(null, i, i);
				break;
			}
		}
		waitForPages(watch(a));
		return watch(a);
	}

	protected static DicoFragment page(WatchFragment w, int i) {
		return ((TabsAdapter) ((ViewPager) w.getView().findViewById(R.id.pager)).getAdapter()).getItem(i);
	}

	protected static WebView webView(WatchFragment w, int i) {
		return (WebView) page(w, i).getView().findViewById(R.id.SwipeWebViewInfoMot);
	}

	protected static boolean tabEnabled(WatchFragment w, int i) {
		return ((TabHost) w.getView().findViewById(android.R.id.tabhost)).getTabWidget().getChildAt(i).isEnabled();
	}

	/** Waits until each enabled tab shows the page the engine wrote for it. */
	protected static void waitForPages(final WatchFragment w) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				for (int i = 0; i < 5; i++) {
					String url = shadowOf(webView(w, i)).getLastLoadedUrl();
					if (tabEnabled(w, i) != (url != null && url.endsWith("/html/mydata" + i + ".html"))) return false;
				}
				return true;
			}
		});
	}

	/** A link tap in page i, with the URL the WebView sends for the page's relative link. */
	protected static boolean tap(WatchFragment w, int i, String link) {
		WebView wv = webView(w, i);
		String url = shadowOf(wv).getLastLoadedUrl();
		return shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, url.substring(0, url.lastIndexOf('/') + 1) + link);
	}
}
