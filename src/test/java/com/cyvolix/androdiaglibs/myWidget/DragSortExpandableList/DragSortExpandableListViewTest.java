/*
 * Tests the drag and collapse rules of DragSortExpandableListView on the layout and adapter used
 * for the history. Setup fills the list with three groups, one of them a folder of two words that
 * is expanded, and records each drop callback as a from/to pair. The drag helper sends a down, a
 * move and an up at row centres. The tests then check which gestures produce drops, and that
 * collapsing is refused while it is switched off.
 */
package com.cyvolix.androdiaglibs.myWidget.DragSortExpandableList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.cyvolix.dixel.classes_support.GroupWordDeletable;
import com.cyvolix.dixel.classes_support.Mot;
import com.cyvolix.dixel.classes_support.WordDeletable;
import com.cyvolix.dixel.decouverte.historique.PepiteAdapter;

import ean9782321006534.com.lerobertmobile.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

/** Drag rules of the history list, on the pépite layouts with the adapter the history uses. */
@RunWith(RobolectricTestRunner.class)
public class DragSortExpandableListViewTest {

	private DragSortExpandableListView list;
	/**
	 * Each drop is appended as {from, to} in the order received, and the tests read the list only
	 * after all gestures.
	 */
	private final ArrayList<int[]> drops = new ArrayList<int[]>();

	private static WordDeletable word(String w) {
		return new WordDeletable(new Mot(w + ",n", w, w), false);
	}

	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		activity.setContentView(R.layout.decouverte_pepite_fragment);
		list = (DragSortExpandableListView) activity.findViewById(android.R.id.list);
		// Flat rows: 0 "abri", 1 folder "Dossier", 2 "bac", 3 "col", 4 "dune".
		ArrayList<GroupWordDeletable> groups = new ArrayList<GroupWordDeletable>();
		groups.add(new GroupWordDeletable("", word("abri")));
		groups.add(new GroupWordDeletable("Dossier", new ArrayList<WordDeletable>(Arrays.asList(word("bac"), word("col")))));
		groups.add(new GroupWordDeletable("", word("dune")));
		PepiteAdapter adapter = new PepiteAdapter(activity, groups);
		adapter.setDeleting(true);
		list.setAdapter(adapter);
		// Expanding the folder shows its two words as rows, giving the five flat rows that
		// getChildAt indexes in the tests.
		list.expandGroup(1);
		list.setDropListener(new DragSortExpandableListView.DropListener() {
			@Override
			public void drop(int from, int to) {
				drops.add(new int[] {from, to});
			}
		});
		// Idling the main looper runs the pending layout, so the rows exist before any test calls
		// getChildAt.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void drag(int fromRow, float fromX, int toRow) {
		View from = list.getChildAt(fromRow);
		View to = list.getChildAt(toRow);
		// The gesture aims at the vertical centres of both rows and keeps one x throughout, so a
		// drag started on the handle column stays there.
		float y0 = from.getTop() + from.getHeight() / 2f;
		float y1 = to.getTop() + to.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		// The move jumps straight to the target row in one step, and the up at that same point
		// ends the drag.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y0, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, fromX, y1, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, fromX, y1, 0));
	}

	private float handleX(int row) {
		View handle = list.getChildAt(row).findViewById(com.cyvolix.androdiaglibs.R.id.drag_handle);
		return handle.getLeft() + handle.getWidth() / 2f;
	}

	@Test
	public void rowDraggedByItsHandleDropsAtFlatPositions() {
		list.setDragEnabled(true);
		assertEquals(5, list.getChildCount());

		// Expected positions count the folder row, so row 3 is "col" and a drop past "dune"
		// reports 4.
		drag(0, handleX(0), 4);
		drag(3, handleX(3), 0);

		assertEquals(2, drops.size());
		assertTrue(Arrays.equals(new int[] {0, 4}, drops.get(0)));
		assertTrue(Arrays.equals(new int[] {3, 0}, drops.get(1)));
	}

	@Test
	public void noDragOffTheHandleOnAFolderOrWhileDisabled() {
		// This gesture runs before setDragEnabled(true), so it checks that dragging starts out
		// disabled.
		drag(0, handleX(0), 4);
		list.setDragEnabled(true);
		// An x of 5 grabs row 0 at its left edge, off its handle.
		drag(0, 5, 4);
		// Row 1 is the folder, grabbed near its right edge.
		drag(1, list.getWidth() - 5, 4);

		assertTrue(drops.isEmpty());
	}

	@Test
	public void groupsStayOpenWhileCollapseIsOff() {
		list.setCanCollapse(false);
		// While collapse is off, collapseGroup returns false and the folder stays expanded.
		assertFalse(list.collapseGroup(1));
		assertTrue(list.isGroupExpanded(1));

		list.setCanCollapse(true);
		assertTrue(list.collapseGroup(1));
		assertFalse(list.isGroupExpanded(1));
	}
}
