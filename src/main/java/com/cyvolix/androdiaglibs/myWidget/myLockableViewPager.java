package com.cyvolix.androdiaglibs.myWidget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

// dispatchTouchEvent, au deplacement il regarde la direction et bloque le swipe si besoin

public class myLockableViewPager extends ViewPager {

	
	private boolean lockLeft = false;
	private boolean lockRight = false;

	// utilise dans le override de dispatchTouchEvent()
	private boolean lockSwipe = false;
	private float lastX = 0;
	
	public myLockableViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public myLockableViewPager(Context context) {
		super(context);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastX = ev.getX();
			return super.dispatchTouchEvent(ev);
		case MotionEvent.ACTION_MOVE:
			// Direction is measured against the previous event, not the ACTION_DOWN point. Equal x
			// never locks. An increasing x is checked against lockRight.
			if ((lastX < ev.getX() && lockRight) || (lastX > ev.getX() && lockLeft)) {
				lockSwipe = true;
			} else {
				lockSwipe = false;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			lockSwipe = false;
			break;
		}
		
		// This is updated on every event so each MOVE compares only against the one before it.
		lastX = ev.getX();
		// lockSwipe keeps its last MOVE value; an UP or CANCEL always reaches the pager so it ends the drag.
		return lockSwipe ? false : super.dispatchTouchEvent(ev);
	}	
	
	public boolean isLockLeft() {
		return lockLeft;
	}

	public void setLockLeft(boolean lockLeft) {
		this.lockLeft = lockLeft;
	}

	public boolean isLockRight() {
		return lockRight;
	}

	public void setLockRight(boolean lockRight) {
		this.lockRight = lockRight;
	}	
	
}
