/*
 * Robolectric tests that drive the history screen of MainDicoActivity on its marked-words tab.
 * Each test fills the static HistoriqueSupport.marque list before it opens the activity through
 * the base class's open or start, then uses openMarked to reach the tab. It acts through clicks,
 * dialog buttons, menu items and raw touch events, and idles the main looper after each step. It
 * checks the result in the static lists, usually through marked(), which turns the list's order
 * and folder contents into one string.
 */
package com.cyvolix.dixel.dictionnaire.historique;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.ViewFlipper;

import com.cyvolix.dixel.classes_support.GroupWordDeletable;
import com.cyvolix.dixel.classes_support.Mot;
import com.cyvolix.dixel.classes_support.WordDeletable;
import com.cyvolix.dixel.decouverte.historique.DossierDialogFragment;
import com.cyvolix.dixel.dictionnaire.DicoTestBase;
import com.cyvolix.dixel.dictionnaire.MainDicoActivity;
import com.cyvolix.dixel.statics.HistoriqueSupport;

import ean9782321006534.com.lerobertmobile.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;

/** The dictionary's history: recent searches, marked words and pépites, and their edit mode. */
@RunWith(RobolectricTestRunner.class)
public class DicoHistoFragmentTest extends DicoTestBase {

	/**
	 * Each word is appended as an entry with an empty group name and one WordDeletable built with
	 * false, so the order of the arguments is the list's order.
	 */
	private static void mark(String... words) {
		for (String w : words) {
			HistoriqueSupport.marque.add(new GroupWordDeletable("", new WordDeletable(Mot.createWord(w), false)));
		}
	}

	/**
	 * Builds strings such as "maison Animaux[chat]". A solo entry adds its word's canon; a folder
	 * adds its name and "[", then each item's canon with no separator, then "]". Each entry ends
	 * with a space, and trim drops the last one. An empty folder reads "Animaux[]".
	 */
	private static String marked() {
		StringBuilder b = new StringBuilder();
		for (GroupWordDeletable g : HistoriqueSupport.marque) {
			b.append(g.isFolder() ? g.getGroupName() + "[" : g.getSoloItem().getWord().getCanon());
			for (WordDeletable w : g.getListe_items()) b.append(w.getWord().getCanon());
			b.append(g.isFolder() ? "] " : " ");
		}
		return b.toString().trim();
	}

	/** Opens the history on the marked words, in edit mode when asked. */
	private DicoHistoFragment openMarked(MainDicoActivity a, boolean edit) {
		// The fragment is found by its "histo" tag; if it is missing, getView throws before any
		// assertion runs.
		DicoHistoFragment h = (DicoHistoFragment) a.getSupportFragmentManager().findFragmentByTag("histo");
		((TabHost) h.getView().findViewById(android.R.id.tabhost)).setCurrentTab(DicoHistoFragment.MOT_MARQUE);
		// The looper idles so the tab switch settles before the edit button is pressed.
		idle();
		// In this state the edit button's label is the "termine" string, and the new-folder button
		// shows, as the next test checks.
		if (edit) a.findViewById(R.id.btn_endModif).performClick();
		idle();
		return h;
	}

	@Test
	public void threeTabsAndAWordOpensFromTheList() {
		mark("chat");
		MainDicoActivity a = open(1);
		DicoHistoFragment h = openMarked(a, false);
		assertEquals(3, ((TabHost) h.getView().findViewById(android.R.id.tabhost)).getTabWidget().getTabCount());
		assertEquals(app.getString(R.string.mots_marques), a.getActionBar().getTitle());

		// Outside edit mode, a click on row 0 opens that word: the viewer child is shown, and the
		// word becomes the first recent search.
		h.getFrag(DicoHistoFragment.MOT_MARQUE).getListView().performItemClick(null, 0, 0);
		idle();
		assertEquals(MainDicoActivity.WATCH, ((ViewFlipper) a.findViewById(R.id.dico_fragment_container)).getDisplayedChild());
		assertEquals("chat", HistoriqueSupport.recherche_recentes.get(0).getSoloItem().getWord().getCanon());
	}

	@Test
	public void editModeDeletesTheTickedWordsMakesAFolderAndEmptiesTheList() {
		mark("chat", "maison");
		MainDicoActivity a = open(1);
		DicoHistoFragment h = openMarked(a, true);
		assertEquals(app.getString(R.string.termine), ((Button) a.findViewById(R.id.btn_endModif)).getText().toString());
		assertEquals(View.VISIBLE, a.findViewById(R.id.btn_newdossier).getVisibility());

		// Row 0 is "chat", since it was marked first; ticking its checkbox selects it for
		// deletion.
		h.getFrag(DicoHistoFragment.MOT_MARQUE).getListView().getChildAt(0).findViewById(R.id.checkBoxSupp).performClick();
		a.findViewById(R.id.btn_delete).performClick();
		// The negative button of the confirmation dialog is the one that deletes here, as the
		// result "maison" shows.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertEquals("maison", marked());

		a.findViewById(R.id.btn_newdossier).performClick();
		idle();
		// The folder dialog is looked up by its fragment tag so the test can type a name and press
		// its positive button.
		DossierDialogFragment folder = (DossierDialogFragment) a.getSupportFragmentManager().findFragmentByTag("dossier_fragment_layout");
		folder.getEditFolderName().setText("Animaux");
		((AlertDialog) folder.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		// The new folder is appended after the remaining word and holds no items.
		assertEquals("maison Animaux[]", marked());

		// The clear action comes from the options menu; pressing the neutral button of its dialog
		// empties the marked list.
		shadowOf(a).getOptionsMenu().performIdentifierAction(R.id.menu_vider, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		idle();
		assertTrue(HistoriqueSupport.marque.isEmpty());
	}

	@Test
	public void inEditModeATapOnAWordKeepsTheHistoryShown() {
		mark("chat");
		MainDicoActivity a = open(1);
		DicoHistoFragment h = openMarked(a, true);
		// In edit mode the same row click leaves the history child displayed instead of opening
		// the viewer.
		h.getFrag(DicoHistoFragment.MOT_MARQUE).getListView().performItemClick(null, 0, 0);
		idle();
		assertEquals(MainDicoActivity.HISTO, ((ViewFlipper) a.findViewById(R.id.dico_fragment_container)).getDisplayedChild());
	}

	@Test
	public void aFolderDialogClosedByATapOutsideLeavesTheNextPauseWhole() {
		// The controller is kept so that the activity can be paused and resumed later.
		ActivityController<MainDicoActivity> c = start(1);
		openMarked(c.get(), true);
		c.get().findViewById(R.id.btn_newdossier).performClick();
		idle();
		// An ACTION_OUTSIDE event at (-10, -10) closes the folder dialog as a tap outside it
		// would, without either button.
		ShadowAlertDialog.getLatestDialog().onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, -10, -10, 0));
		idle();
		// The pause and resume must run without throwing, and the marked list must stay empty, so
		// closing the dialog this way adds no folder.
		pauseAndResume(c);
		assertTrue(HistoriqueSupport.marque.isEmpty());
	}

	@Test
	public void dragReordersAndMovesAWordIntoAFolder() {
		mark("chat", "maison");
		// An empty folder is appended as the third row, after "chat" and "maison".
		HistoriqueSupport.marque.add(new GroupWordDeletable("Animaux", new ArrayList<WordDeletable>()));
		MainDicoActivity a = open(1);
		DicoHistoFragment h = openMarked(a, true);
		View list = h.getFrag(DicoHistoFragment.MOT_MARQUE).getListView();

		// Dragging row 0 onto row 1 swaps the two words.
		drag(list, 0, 1);
		assertEquals("maison chat Animaux[]", marked());
		// Dragging "chat", now row 1, onto the folder's row puts it inside the folder instead of
		// reordering it.
		drag(list, 1, 2);
		assertEquals("maison Animaux[chat]", marked());
	}

	/**
	 * Sends one drag gesture straight to the list. The finger goes down on the source row's drag
	 * handle, moves to the middle of the target row 50 ms later and lifts there at 100 ms, then
	 * the looper idles. The y values use the rows' getTop, which is measured inside the list, and
	 * this matches dispatching to the list itself.
	 */
	private static void drag(View list, int fromRow, int toRow) {
		android.view.ViewGroup l = (android.view.ViewGroup) list;
		View from = l.getChildAt(fromRow);
		View handle = from.findViewById(com.cyvolix.androdiaglibs.R.id.drag_handle);
		float x = handle.getLeft() + handle.getWidth() / 2f;
		float y0 = from.getTop() + from.getHeight() / 2f;
		float y1 = l.getChildAt(toRow).getTop() + l.getChildAt(toRow).getHeight() / 2f;
		// All three events share the down time t, so the list sees them as one gesture.
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y0, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y1, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y1, 0));
		idle();
	}
}
