/*
 * Builds the discovery activity on a two-word catch list, chat and chien, after starting the
 * engine and reloading the history from storage. Pages are the fragments the pager's adapter
 * holds. Each definition is read back from the html file the engine writes under files/html, named
 * after the pager position. waitFor pumps the main looper while polling until the expected
 * headword appears or ten seconds pass. Overlapping loads are observed by scanning live threads:
 * pool threads that are running, and blocked threads inside WordFragment$LoadMiniDefsTask.
 */
package com.cyvolix.dixel.decouverte;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.cyvolix.dixel.application.DixelApplication;
import com.cyvolix.dixel.classes_support.Mot;
import com.cyvolix.dixel.dictionnaire.historique.JSInterface;
import com.cyvolix.dixel.statics.HistoriqueSupport;
import com.galneria.mtnj.dim.helper.DimManager;

import ean9782321006534.com.lerobertmobile.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The catch viewer: one definition page per caught word, marks, pépites and word links. */
@RunWith(RobolectricTestRunner.class)
public class CatchViewerTest {

    private DixelApplication app;
    private MainDecouverteActivity activity;
    private ViewPager pager;

    @Before
    public void start() {
        app = (DixelApplication) RuntimeEnvironment.getApplication();
        app.initializeMTNJ();
        // Clearing the static list makes checkList load the history again, so lists from an
        // earlier test do not carry over.
        HistoriqueSupport.all_historique = null;
        HistoriqueSupport.checkList(app);
        ArrayList<Mot> catchList = new ArrayList<Mot>(Arrays.asList(Mot.createWord("chat"), Mot.createWord("chien")));
        Intent intent = new Intent(app, MainDecouverteActivity.class)
                .putParcelableArrayListExtra("CatchWordList", catchList).putExtra("world", 2);
        activity = Robolectric.buildActivity(MainDecouverteActivity.class, intent).setup().get();
        pager = (ViewPager) activity.findViewById(R.id.wordPager);
    }

    /**
     * Polls with real sleeps because the loads run on worker threads; each failed check idles the
     * main looper so that posted results are delivered. Fails once ten seconds of wall time have
     * passed.
     */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private View page(int position) {
        return ((Fragment) pager.getAdapter().instantiateItem(pager, position)).getView();
    }

    private WebView webView(int position) {
        return (WebView) page(position).findViewById(R.id.minidefs_webview);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Headword of the page the engine last wrote for this position. */
    private String headword(int position) throws Exception {
        // Reads the page as UTF-8 and takes the text of the first element with class vedette;
        // Html.fromHtml turns entities into letters. Returns null when no headword is found.
        String html = new String(Files.readAllBytes(new File(app.getFilesDir(), "html/mydata" + position + ".html").toPath()), StandardCharsets.UTF_8);
        Matcher m = Pattern.compile("class=\"vedette\"[^>]*>([^<]*)<").matcher(html);
        return m.find() ? Html.fromHtml(m.group(1)).toString() : null;
    }

    /** Waits until the page of this position shows the entry of word. */
    private void waitForEntry(final int position, final String word) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // Both conditions are needed: the web view may already point at the file while it
                // still holds the previous word.
                return shadowOf(webView(position)).getLastLoadedUrl() != null && word.equals(headword(position));
            }
        });
    }

    @Test
    public void eachCaughtWordHasItsDefinitionPageAndCanBeMarked() throws Exception {
        assertEquals("chat", text(R.id.mot));
        // The index counts from 1, so the first of two words shows "1 / 2".
        assertEquals("1 / 2", text(R.id.indexWord));
        waitForEntry(0, "chat");
        waitForEntry(1, "chien");
        assertEquals("file://" + app.getFilesDir().getAbsolutePath() + "/html/mydata0.html", shadowOf(webView(0)).getLastLoadedUrl());

        pager.setCurrentItem(1);
        assertEquals("2 / 2", text(R.id.indexWord));
        // Paging updates both the index and the action bar title.
        assertEquals("chien", activity.getActionBar().getTitle());

        activity.findViewById(R.id.marque_button).performClick();
        activity.findViewById(R.id.pepite_button).performClick();
        // Idling lets the pages refresh their indicators after the two toggles.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(HistoriqueSupport.wordIn(HistoriqueSupport.marque, Mot.createWord("chien")));
        assertTrue(HistoriqueSupport.wordIn(HistoriqueSupport.pepite, Mot.createWord("chien")));
        assertEquals(View.VISIBLE, page(1).findViewById(R.id.inMarqueListe).getVisibility());
        assertEquals(View.VISIBLE, page(1).findViewById(R.id.inPepiteListe).getVisibility());
        // The indicators belong to each page: the first page, whose word was not marked, stays
        // invisible.
        assertEquals(View.INVISIBLE, page(0).findViewById(R.id.inMarqueListe).getVisibility());

        // A second click on the mark button removes the mark.
        activity.findViewById(R.id.marque_button).performClick();
        assertFalse(HistoriqueSupport.wordIn(HistoriqueSupport.marque, Mot.createWord("chien")));
        assertEquals(View.INVISIBLE, page(1).findViewById(R.id.inMarqueListe).getVisibility());

        // Marked again, the word is in the history's "Mots marqués".
        activity.findViewById(R.id.marque_button).performClick();
        activity.findViewById(R.id.histo_button).performClick();
        ((TabHost) activity.findViewById(android.R.id.tabhost)).setCurrentTab(1);
        shadowOf(Looper.getMainLooper()).idle();
        // Tab 1 of the history holds the marked words; the one marked word is its only row.
        ExpandableListView marked = (ExpandableListView) activity.histoFragment.getFrag(1).getView().findViewById(android.R.id.list);
        assertEquals(1, marked.getCount());
        assertEquals("chien", ((TextView) marked.getChildAt(0).findViewById(R.id.txmot)).getText().toString());
    }

    @Test
    public void wordLinksOpenInThePageAndTheLinkButtonsStepBack() throws Exception {
        waitForEntry(0, "chat");
        WebView web = webView(0);
        View links = page(0).findViewById(R.id.link_histo_layout);
        View previous = page(0).findViewById(R.id.btn_link_histo_previous);
        View next = page(0).findViewById(R.id.btn_link_histo_next);
        assertEquals(View.GONE, links.getVisibility());

        // A word link as the WebView sends it, accented letters encoded in UTF-8.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "navigate?ref=%C3%A9cran"));
        waitForEntry(0, "écran");
        // Once a link has been followed, the link history buttons appear.
        assertEquals(View.VISIBLE, links.getVisibility());

        // A double click: the page script hands the paragraph and the word's place to the app.
        JSInterface js = (JSInterface) shadowOf(web).getJavascriptInterface("jsinterface");
        js.initParagraphText("Va à la ferme");
        // Offset 8 and length 5 pick "ferme" in "Va à la ferme".
        js.initStartIndex(8);
        js.initWordLength(5);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "navigate?dblclick");
        waitForEntry(0, "ferme");
        // The newest entry has no next one.
        assertFalse(next.isEnabled());

        // Previous steps back one entry at a time: ferme, écran, chat. At the first entry previous
        // is disabled, and next steps forward again.
        previous.performClick();
        waitForEntry(0, "écran");
        assertTrue(next.isEnabled());
        previous.performClick();
        waitForEntry(0, "chat");
        assertFalse(previous.isEnabled());
        next.performClick();
        waitForEntry(0, "écran");
    }

    /** Threads of the loads' pool that run, then definition loads that wait for the engine. */
    private static int[] loads() {
        // n[0] counts running threads whose name starts with AsyncTask; n[1] counts blocked
        // threads whose stack contains LoadMiniDefsTask.
        int[] n = new int[2];
        for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
            if (t.getKey().getName().startsWith("AsyncTask") && t.getKey().getState() == Thread.State.RUNNABLE) n[0]++;
            if (t.getKey().getState() == Thread.State.BLOCKED)
                for (StackTraceElement f : t.getValue())
                    if (f.getClassName().endsWith("WordFragment$LoadMiniDefsTask")) {
                        n[1]++;
                        break;
                    }
        }
        return n;
    }

    /** Until that many pool threads run and that many loads wait for the engine (-1: any). */
    private static Callable<Boolean> loads(final int running, final int waiting) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                int[] n = loads();
                // A waiting value of -1 skips the second count.
                return n[0] == running && (waiting < 0 || n[1] == waiting);
            }
        };
    }

    @Test
    public void theLastLinkTappedIsShownWhenItsLoadOverlapsAnEarlierOne() throws Exception {
        waitForEntry(0, "chat");
        waitForEntry(1, "chien");
        final WebView web = webView(0);
        // Two links tapped one after the other while the engine is busy with something else.
        synchronized (DimManager.getInstance()) {
            shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "navigate?ref=%C3%A9cran");
            waitFor(loads(0, 1));
            shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "navigate?ref=ferme");
            // Waits only until no pool thread is running, so both loads are parked on the lock
            // when it is released.
            waitFor(loads(0, -1));
        }
        // After the release both loads run, and the page must end on the word tapped last.
        waitForEntry(0, "ferme");
        // Waits until no load is running or blocked before rereading the file, so the earlier load
        // cannot overwrite it afterwards.
        waitFor(loads(0, 0));
        assertEquals("ferme", headword(0));
    }

    @Test
    @Config(qualifiers = "large")
    public void onALargeScreenTheCaughtWordsListBesideThePagerJumpsToAWord() {
        ListView list = (ListView) activity.findViewById(R.id.list_catch);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("chien", ((TextView) list.getChildAt(1).findViewById(R.id.tx_mot)).getText().toString());

        // Clicking row 1 moves the pager to position 1 and updates the index.
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2 / 2", text(R.id.indexWord));
    }
}
