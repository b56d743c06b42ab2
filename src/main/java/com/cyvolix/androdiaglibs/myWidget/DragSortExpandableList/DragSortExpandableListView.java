package com.cyvolix.androdiaglibs.myWidget.DragSortExpandableList;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.cyvolix.androdiaglibs.R;

/**
 * ExpandableListView whose rows can be moved by their drag_handle view while dragging is enabled.
 * Positions given to the DropListener are flat list positions: each group takes one, followed by
 * one per child of an expanded group. The target position is counted on the list once the dragged
 * row has been taken out of it.
 */
public class DragSortExpandableListView extends ExpandableListView {

	public interface DropListener {
		void drop(int from, int to);
	}

	public interface RemoveListener {
		void remove(int which);
	}

	private DropListener dropListener;
	private RemoveListener removeListener;
	private boolean dragEnabled = false;
	private boolean canCollapse = true;

	// Flat position of the row being dragged, -1 when no drag is running.
	private int dragFrom = -1;
	private View dragView;
	private float downY;

	public DragSortExpandableListView(Context context) {
		super(context);
	}

	public DragSortExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DragSortExpandableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setDropListener(DropListener listener) {
		dropListener = listener;
	}

	public void setRemoveListener(RemoveListener listener) {
		removeListener = listener;
	}

	public void setDragEnabled(boolean enabled) {
		dragEnabled = enabled;
	}

	/**
	 * With false, collapseGroup leaves every group open and returns false.
	 */
	public void setCanCollapse(boolean can) {
		canCollapse = can;
	}

	@Override
	public boolean collapseGroup(int groupPos) {
		return canCollapse && super.collapseGroup(groupPos);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN && startDrag((int) ev.getX(), (int) ev.getY())) {
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (dragFrom == -1) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			dragView.setTranslationY(ev.getY() - downY);
			break;
		case MotionEvent.ACTION_UP:
			int from = dragFrom;
			int to = dropPosition((int) ev.getY());
			stopDrag();
			if (dropListener != null) {
				dropListener.drop(from, to);
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			stopDrag();
			break;
		default:
			break;
		}
		return true;
	}

	/**
	 * Starts a drag when the touch falls on the visible drag handle of a row that may move.
	 * Groups whose ExpandableGroup says isCanDragAndDrop() false (the folders) never move.
	 */
	private boolean startDrag(int x, int y) {
		if (!dragEnabled) {
			return false;
		}
		int pos = pointToPosition(x, y);
		if (pos == INVALID_POSITION) {
			return false;
		}
		View row = getChildAt(pos - getFirstVisiblePosition());
		View handle = row == null ? null : row.findViewById(R.id.drag_handle);
		if (handle == null || handle.getVisibility() != VISIBLE || !(row instanceof ViewGroup)) {
			return false;
		}
		Rect r = new Rect(0, 0, handle.getWidth(), handle.getHeight());
		((ViewGroup) row).offsetDescendantRectToMyCoords(handle, r);
		if (!r.contains(x - row.getLeft(), y - row.getTop())) {
			return false;
		}
		long packed = getExpandableListPosition(pos);
		ExpandableListAdapter adapter = getExpandableListAdapter();
		if (getPackedPositionType(packed) == PACKED_POSITION_TYPE_GROUP) {
			Object group = adapter.getGroup(getPackedPositionGroup(packed));
			if (group instanceof ExpandableGroup && !((ExpandableGroup<?>) group).isCanDragAndDrop()) {
				return false;
			}
		}
		dragFrom = pos;
		dragView = row;
		downY = y;
		row.setAlpha(0.6f);
		return true;
	}

	/**
	 * The row under the finger, by its laid-out place (the dragged row's shift is left out),
	 * gives the place where the dragged row ends up; above the rows is the first visible place
	 * and below them the last.
	 */
	private int dropPosition(int y) {
		int first = getFirstVisiblePosition();
		int to = y < getChildAt(0).getTop() ? first : getLastVisiblePosition();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (y >= child.getTop() && y < child.getBottom()) {
				to = first + i;
				break;
			}
		}
		return Math.min(to, getCount() - 1);
	}

	private void stopDrag() {
		dragView.setTranslationY(0);
		dragView.setAlpha(1f);
		dragView = null;
		dragFrom = -1;
	}
}
