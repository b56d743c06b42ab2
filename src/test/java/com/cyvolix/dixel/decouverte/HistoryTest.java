/*
 * Tests the discovery activity's history screen over the static lists kept in HistoriqueSupport.
 * Before each test the engine is started, the lists are reloaded, and then the data is added: two
 * catches (OLD with chat and chien, NEW with maison), two marked words and one pépite. The
 * activity is then built with no catch list, so it opens on the history. Helpers reach each tab's
 * list through histoFragment, send synthetic touches, press dialog buttons, and take the activity
 * through pause and resume. The last tests count rows in the HISTORIQUE database and join the save
 * threads, so the lists can be reloaded as a new process would load them.
 */
package com.cyvolix.dixel.decouverte;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.cyvolix.androdiaglibs.myWidget.DragSortExpandableList.DragSortExpandableListView;
import com.cyvolix.androdiaglibs.myWidget.myHeaderListView.MyHeaderListView;
import com.cyvolix.dixel.application.DixelApplication;
import com.cyvolix.dixel.classes_support.GroupWordDeletable;
import com.cyvolix.dixel.classes_support.Mot;
import com.cyvolix.dixel.classes_support.WordDeletable;
import com.cyvolix.dixel.statics.HistoriqueSupport;

import ean9782321006534.com.lerobertmobile.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

/** The history of the discovery: catches, marked words and pépites, edited and kept. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

    /**
     * Header text of the catch that the list must show second, after NEW.
     */
    private static final String OLD = "Cueillette du : 2024/01/05 à 10:00:00";
    private static final String NEW = "Cueillette du : 2024/03/01 à 08:30:00";

    private DixelApplication app;
    private ActivityController<MainDecouverteActivity> controller;
    private MainDecouverteActivity activity;

    /**
     * Each canon goes through createWord, so the engine must already be started.
     */
    private static ArrayList<Mot> words(String... canons) {
        ArrayList<Mot> l = new ArrayList<Mot>();
        for (String c : canons)
            l.add(Mot.createWord(c));
        return l;
    }

    private static GroupWordDeletable solo(String canon) {
        // An empty group name with one word makes a lone entry, which is how the marked and pépite
        // lists hold single words here.
        return new GroupWordDeletable("", new WordDeletable(Mot.createWord(canon), false));
    }

    @Before
    public void start() {
        app = (DixelApplication) RuntimeEnvironment.getApplication();
        app.initializeMTNJ();
        HistoriqueSupport.all_historique = null;
        HistoriqueSupport.checkList(app);
        HistoriqueSupport.addListeHisto(OLD, words("chat", "chien"));
        HistoriqueSupport.addListeHisto(NEW, words("maison"));
        HistoriqueSupport.marque.add(solo("arbre"));
        HistoriqueSupport.marque.add(solo("fleur"));
        HistoriqueSupport.pepite.add(solo("livre"));
        // Opened as the falling screen's history button does: no catch list.
        controller = Robolectric.buildActivity(MainDecouverteActivity.class).setup();
        activity = controller.get();
    }

    private View page(int tab) {
        return activity.histoFragment.getFrag(tab).getView();
    }

    private MyHeaderListView catches() {
        return (MyHeaderListView) page(0).findViewById(android.R.id.list);
    }

    private View shown() {
        ViewSwitcher switcher = (ViewSwitcher) activity.findViewById(R.id.decouverte_fragment_container);
        // The switcher's current view tells whether the history or a catch's pager is on screen.
        return switcher.getCurrentView();
    }

    private String canonAt(ListView list, int position) {
        // getChildAt counts from the first visible row, so the adapter position is shifted by it.
        return ((TextView) list.getChildAt(position - list.getFirstVisiblePosition()).findViewById(R.id.tx_mot)).getText().toString();
    }

    private void tab(int index) {
        ((TabHost) activity.findViewById(android.R.id.tabhost)).setCurrentTab(index);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void clickDialogButton(int which) {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The down time is the current clock and the event time adds the offset given, so a long press
     * is a down at 0 and an up at 1000. The events are not recycled.
     */
    private void touch(View v, int action, float x, float y, long time) {
        long down = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(down, down + time, action, x, y, 0));
    }

    /** Home (or the screen locking), then back to the screen. */
    private void pauseAndResume() {
        // Saves the state and stops, then restarts without destroying the activity, as leaving for
        // the home screen does.
        controller.pause().saveInstanceState(new Bundle()).stop().restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theHistoryStaysShownWithItsTitleHoweverOftenTheScreenIsLeft() {
        // Repeated twice, so the shown view and the title are checked after more than one return.
        for (int i = 0; i < 2; i++) {
            pauseAndResume();
            assertSame(activity.histoFragment.getView(), shown());
            assertEquals(app.getString(R.string.cueillettes_recentes), activity.getActionBar().getTitle());
        }
        // A catch opened from it stays shown too, and Back still goes back to the history.
        catches().performItemClick(catches().getChildAt(1), 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        pauseAndResume();
        assertEquals("maison", ((TextView) activity.findViewById(R.id.mot)).getText().toString());
        assertEquals("maison", activity.getActionBar().getTitle());
        activity.onBackPressed();
        assertSame(activity.histoFragment.getView(), shown());
    }

    @Test
    public void theCatchesShowNewestFirstAndATapOpensACatchOrAWord() {
        assertSame(activity.histoFragment.getView(), shown());
        MyHeaderListView list = catches();
        // Each catch brings a header row plus its words: 1 + 1 for NEW and 1 + 2 for OLD make 5
        // rows.
        assertEquals(5, list.getCount());
        // The header row is itself a word with canon "cueillette". Only the first row of a catch
        // shows its list_header text; the rows after it hide it.
        assertEquals("cueillette", canonAt(list, 0));
        assertEquals("maison", canonAt(list, 1));
        assertEquals(NEW, ((TextView) list.getChildAt(0).findViewById(R.id.list_header)).getText().toString());
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.list_header).getVisibility());
        assertEquals(OLD, ((TextView) list.getChildAt(2).findViewById(R.id.list_header)).getText().toString());

        // The catch's header row opens the whole catch.
        list.performItemClick(list.getChildAt(2), 2, 2);
        shadowOf(Looper.getMainLooper()).idle();
        // Root views are compared because the pager sits inside the catch view that the switcher
        // swaps in.
        assertSame(activity.findViewById(R.id.wordPager).getRootView(), shown().getRootView());
        assertEquals("1 / 2", ((TextView) activity.findViewById(R.id.indexWord)).getText().toString());
        assertEquals("chat", ((TextView) activity.findViewById(R.id.mot)).getText().toString());

        activity.onBackPressed();
        assertSame(activity.histoFragment.getView(), shown());
        // A word row opens a catch made of that word alone, "1 / 1".
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertEquals("1 / 1", ((TextView) activity.findViewById(R.id.indexWord)).getText().toString());
        assertEquals("maison", ((TextView) activity.findViewById(R.id.mot)).getText().toString());
    }

    @Test
    public void thePinnedHeaderNamesTheCatchAtTheTopOfTheList() {
        // Fourteen words plus the header fill rows 0 to 14, so row 15 is NEW's header and row 16
        // its word.
        HistoriqueSupport.addListeHisto("Cueillette du : 2024/04/02 à 18:00:00",
                words("arme", "mare", "rame", "ramer", "niche", "lapin", "alpin", "ancre", "nacre", "rance", "aimer", "maire", "argent", "marine"));
        MyHeaderListView list = catches();
        ((BaseAdapter) list.getAdapter()).notifyDataSetChanged();
        TextView header = (TextView) LayoutInflater.from(activity).inflate(R.layout.decouverte_recherche_list_item_header_layout, list, false);
        // The header is inflated and pinned by hand so that its text can be read.
        list.setPinnedHeaderView(header);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Cueillette du : 2024/04/02 à 18:00:00", header.getText().toString());

        // Rows 0-14 are that catch, 15-16 the next one.
        list.setSelection(15);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(15, list.getFirstVisiblePosition());
        // With row 15 at the top, the pinned header switches to the next catch's title.
        assertEquals(NEW, header.getText().toString());
    }

    @Test
    public void editModeComesWithTheButtonOrALongPress() {
        Button edit = (Button) activity.findViewById(R.id.btn_endModif);
        // In edit mode the button reads "termine", delete shows, new folder hides and every row
        // shows its checkbox; a second click leaves edit mode.
        edit.performClick();
        assertEquals(app.getString(R.string.termine), edit.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_delete).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.btn_newdossier).getVisibility());
        assertEquals(View.VISIBLE, catches().getChildAt(1).findViewById(R.id.checkBoxSupp).getVisibility());
        edit.performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.btn_delete).getVisibility());

        // A long press on a row.
        View row = catches().getChildAt(1);
        // The press is aimed at the row's vertical middle, 10 px from the left.
        float y = row.getTop() + row.getHeight() / 2f;
        touch(catches(), MotionEvent.ACTION_DOWN, 10, y, 0);
        // One second of looper time passes the long-press timeout before the finger lifts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        touch(catches(), MotionEvent.ACTION_UP, 10, y, 1000);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_delete).getVisibility());
        assertEquals(View.VISIBLE, catches().getChildAt(1).findViewById(R.id.checkBoxSupp).getVisibility());
    }

    @Test
    public void tickedEntriesAreDeletedAndEmptyingTheCatchesLeavesTheSearches() {
        // One recent search is added so the last deletion can show that searches are kept.
        HistoriqueSupport.recherche_recentes.add(solo("livre"));
        activity.findViewById(R.id.btn_endModif).performClick();

        // Child 3 is chat in OLD; once it is deleted, the count drops to 4 and chien moves up to
        // row 3.
        catches().getChildAt(3).findViewById(R.id.checkBoxSupp).performClick();
        activity.findViewById(R.id.btn_delete).performClick();
        // The neutral button deletes only the ticked rows.
        clickDialogButton(DialogInterface.BUTTON_NEUTRAL);
        assertEquals(4, catches().getCount());
        assertEquals("chien", canonAt(catches(), 3));

        // A ticked header takes its whole catch away.
        catches().getChildAt(0).findViewById(R.id.checkBoxSupp).performClick();
        activity.findViewById(R.id.btn_delete).performClick();
        clickDialogButton(DialogInterface.BUTTON_NEUTRAL);
        assertEquals(1, HistoriqueSupport.all_historique.size());
        assertEquals(OLD, HistoriqueSupport.all_historique.get(0).first);

        activity.findViewById(R.id.btn_delete).performClick();
        // The positive button here empties every catch, while the recent searches keep their one
        // entry.
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, catches().getCount());
        assertEquals(1, HistoriqueSupport.recherche_recentes.size());
    }

    @Test
    public void aNewFolderTakesTheWordsDraggedIntoIt() {
        // Tab 1 holds the marked words.
        tab(1);
        activity.findViewById(R.id.btn_endModif).performClick();
        activity.findViewById(R.id.btn_newdossier).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_folderName)).setText("Jardin");
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        // The new folder is appended after the two lone words, at index 2.
        assertEquals("New Folder : Jardin", ShadowToast.getTextOfLatestToast());
        assertEquals("Jardin", HistoriqueSupport.marque.get(2).getGroupName());

        // Closed by a tap outside it, the next one leaves the screen whole across a pause.
        activity.findViewById(R.id.btn_newdossier).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // An ACTION_OUTSIDE touch closes the dialog without creating a folder; after a pause and
        // resume the marked list still has three entries.
        ShadowAlertDialog.getLatestDialog().onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, -10, -10, 0));
        shadowOf(Looper.getMainLooper()).idle();
        pauseAndResume();
        assertEquals(3, HistoriqueSupport.marque.size());

        // Rows: arbre, fleur, the folder. "arbre" goes into the folder, then back to the top.
        DragSortExpandableListView list = (DragSortExpandableListView) page(1).findViewById(android.R.id.list);
        // Edit mode is left and entered again before dragging.
        activity.findViewById(R.id.btn_endModif).performClick();
        activity.findViewById(R.id.btn_endModif).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Row 0 (arbre) dropped on row 2 goes into the folder: two entries remain, and the folder,
        // now at index 1, holds it.
        drag(list, 0, 2);
        assertEquals(2, HistoriqueSupport.marque.size());
        assertEquals("arbre", HistoriqueSupport.marque.get(1).getListe_items().get(0).getWord().getCanon());
        // Dragged back to the top, arbre becomes a lone entry at index 0 and leaves the folder
        // empty, now at index 2.
        drag(list, 2, 0);
        assertEquals("arbre", HistoriqueSupport.marque.get(0).getSoloItem().getWord().getCanon());
        assertTrue(HistoriqueSupport.marque.get(2).getListe_items().isEmpty());
    }

    @Test
    public void aWordDroppedAmongTheWordsAfterAFolderLandsWhereItIsDropped() {
        tab(1);
        // Rows: the folder Jardin, - chat, - maison, then arbre and fleur on their own.
        HistoriqueSupport.marque.add(0, new GroupWordDeletable("Jardin", new ArrayList<WordDeletable>(Arrays.asList(
                new WordDeletable(Mot.createWord("chat"), false), new WordDeletable(Mot.createWord("maison"), false)))));
        // Refreshes the lists after the static list was changed directly.
        activity.notifyAdapter();
        activity.findViewById(R.id.btn_endModif).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DragSortExpandableListView list = (DragSortExpandableListView) page(1).findViewById(android.R.id.list);
        // "chat" dropped on arbre's row ends up between arbre and fleur; "arbre" on the last row, last.
        drag(list, 1, 3);
        assertEquals("chat", HistoriqueSupport.marque.get(2).getSoloItem().getWord().getCanon());
        assertEquals("fleur", HistoriqueSupport.marque.get(3).getSoloItem().getWord().getCanon());
        // Row 2 is now arbre; dropped on the last row, it ends last at index 3, and the folder
        // keeps only maison.
        drag(list, 2, 4);
        assertEquals("arbre", HistoriqueSupport.marque.get(3).getSoloItem().getWord().getCanon());
        assertEquals(1, HistoriqueSupport.marque.get(0).getListe_items().size());
    }

    /**
     * Presses at the centre of the row's drag handle, converted to list coordinates, at the row's
     * vertical middle. It then moves to the middle of the target row and lifts there, then idles
     * so the drop is applied.
     */
    private void drag(DragSortExpandableListView list, int fromRow, int toRow) {
        View from = list.getChildAt(fromRow);
        View handle = from.findViewById(com.cyvolix.androdiaglibs.R.id.drag_handle);
        int[] h = new int[2], l = new int[2];
        handle.getLocationInWindow(h);
        list.getLocationInWindow(l);
        float x = h[0] - l[0] + handle.getWidth() / 2f;
        float y0 = from.getTop() + from.getHeight() / 2f;
        float y1 = list.getChildAt(toRow).getTop() + list.getChildAt(toRow).getHeight() / 2f;
        touch(list, MotionEvent.ACTION_DOWN, x, y0, 0);
        touch(list, MotionEvent.ACTION_MOVE, x, y1, 50);
        touch(list, MotionEvent.ACTION_UP, x, y1, 100);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int rows(String table) {
        // Opens the history database read-only. Any failure, such as a table not yet created,
        // returns -1 so that polling goes on; the database is closed in every case.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("HISTORIQUE").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try {
            Cursor c = db.rawQuery("select count(*) from " + table, null);
            c.moveToFirst();
            int n = c.getInt(0);
            c.close();
            return n;
        } catch (Exception e) {
            return -1;
        } finally {
            db.close();
        }
    }

    /** The save's threads end before the lists are read again. */
    private static void endSaves() throws InterruptedException {
        // Joins every thread whose stack is inside HistoriqueSupport at the moment of the scan, so
        // saves that are running finish before checkList reads the database again.
        for (Thread t : Thread.getAllStackTraces().keySet())
            for (StackTraceElement e : t.getStackTrace())
                if (e.getClassName().startsWith(HistoriqueSupport.class.getName()))
                    t.join();
    }

    @Test
    public void leavingTwiceInARowWhileAWordIsMarkedKeepsEverything() throws Exception {
        // A long list of recent searches: a save takes a while.
        for (int i = 0; i < 300; i++)
            HistoriqueSupport.recherche_recentes.add(solo(i % 2 == 0 ? "chat" : "chien"));
        // The first pause starts a save of the long list. After the resume a new mark is added,
        // and the second pause starts another save while the first may still be running.
        controller.pause().resume();
        HistoriqueSupport.marque.add(0, solo("chien"));
        controller.pause();
        // The second save has written the new mark.
        CatchViewerTest.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The two marked words plus the new one make three rows.
                return rows("MM_DB") == 3;
            }
        });
        endSaves();

        HistoriqueSupport.all_historique = null;
        HistoriqueSupport.checkList(app);
        // After the reload: both catches, OLD with its header and two words, three marks with the
        // new one first, the pépite, and all 300 searches.
        assertEquals(2, HistoriqueSupport.all_historique.size());
        assertEquals(3, HistoriqueSupport.all_historique.get(1).second.size());
        assertEquals(3, HistoriqueSupport.marque.size());
        assertEquals("chien", HistoriqueSupport.marque.get(0).getSoloItem().getWord().getCanon());
        assertEquals(1, HistoriqueSupport.pepite.size());
        assertEquals(300, HistoriqueSupport.recherche_recentes.size());
    }

    @Test
    public void everythingIsKeptAcrossARestart() throws Exception {
        controller.pause();
        // The catches are saved with their header rows.
        CatchViewerTest.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Five catch rows as in the list (two headers and three words), two marks and one
                // pépite.
                return rows("HISTO_DB") == 5 && rows("MM_DB") == 2 && rows("PEPITE_DB") == 1;
            }
        });
        endSaves();

        // A new process: the lists are built again from the database.
        HistoriqueSupport.all_historique = null;
        HistoriqueSupport.checkList(app);
        assertEquals(2, HistoriqueSupport.all_historique.size());
        assertEquals(NEW, HistoriqueSupport.all_historique.get(0).first);
        // Index 1 is OLD: its header word first, then chat, then chien.
        assertEquals("cueillette", HistoriqueSupport.all_historique.get(1).second.get(0).getWord().getCanon());
        assertEquals("chien", HistoriqueSupport.all_historique.get(1).second.get(2).getWord().getCanon());
        assertEquals("fleur", HistoriqueSupport.marque.get(1).getSoloItem().getWord().getCanon());
        assertEquals("livre", HistoriqueSupport.pepite.get(0).getSoloItem().getWord().getCanon());

        // A new activity built from the reloaded lists shows the same five rows; row 0, NEW's
        // header, opens its catch at maison.
        MainDecouverteActivity again = Robolectric.buildActivity(MainDecouverteActivity.class).setup().get();
        MyHeaderListView list = (MyHeaderListView) again.histoFragment.getFrag(0).getView().findViewById(android.R.id.list);
        assertEquals(5, list.getCount());
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals("maison", ((TextView) again.findViewById(R.id.mot)).getText().toString());
    }
}
