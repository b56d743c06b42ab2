/*
 * Contract for views that can start a drag and learn how its drop ended.
 */
package com.cyvolix.dixel.jeux.draganddrop;

import android.view.View;

public interface DragSource {
	void setDragController(DragController dragger);

	void onDropCompleted(View target, Lettre info, boolean success);
	
	boolean allowDrag();
}
