package com.cyvolix.dixel.jeux.draganddrop;

import android.graphics.Rect;

/**
 * Implemented by views a dragged letter can be dropped on. The DragController finds the target
 * under the finger with the View methods below, then calls the drag methods with raw screen
 * coordinates.
 */
public interface DropTarget {

	void onDrop(DragSource source, int x, int y, int xOffset, int yOffset,
			DragView dragView, Lettre dragInfo);

	void onDragEnter(DragSource source, int x, int y, int xOffset, int yOffset,
			DragView dragView, Lettre dragInfo);

	void onDragOver(DragSource source, int x, int y, int xOffset, int yOffset,
			DragView dragView, Lettre dragInfo);

	void onDragExit(DragSource source, int x, int y, int xOffset, int yOffset,
			DragView dragView, Lettre dragInfo);

	boolean acceptDrop(DragSource source, int x, int y, int xOffset, int yOffset,
			DragView dragView, Lettre dragInfo);

	Rect estimateDropLocation(DragSource source, int x, int y, int xOffset, int yOffset,
			DragView dragView, Rect recycle, Lettre dragInfo);

	// Implemented by View.
	void getHitRect(Rect outRect);

	void getLocationOnScreen(int[] loc);

	int getLeft();

	int getTop();
}
