/*
 * A TextView grid cell that acts as both drag source and drop target. It always allows drags and
 * takes a dropped letter as its text. It swaps its background on enter and exit, and while hovered
 * it keeps the drag image snapped to its own screen position. It accepts drops only after
 * mCellNumber has been set to a grid position, which GridGameAdapter does when binding.
 */
package com.cyvolix.dixel.jeux.draganddrop;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import ean9782321006534.com.lerobertmobile.R;

public class GridCell extends TextView implements DragSource, DropTarget {

	/** Position of this cell in its grid. */
	public int mCellNumber = -1;

	/**
	 * Parent grid, assigned by GridGameAdapter each time the cell is bound.
	 */
	public GridView mGrid;

	public GridCell(Context context) {
		super(context);
	}

	public GridCell(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GridCell(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public boolean allowDrag() {
		return true;
	}

	/**
	 * The controller is not stored, so the cell behaves the same whatever is passed.
	 */
	public void setDragController(DragController dragger) {
	}

	/**
	 * On a successful drop the target view is enabled again, and nothing changes on failure.
	 */
	public void onDropCompleted(View target, Lettre dragInfo, boolean success) {
		if (success) {
			target.setEnabled(true);
		}
	}

	public void onDrop(DragSource source, int x, int y, int xOffset,
			int yOffset, DragView dragView, Lettre dragInfo) {

		// Only the text changes here; the background and enabled state are left as they are.
		this.setText(dragInfo.getLettre());
	}

	public void onDragEnter(DragSource source, int x, int y, int xOffset,
			int yOffset, DragView dragView, Lettre dragInfo) {
		this.setBackgroundResource(R.drawable.lettre);

		int[] loc = new int[2];
		this.getLocationOnScreen(loc);

		// When the pointer y is below the cell's bottom edge on screen, the drag image is placed
		// 50 lower. Otherwise it snaps to the cell's top-left corner plus the offsets, whatever x
		// is.
		if(y > (loc[1] + this.getHeight())){
			dragView.move(loc[0] + xOffset, (loc[1] + yOffset + 50));
		}else{
			dragView.move(loc[0] + xOffset, (loc[1] + yOffset));
		}


	}

	/**
	 * Repeats the snapping from onDragEnter on every move, so the image stays pinned to this cell.
	 */
	public void onDragOver(DragSource source, int x, int y, int xOffset,
			int yOffset, DragView dragView, Lettre dragInfo) {
		int[] loc = new int[2];
		this.getLocationOnScreen(loc);

		if(y > (loc[1] + this.getHeight())){
			dragView.move(loc[0] + xOffset, (loc[1] + yOffset + 50));
		}else{
			dragView.move(loc[0] + xOffset, (loc[1] + yOffset));
		}
	}

	public void onDragExit(DragSource source, int x, int y, int xOffset,
			int yOffset, DragView dragView, Lettre dragInfo) {

		this.setBackgroundResource(R.drawable.lettre_noms_jeux);
	}

	public boolean acceptDrop(DragSource source, int x, int y, int xOffset,
			int yOffset, DragView dragView, Lettre dragInfo) {

		// mCellNumber stays -1 until an adapter binds the cell, so unbound cells refuse drops.
		if (mCellNumber >= 0) {
			return true;
		}
		return false;
	}

	@Override
	public Rect estimateDropLocation(DragSource source, int x, int y,
			int xOffset, int yOffset, DragView dragView, Rect recycle, Lettre dragInfo) {
		return null;
	}

	@Override
	public String toString() {

		return "GridCell " + mCellNumber;
	}
}
