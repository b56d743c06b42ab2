/*
 * Runs the dictionary under the "large" qualifier, where the search switcher and the watch
 * fragment share one screen. One test checks the ClearableEditText clear icon: its appearance and
 * disappearance, which part of the field clears text, and the list and counter after a clear. The
 * other checks that the history pane is still shown after a pause and resume.
 */
package com.cyvolix.dixel.dictionnaire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.cyvolix.androdiaglibs.myWidget.ClearableEditText;

import ean9782321006534.com.lerobertmobile.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The dictionary on a tablet: search (or history) and the definition side by side. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "large")
public class MainDicoActivityLargeTest extends DicoTestBase {

	/**
	 * Sends a down and an up 10 ms apart at mid-height, so the field sees a complete tap at x.
	 */
	private static void tap(ClearableEditText field, float x) {
		float y = field.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		field.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		field.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
	}

	@Test
	public void theSearchFieldSearchesAndItsClearButtonEmptiesFieldAndList() throws Exception {
		MainDicoActivity a = open(0);
		assertNotNull(a.findViewById(R.id.search_switcher));
		assertNotNull(a.getSupportFragmentManager().findFragmentById(R.id.dico_fragment_watch).getView());
		ClearableEditText field = (ClearableEditText) a.findViewById(R.id.seekBar);
		// Index 2 of getCompoundDrawables is the right-hand drawable, the clear icon, which is
		// absent while the field is empty.
		assertNull(field.getCompoundDrawables()[2]);

		field.setText("maire");
		waitForList(a);
		assertEquals(2, results(a).getCount());
		assertNotNull(field.getCompoundDrawables()[2]);
		// A tap in the middle of the text leaves the text as it is; only the icon clears.
		tap(field, field.getWidth() / 2f);
		assertEquals("maire", field.getText().toString());

		// getPaddingRight excludes the compound drawable, so this x lies 5 px inside the clear
		// icon's right edge.
		tap(field, field.getWidth() - field.getPaddingRight() - 5);
		waitForList(a);
		assertEquals("", field.getText().toString());
		assertEquals(0, results(a).getCount());
		// Zero words gives the singular label "0 mot".
		assertEquals("0 mot", ((TextView) a.findViewById(R.id.tx_nbmots)).getText().toString());
		assertNull(field.getCompoundDrawables()[2]);
	}

	@Test
	public void aPauseKeepsTheHistoryPaneShown() {
		ActivityController<MainDicoActivity> c = start(0);
		MainDicoActivity a = c.get();
		ViewSwitcher left = (ViewSwitcher) a.findViewById(R.id.search_switcher);
		a.findViewById(R.id.btn_dico_histo).performClick();
		assertEquals(MainDicoActivity.HISTO, left.getDisplayedChild());

		// After home and return, the switcher still shows the history pane rather than falling
		// back to search.
		pauseAndResume(c);
		assertEquals(MainDicoActivity.HISTO, left.getDisplayedChild());
	}
}
