/*
 * Checks that a pager with its left side locked still ends its drag when the finger lifts after a
 * move in the locked direction. The test builds a three-page pager inside a real activity and
 * starts it on the middle page. A listener copies each scroll state change into the state field.
 * The touch helper then replays one gesture through dispatchTouchEvent, and the test asserts on
 * the last state the listener recorded.
 */
package com.cyvolix.androdiaglibs.myWidget;

import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class myLockableViewPagerTest {

	/**
	 * Last scroll state the listener reported. It starts idle, so the assertion fails only if a
	 * drag began and no later state replaced it.
	 */
	private int state = ViewPager.SCROLL_STATE_IDLE;

	/** A drag to the right (allowed), back to the left (locked), then the finger lifts: the pager stops dragging. */
	@Test
	public void liftAfterLockedMoveEndsDrag() {
		final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		myLockableViewPager pager = new myLockableViewPager(activity);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return 3;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				View v = new View(activity);
				container.addView(v);
				return v;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}
		});
		activity.setContentView(pager);
		shadowOf(Looper.getMainLooper()).idle();
		// The middle page has a neighbour on each side, so the moves meet the lock rather than the
		// pager's edge.
		pager.setCurrentItem(1, false);
		pager.setLockLeft(true);
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int s) {
				state = s;
			}
		});
		long t = SystemClock.uptimeMillis();
		// All events share the same down time, so they form one gesture: x goes 100, 140, 180
		// (rightward, allowed), then back to 150 (leftward, locked), and lifts at 150.
		touch(pager, t, t, MotionEvent.ACTION_DOWN, 100);
		touch(pager, t, t + 20, MotionEvent.ACTION_MOVE, 140);
		touch(pager, t, t + 40, MotionEvent.ACTION_MOVE, 180);
		touch(pager, t, t + 60, MotionEvent.ACTION_MOVE, 150);
		touch(pager, t, t + 80, MotionEvent.ACTION_UP, 150);
		assertNotEquals("still dragging after the lift", ViewPager.SCROLL_STATE_DRAGGING, state);
	}

	private static void touch(View v, long down, long time, int action, float x) {
		// y stays at 100 and meta state is 0. The event is recycled after dispatch because obtain
		// takes it from a pool.
		MotionEvent e = MotionEvent.obtain(down, time, action, x, 100, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}
}
