package com.cyvolix.dixel.jeux.draganddrop;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;

/**
 * The layer that holds the letter grids. It hands its touch and key events to the DragController
 * and, while a drag runs, offers the cells of the top grid and of the bottom grid as drop targets.
 */
public class DragLayer extends FrameLayout implements DragController.DragListener {

	private DragController mDragController;
	private GridView mGridTopView;
	private GridView mGridBotView;

	public DragLayer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDragController(DragController controller) {
		mDragController = controller;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		return mDragController.dispatchKeyEvent(event) || super.dispatchKeyEvent(event);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return mDragController.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return mDragController.onTouchEvent(ev);
	}

	@Override
	public boolean dispatchUnhandledMove(View focused, int direction) {
		return mDragController.dispatchUnhandledMove(focused, direction);
	}

	public void onDragStart(DragSource source, Lettre dragInfo, int dragAction) {
		mDragController.setWindowToken(getWindowToken());
		// The bottom cells come last, so they win where the stretched hit areas overlap.
		addDropTargets(mGridTopView);
		addDropTargets(mGridBotView);
	}

	public void onDragEnd() {
		mDragController.removeAllDropTargets();
	}

	private void addDropTargets(GridView grid) {
		for (int i = 0; i < grid.getChildCount(); i++) {
			mDragController.addDropTarget((DropTarget) grid.getChildAt(i));
		}
	}

	public GridView getGridTopView() {
		return mGridTopView;
	}

	public void setGridTopView(GridView grid) {
		mGridTopView = grid;
	}

	public GridView getGridBotView() {
		return mGridBotView;
	}

	public void setGridBotView(GridView grid) {
		mGridBotView = grid;
	}
}
