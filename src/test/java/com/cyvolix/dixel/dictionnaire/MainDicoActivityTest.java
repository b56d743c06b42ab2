/*
 * Tests the dictionary on a phone, where the ViewFlipper dico_fragment_container shows one of
 * SEARCH, HISTO or WATCH. The expected word lists come from this test's dictionary data, and
 * canons and count read the result list and its counter. Several tests seed or check the static
 * HistoriqueSupport lists. One test swaps the engine's phonetic call for a throwing shadow. One
 * blocks the lookup thread on the search fragment's monitor to test a late result.
 */
package com.cyvolix.dixel.dictionnaire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cyvolix.dixel.classes_support.GroupWordDeletable;
import com.cyvolix.dixel.classes_support.Mot;
import com.cyvolix.dixel.classes_support.WordDeletable;
import com.cyvolix.dixel.dictionnaire.historique.JSInterface;
import com.cyvolix.dixel.statics.HistoriqueSupport;
import com.galneria.mtnj.dim.DimBase;
import com.galneria.mtnj.standin.ShadowDimBase;

import ean9782321006534.com.lerobertmobile.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;

/** The dictionary on a phone: one flipper for search, history and the definition screen. */
@RunWith(RobolectricTestRunner.class)
public class MainDicoActivityTest extends DicoTestBase {

	/**
	 * Joins the canons of every list item with single spaces, and the trim drops the trailing
	 * space; an empty list gives "".
	 */
	private static String canons(ListView list) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < list.getCount(); i++) {
			b.append(((Mot) list.getItemAtPosition(i)).getCanon()).append(' ');
		}
		return b.toString().trim();
	}

	private static String count(MainDicoActivity a) {
		return ((TextView) a.findViewById(R.id.tx_nbmots)).getText().toString();
	}

	@Test
	public void opensOnSearchOrOnHistory() {
		MainDicoActivity search = open(0);
		assertEquals(MainDicoActivity.SEARCH, ((ViewFlipper) search.findViewById(R.id.dico_fragment_container)).getDisplayedChild());
		assertEquals(app.getString(R.string.app_name), search.getActionBar().getTitle());

		MainDicoActivity histo = open(1);
		assertEquals(MainDicoActivity.HISTO, ((ViewFlipper) histo.findViewById(R.id.dico_fragment_container)).getDisplayedChild());
		assertEquals(app.getString(R.string.recherches_recentes), histo.getActionBar().getTitle());
	}

	@Test
	public void aPauseKeepsWhereBackGoesFromAWordOpenedInTheHistory() throws Exception {
		// Seeds one recent search so the history list has an item at position 0 to open.
		HistoriqueSupport.recherche_recentes.add(new GroupWordDeletable("", new WordDeletable(Mot.createWord("chat"), false)));
		ActivityController<MainDicoActivity> c = start(1);
		MainDicoActivity a = c.get();
		ViewFlipper flipper = (ViewFlipper) a.findViewById(R.id.dico_fragment_container);
		((com.cyvolix.dixel.dictionnaire.historique.DicoHistoFragment) a.getSupportFragmentManager().findFragmentByTag("histo"))
				.getFrag(0).getListView().performItemClick(null, 0, 0);
		waitForPages(watch(a));
		assertEquals(MainDicoActivity.WATCH, flipper.getDisplayedChild());

		pauseAndResume(c);
		assertEquals(MainDicoActivity.WATCH, flipper.getDisplayedChild());
		// Back from a word opened in the history returns to HISTO, not to SEARCH, even after the
		// pause.
		a.onBackPressed();
		assertEquals(MainDicoActivity.HISTO, flipper.getDisplayedChild());
		assertEquals(app.getString(R.string.recherches_recentes), a.getActionBar().getTitle());
	}

	@Test
	public void searchesAsYouTypeInEachAxis() throws Exception {
		MainDicoActivity a = open(0);
		type(a, "maire");
		// In the default axis, "maire" matches two words, in the order the list shows them.
		assertEquals("maire mer", canons(results(a)));
		assertEquals("2 mots", count(a));

		a.findViewById(R.id.btn_debut).performClick();
		type(a, "ma");
		// The debut axis returns every word starting with "ma".
		assertEquals("main mare maire matou maison marine manger", canons(results(a)));
		assertEquals("7 mots", count(a));

		a.findViewById(R.id.btn_milieu).performClick();
		type(a, "ai");
		// The milieu axis matches "ai" anywhere in the word, and the alphabetical order puts
		// "écrivain" last.
		assertEquals("aimer copain dictionnaire main maire maison migraine monnaie pain écrivain", canons(results(a)));
		assertEquals(View.VISIBLE, a.findViewById(R.id.sidebar).getVisibility());

		a.findViewById(R.id.btn_fin).performClick();
		type(a, "age");
		// The fin axis matches word endings, and the label above the field shows the axis name.
		assertEquals("ouvrage", canons(results(a)));
		assertEquals(app.getString(R.string.fin), ((TextView) a.findViewById(R.id.seekInd)).getText().toString());
	}


	@Test
	public void aLookupOutlastingAScrollAndAPauseStillFillsTheList() throws Exception {
		ActivityController<MainDicoActivity> c = start(0);
		MainDicoActivity a = c.get();
		a.findViewById(R.id.btn_milieu).performClick();
		type(a, "ai");
		ListView list = results(a);
		// The lookup thread waits on this monitor (makeListe is synchronized) while the list is
		// scrolled, then the screen is paused and resumed.
		synchronized (a.getSupportFragmentManager().findFragmentByTag("search")) {
			((SearchView) shadowOf(a).getOptionsMenu().findItem(R.id.action_search).getActionView()).setQuery("ain", false);
			// The scroll and the pause below both happen while the "ain" lookup is held back.
			list.scrollListBy(list.getHeight());
			pauseAndResume(c);
		}
		waitForList(a);
		// The list shows the "ain" results, not the earlier "ai" ones, so the late result was
		// still applied.
		assertEquals("copain main migraine pain écrivain", canons(list));
		assertEquals("5 mots", count(a));
	}

	@Test
	public void sideBarJumpsToALetterOfTheMiddleSearch() throws Exception {
		MainDicoActivity a = open(0);
		a.findViewById(R.id.btn_milieu).performClick();
		type(a, "ai");
		touchLetter(a.findViewById(R.id.sidebar), 'M');
		// "main" is the first word starting with M in the milieu results for "ai".
		assertEquals("main", ((Mot) results(a).getItemAtPosition(results(a).getFirstVisiblePosition())).getCanon());
		// No word starts with Z: the list stays where it is.
		touchLetter(a.findViewById(R.id.sidebar), 'Z');
		assertEquals("main", ((Mot) results(a).getItemAtPosition(results(a).getFirstVisiblePosition())).getCanon());
	}

	private static void touchLetter(View sideBar, char letter) {
		// Splits the bar into 26 equal bands and aims at the middle of the letter's band. For a
		// height of 520, 'M' gives (12 + 0.5) * 520 / 26 = 250.
		float y = (letter - 'A' + 0.5f) * sideBar.getHeight() / 26;
		sideBar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, y, 0));
		sideBar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, y, 0));
		idle();
	}

	@Test
	public void chosenAxisIsKeptForNextTimeWithItsLabel() {
		open(0).findViewById(R.id.btn_fin).performClick();

		// A new activity starts on the axis chosen last time, with that axis button disabled and
		// the others enabled.
		MainDicoActivity again = open(0);
		assertFalse(again.findViewById(R.id.btn_fin).isEnabled());
		assertTrue(again.findViewById(R.id.btn_phon).isEnabled());
		assertEquals(app.getString(R.string.fin), ((TextView) again.findViewById(R.id.seekInd)).getText().toString());
	}

	@Test
	public void openingAResultShowsItsTabsAndPutsItFirstInTheRecentSearches() throws Exception {
		HistoriqueSupport.recherche_recentes.add(new GroupWordDeletable("",
				new WordDeletable(Mot.createWord("chat"), false)));
		MainDicoActivity a = open(0);
		WatchFragment w = openWord(a, "maison");

		assertEquals(MainDicoActivity.WATCH, ((ViewFlipper) a.findViewById(R.id.dico_fragment_container)).getDisplayedChild());
		assertEquals("maison", HistoriqueSupport.recherche_recentes.get(0).getSoloItem().getWord().getCanon());
		// "maison" is put in front of the seeded "chat", so the list grows to two.
		assertEquals(2, HistoriqueSupport.recherche_recentes.size());
		// For "maison" the first four tabs have content and the fifth is disabled.
		boolean[] expected = {true, true, true, true, false};
		for (int i = 0; i < 5; i++) {
			assertEquals("tab " + i, expected[i], tabEnabled(w, i));
		}
		// The engine writes each enabled tab's page to html/mydata<i>.html under the files
		// directory.
		for (int i = 0; i < 4; i++) {
			String page = new String(Files.readAllBytes(new File(app.getFilesDir(), "html/mydata" + i + ".html").toPath()), StandardCharsets.UTF_8);
			assertTrue("page " + i, page.contains("maison"));
		}
		// The disabled tab's WebView never loads a page.
		assertEquals("about:blank", shadowOf(webView(w, 4)).getLastLoadedUrl());
	}

	@Test
	public void followsWordLinksDoubleClicksAndLinkHistory() throws Exception {
		MainDicoActivity a = open(0);
		WatchFragment w = openWord(a, "chat");

		// Double-click on "animal" in the definition: the page script hands the paragraph over.
		JSInterface js = (JSInterface) shadowOf(webView(w, 0)).getJavascriptInterface("jsinterface");
		// Start index 6 skips "Petit " (six characters), and length 6 selects "animal".
		js.initParagraphText("Petit animal domestique qui miaule.");
		js.initStartIndex(6);
		js.initWordLength(6);
		// true means the WebView client handles the link itself instead of loading it.
		assertTrue(tap(w, 0, "navigate?dblclick"));
		waitForPages(w);
		assertEquals("animal", w.getWord().getCanon());
		assertEquals(View.VISIBLE, a.findViewById(R.id.link_histo_layout).getVisibility());

		// A link to a word with an accent comes percent-encoded in UTF-8.
		assertTrue(tap(w, 0, "navigate?ref=b%C3%AAte"));
		waitForPages(w);
		assertEquals("bête", w.getWord().getCanon());
		// Words reached through links stay out of the recent searches, so "chat" is still first.
		assertEquals("chat", HistoriqueSupport.recherche_recentes.get(0).getSoloItem().getWord().getCanon());

		View previous = a.findViewById(R.id.btn_link_histo_previous);
		View next = a.findViewById(R.id.btn_link_histo_next);
		// At the newest link in the history, next is disabled.
		assertFalse(next.isEnabled());
		previous.performClick();
		waitForPages(w);
		// Two steps back go from "bête" to "animal" and then to "chat", the start of the link
		// history, where previous becomes disabled.
		previous.performClick();
		waitForPages(w);
		assertEquals("chat", w.getWord().getCanon());
		assertFalse(previous.isEnabled());
		next.performClick();
		waitForPages(w);
		assertEquals("animal", w.getWord().getCanon());
	}

	@Test
	public void aLinkThatReloadsShowsTheNewEntryAgain() throws Exception {
		MainDicoActivity a = open(0);
		WatchFragment w = openWord(a, "chat");
		final WebView definitions = webView(w, 0);
		// With true as the second argument, the current definitions page is reloaded rather than a
		// new URL being loaded. The test waits for that single reload, then checks that the
		// rewritten file holds the new word.
		a.clickOnLinkWord(Mot.createWord("maison"), true);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(definitions).getReloadInvocations() == 1;
			}
		});
		assertTrue(shadowOf(definitions).getLastLoadedUrl().endsWith("/html/mydata0.html"));
		assertTrue(new String(Files.readAllBytes(new File(app.getFilesDir(), "html/mydata0.html").toPath()), StandardCharsets.UTF_8).contains("maison"));
	}

	@Test
	public void phoneticLinkShowsTheSoundsAndATapTakesThemAway() throws Exception {
		MainDicoActivity a = open(0);
		WatchFragment w = openWord(a, "chat");
		assertTrue(tap(w, 0, "showPhon=%CA%83,a"));
		idle();
		ViewGroup root = (ViewGroup) w.getView();
		// The sound list is added as the last child of the fragment's root view.
		ListView sounds = (ListView) root.getChildAt(root.getChildCount() - 1);
		// The link carries two comma-separated symbols, and the list has one row for each.
		assertEquals(2, sounds.getCount());
		View row = sounds.getAdapter().getView(0, null, sounds);
		assertEquals("[ʃ]", ((TextView) row.findViewById(R.id.tx_phon)).getText().toString());

		sounds.performItemClick(row, 0, 0);
		// Tapping a row removes the list from the view.
		assertNull(sounds.getParent());
	}

	/** The engine's phonetics failing, as when it cannot read the symbols. */
	@Implements(DimBase.class)
	public static class ShadowPhonFails extends ShadowDimBase {
		@Implementation
		protected static String internalFON_ShowPhon(String phonStr, int showPhonOptions) {
			throw new IllegalArgumentException(phonStr);
		}
	}

	@Test
	@Config(shadows = ShadowPhonFails.class)
	public void aFailedPhoneticLookupShowsAnEmptyList() throws Exception {
		WatchFragment w = openWord(open(0), "chat");
		assertTrue(tap(w, 0, "showPhon=%CA%83,a"));
		idle();
		ViewGroup root = (ViewGroup) w.getView();
		// The sound list is still shown, empty, when the engine call fails.
		assertEquals(0, ((ListView) root.getChildAt(root.getChildCount() - 1)).getCount());
	}

	@Test
	public void textSizeChangesOnAllPagesAndIsKept() throws Exception {
		MainDicoActivity a = open(0);
		WatchFragment w = openWord(a, "chat");
		a.findViewById(R.id.zoom_more_button).performClick();
		a.findViewById(R.id.zoom_more_button).performClick();
		a.findViewById(R.id.zoom_less_button).performClick();
		for (int i = 0; i < 5; i++) {
			// Two steps up and one down leave every page, disabled tabs included, at a text zoom
			// of 104.
			assertEquals(104, webView(w, i).getSettings().getTextZoom());
		}

		WatchFragment later = openWord(open(0), "chat");
		// The later watch fragment is a new instance, so the zoom of 104 can only come from the
		// stored setting.
		assertNotSame(w, later);
		for (int i = 0; i < 5; i++) {
			assertEquals(104, webView(later, i).getSettings().getTextZoom());
		}
	}

	@Test
	public void marksTheWordAndMakesItAPepite() throws Exception {
		MainDicoActivity a = open(0);
		openWord(a, "chat");
		a.findViewById(R.id.marque_button).performClick();
		a.findViewById(R.id.pepite_button).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.img_black_check).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.img_black_diam).getVisibility());
		assertTrue(HistoriqueSupport.wordIn(HistoriqueSupport.marque, Mot.createWord("chat")));
		assertTrue(HistoriqueSupport.wordIn(HistoriqueSupport.pepite, Mot.createWord("chat")));

		// A second click on the mark button removes the mark, hides its icon and leaves the marque
		// list empty.
		a.findViewById(R.id.marque_button).performClick();
		assertEquals(View.GONE, a.findViewById(R.id.img_black_check).getVisibility());
		assertTrue(HistoriqueSupport.marque.isEmpty());
	}

	@Test
	public void historyListsSurviveARestart() throws Exception {
		// Seeds a named pepite group so the reload can be checked against a group name and its
		// first word.
		HistoriqueSupport.pepite.add(new GroupWordDeletable("Animaux", new ArrayList<WordDeletable>(
				Arrays.asList(new WordDeletable(Mot.createWord("matou"), false)))));
		ActivityController<MainDicoActivity> c = start(0);
		openWord(c.get(), "chat");
		c.get().findViewById(R.id.marque_button).performClick();
		// Snapshots the live threads so the save thread started by pause can be told apart.
		Set<Thread> before = new HashSet<Thread>(Thread.getAllStackTraces().keySet());
		c.pause();
		// The activity saves on a thread of its own: wait for it as a new process would.
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			// Joins each new thread with a default "Thread-" name, for at most 10 s each.
			if (!before.contains(t) && t.getName().startsWith("Thread-")) t.join(10000);
		}

		// Clearing the list makes checkList rebuild every history list from the database, as in a
		// new process.
		HistoriqueSupport.recherche_recentes = null;
		HistoriqueSupport.checkList(app);
		assertEquals("chat", HistoriqueSupport.recherche_recentes.get(0).getSoloItem().getWord().getCanon());
		assertTrue(HistoriqueSupport.wordIn(HistoriqueSupport.marque, Mot.createWord("chat")));
		assertEquals("Animaux", HistoriqueSupport.pepite.get(0).getGroupName());
		assertEquals("matou", HistoriqueSupport.pepite.get(0).getListe_items().get(0).getWord().getCanon());
	}
}
