/*
 * Robolectric tests of the start screen, the section menu, and the about and help screens. Before
 * each test the choreographer is paused, so time moves only when frames() idles the main looper in
 * 16 ms steps, one view animation step at a time. menu() polls until the loading task has swapped
 * in the menu background, and words() reads the falling-word views from it. crosswordSessionOpen()
 * probes the engine by running a crossword solve and reads a failure as no open session. The tests
 * then click rows, rotate the device or rebuild activities, and check the views, started intents
 * and assets that follow.
 */
package com.cyvolix.dixel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.cyvolix.dixel.application.DixelApplication;
import com.cyvolix.dixel.decouverte.falling.FallActivity;
import com.cyvolix.dixel.dictionnaire.MainDicoActivity;
import com.cyvolix.dixel.jeux.MainJeuxActivity;
import com.cyvolix.dixel.motscroises.MainMotsCroiseActivity;
import com.galneria.mtnj.dic.helper.DicManagerException;
import com.galneria.mtnj.dim.gam.helper.DimGamManager;
import com.galneria.mtnj.dim.gam.objects.GAM_Session;
import com.galneria.mtnj.dim.gam.objects.GAM_SolvOption;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import ean9782321006534.com.lerobertmobile.R;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * The four menu rows; each must be visible once the menu has been built or rebuilt.
	 */
	private static final int[] ROWS = {R.id.dictionnaire_include, R.id.decouverte_include, R.id.jeux_include, R.id.croises_include};

	@Before
	public void framesFollowTheClock() {
		// Unpaused, Robolectric runs frames back to back and the falling words never stop.
		ShadowChoreographer.setPaused(true);
	}

	/** The clock moves on frame by frame: a view animation moves one step a frame. */
	private static void frames(long ms) {
		// Each pass idles 16 ms of looper time, about one frame. For example, frames(1000) runs 63
		// passes, with t going 0, 16, ..., 992.
		for (long t = 0; t < ms; t += 16) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
		}
	}

	/** Waits for the loading task, which opens the engine on a worker thread, then shows the menu. */
	private static MainActivity menu(ActivityController<MainActivity> c) throws Exception {
		// Up to 2000 rounds of one frame plus a real 5 ms sleep, which gives the worker thread
		// real time to finish; the loop stops as soon as the menu background exists.
		for (int i = 0; i < 2000 && c.get().findViewById(R.id.fondaccueilview) == null; i++) {
			frames(16);
			Thread.sleep(5);
		}
		assertNotNull("menu shown", c.get().findViewById(R.id.fondaccueilview));
		// One more second of frames lets the entry animations run out before the caller inspects
		// them.
		frames(1000);
		return c.get();
	}

	private static MainActivity menu() throws Exception {
		return menu(Robolectric.buildActivity(MainActivity.class).setup());
	}

	/**
	 * Every child of the menu background is taken as a falling word, so the count checks assume
	 * the background holds nothing else.
	 */
	private static List<View> words(Activity a) {
		ViewGroup fond = (ViewGroup) a.findViewById(R.id.fondaccueilview);
		List<View> l = new ArrayList<View>();
		for (int i = 0; i < fond.getChildCount(); i++) l.add(fond.getChildAt(i));
		return l;
	}

	private static boolean crosswordSessionOpen() {
		try {
			// Solves a pattern containing a question mark in the crossword game. A
			// DicManagerException means no open session; any other exception propagates to the
			// test.
			DimGamManager.getInstance().solve(GAM_Session.Jeux.GameID_CROSSWORDS, (short) 0, new GAM_SolvOption[0], "f?rme");
			return true;
		} catch (DicManagerException e) {
			return false;
		}
	}

	@Test
	public void coldStartCopiesThePagesShowsTheLoadingScreenThenTheAnimatedMenu() throws Exception {
		DixelApplication app = (DixelApplication) RuntimeEnvironment.getApplication();
		File html = new File(app.getFilesDir(), "html");
		assertTrue(new File(html, "main.xsl").exists() && new File(html, "css/entree.css").exists() && new File(html, "js/entree.js").exists());
		// Once per version: the same version copies nothing again, a new one copies all.
		new File(html, "main.xsl").delete();
		// The version is unchanged, so initalize must copy nothing and the deleted file stays
		// missing.
		app.initalize();
		assertFalse(new File(html, "main.xsl").exists());
		// Storing an older version name makes the next initalize treat the install as new and copy
		// the pages back.
		app.saveLastUptadeVersion("0.9");
		app.initalize();
		assertTrue(new File(html, "main.xsl").exists());

		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).create();
		// Only create has run: the content is a ViewSwitcher whose current view holds a progress
		// bar, and the menu background does not exist yet.
		assertNull(c.get().findViewById(R.id.fondaccueilview));
		assertTrue(((ViewGroup) c.get().findViewById(android.R.id.content)).getChildAt(0) instanceof ViewSwitcher);
		assertTrue(((ViewGroup) ((ViewSwitcher) ((ViewGroup) c.get().findViewById(android.R.id.content)).getChildAt(0)).getCurrentView()).getChildAt(0) instanceof ProgressBar);

		MainActivity a = menu(c.start().resume().visible());
		for (int row : ROWS) {
			assertEquals(View.VISIBLE, a.findViewById(row).getVisibility());
		}
		// A null animation on the row button means its slide-in has been cleared; the title
		// instead keeps its finished animation.
		assertNull("the rows have slid in", a.findViewById(R.id.dictionnaire_btn).getAnimation());
		assertTrue(a.findViewById(R.id.dixel_title).getAnimation().hasEnded());
		List<View> first = words(a);
		assertEquals(DixelApplication.nb_fallen_word, first.size());
		for (View w : first) {
			String mot = ((TextView) w).getText().toString();
			// Each word shown must be longer than three letters and begin with a lower-case
			// letter.
			assertTrue(mot, mot.length() > 3 && Character.isLowerCase(mot.charAt(0)));
		}
		// Each word falls for 8 to 13 s and is then replaced by a new one.
		frames(14000);
		List<View> later = words(a);
		assertEquals(DixelApplication.nb_fallen_word, later.size());
		// After 14 s every word has passed its longest fall of 13 s, so none of the first word
		// views may still be present.
		for (View w : later) assertFalse(first.contains(w));
	}

	@Test
	public void eachRowOpensItsSectionAfterItsAnimationAndPlaysItsReturn() throws Exception {
		MainActivity a = menu();
		// The row's button or its arrow, the row's button, the section.
		Object[][] rows = {
				{R.id.dictionnaire_btn, R.id.dictionnaire_btn, MainDicoActivity.class},
				{R.id.decouverte_fleche, R.id.decouverte_btn, FallActivity.class},
				{R.id.jeux_btn, R.id.jeux_btn, MainJeuxActivity.class},
				{R.id.croises_fleche, R.id.croises_btn, MainMotsCroiseActivity.class}};
		for (Object[] row : rows) {
			// The click only starts an animation. No intent may have started yet, and Back pressed
			// during it must not finish the activity.
			a.findViewById((Integer) row[0]).performClick();
			assertNull(shadowOf(a).peekNextStartedActivity());
			a.onBackPressed();
			assertFalse("Back is ignored while a section opens", a.isFinishing());
			// Only the crossword row opens an engine session at click time.
			assertEquals(row[2] == MainMotsCroiseActivity.class, crosswordSessionOpen());

			// One second of frames lets the row's animation end, and the section's intent is
			// started at that point.
			frames(1000);
			Intent started = shadowOf(a).getNextStartedActivity();
			assertEquals(((Class<?>) row[2]).getName(), started.getComponent().getClassName());
			// The dictionary row passes mode 0; the history button below passes mode 1.
			if (row[2] == MainDicoActivity.class) assertEquals(0, started.getIntExtra("mode", -1));

			// Coming back from the section closes any crossword session and starts the row's
			// return animation, which must still be running at this point.
			shadowOf(a).receiveResult(started, Activity.RESULT_OK, null);
			assertFalse(crosswordSessionOpen());
			assertFalse("return animation", a.findViewById((Integer) row[1]).getAnimation().hasEnded());
			// Lets the return animation finish before the next row is clicked.
			frames(1000);
		}

		a.findViewById(R.id.dictionnaire_btn_historique).performClick();
		Intent histo = shadowOf(a).getNextStartedActivity();
		assertEquals(MainDicoActivity.class.getName(), histo.getComponent().getClassName());
		assertEquals(1, histo.getIntExtra("mode", -1));
	}

	@Test
	public void aboutShowsTheVersionThePagesAndLeaves() {
		AproposActivity about = Robolectric.buildActivity(AproposActivity.class).setup().get();
		assertEquals("version : 1.0", ((TextView) about.findViewById(R.id.version)).getText().toString());
		assertEquals("file:///android_asset/about/about.html", shadowOf((android.webkit.WebView) about.findViewById(R.id.about_webview)).getLastLoadedUrl());

		View popup = about.findViewById(R.id.rl_popup);
		assertEquals(View.GONE, popup.getVisibility());
		// buttons[i] must load pages[i], so the two arrays are kept in the same order.
		int[] buttons = {R.id.btn_avant_propos, R.id.btn_news, R.id.btn_robert, R.id.btn_diagonal, R.id.btn_dixelpad, R.id.btn_pr, R.id.btn_bilingue};
		String[] pages = {"About_AvantPropos.html", "About_Conventions.html", "About_CreditsRobert.html", "About_CreditsDiagonal.html",
				"pubDixelIPad/index.html", "pubPR1/index.html", "pubBilingue/index.html"};
		for (int i = 0; i < buttons.length; i++) {
			about.findViewById(buttons[i]).performClick();
			assertEquals(View.VISIBLE, popup.getVisibility());
			String url = shadowOf((android.webkit.WebView) about.findViewById(R.id.wb_popup)).getLastLoadedUrl();
			assertEquals("file:///android_asset/about/" + pages[i], url);
			// Checks that the asset really exists, not only that the URL is right.
			assertPageExists(about, url);
			about.findViewById(R.id.btn_close_popup).performClick();
			// The popup hides only after its closing animation, so frames run before its
			// visibility is checked.
			frames(1000);
			assertEquals(View.GONE, popup.getVisibility());
		}

		about.findViewById(R.id.btn_apropos).performClick();
		// The about button finishes the screen.
		assertTrue(about.isFinishing());
	}

	@Test
	public void aboutKeepsBothPagesWhenTurned() {
		ActivityController<AproposActivity> c = Robolectric.buildActivity(AproposActivity.class).setup();
		// As on a phone, a loaded page enters its web view's history.
		ShadowWebView main = shadowOf((android.webkit.WebView) c.get().findViewById(R.id.about_webview));
		// The shadow web view keeps no history of its own. Pushing the loaded URL gives the saved
		// state a page to restore.
		main.pushEntryToHistory(main.getLastLoadedUrl());
		// Runs the popup's page-load callbacks so that its client is done before the news page is
		// opened.
		shadowOf((android.webkit.WebView) c.get().findViewById(R.id.wb_popup)).performSuccessfulPageLoadClientCallbacks();
		c.get().findViewById(R.id.btn_news).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Bundle state = new Bundle();
		// Full teardown with the state saved. A new activity built from that bundle must show the
		// popup with its page, and the main page as well.
		c.pause().saveInstanceState(state).stop().destroy();
		AproposActivity about = Robolectric.buildActivity(AproposActivity.class).setup(state).get();
		assertEquals(View.VISIBLE, about.findViewById(R.id.rl_popup).getVisibility());
		assertEquals("file:///android_asset/about/About_Conventions.html", shadowOf((android.webkit.WebView) about.findViewById(R.id.wb_popup)).getLastLoadedUrl());
		assertEquals("file:///android_asset/about/about.html", shadowOf((android.webkit.WebView) about.findViewById(R.id.about_webview)).getLastLoadedUrl());
	}

	@Test
	public void helpShowsTheHelpPage() {
		HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
		String url = shadowOf((android.webkit.WebView) help.findViewById(R.id.help_webview)).getLastLoadedUrl();
		assertEquals("file:///android_asset/help/help.html", url);
		assertPageExists(help, url);
	}

	private static void assertPageExists(Context ctx, String url) {
		try {
			// Strips the URL prefix to get the asset path. Any failure to open the asset fails the
			// test, reporting the URL and the cause.
			ctx.getAssets().open(url.substring("file:///android_asset/".length())).close();
		} catch (Exception e) {
			fail(url + " missing: " + e);
		}
	}

	@Test
	public void turningTheDeviceRebuildsTheMenuWithItsFallingWords() throws Exception {
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity a = menu(c);
		View before = a.findViewById(R.id.fondaccueilview);

		// Copies the current configuration and changes only its orientation, to landscape.
		Configuration land = new Configuration(a.getResources().getConfiguration());
		land.orientation = Configuration.ORIENTATION_LANDSCAPE;
		c.configurationChange(land);
		frames(1000);

		// A different background instance proves the menu was rebuilt rather than kept, and the
		// rebuilt background must again hold the full number of words.
		assertNotSame(before, a.findViewById(R.id.fondaccueilview));
		assertEquals(DixelApplication.nb_fallen_word, words(a).size());
		for (int row : ROWS) {
			assertEquals(View.VISIBLE, a.findViewById(row).getVisibility());
		}
	}
}
