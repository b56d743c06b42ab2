package com.cyvolix.androdiaglibs.myWidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import ean9782321006534.com.lerobertmobile.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The search field's clear button, as the search screen shows it. */
@RunWith(RobolectricTestRunner.class)
public class ClearableEditTextTest {

	private static void tap(ClearableEditText field, float x) {
		float y = field.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		field.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		field.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
	}

	@Test
	public void tapOnTheShownRightDrawableClearsTheFieldAndNowhereElse() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		activity.setContentView(R.layout.dico_search_layout);
		ClearableEditText field = (ClearableEditText) activity.findViewById(R.id.seekBar);
		assertFalse(field.getDrawableLeft().getBounds().isEmpty());
		assertFalse(field.getDrawableRight().getBounds().isEmpty());
		field.setText("maison");
		// Without text the owner shows only the left drawable; the right edge is then plain text.
		field.setCompoundDrawables(field.getDrawableLeft(), null, null, null);
		shadowOf(Looper.getMainLooper()).idle();
		tap(field, field.getWidth() - 5);
		assertEquals("maison", field.getText().toString());

		field.setCompoundDrawables(field.getDrawableLeft(), null, field.getDrawableRight(), null);
		shadowOf(Looper.getMainLooper()).idle();
		tap(field, field.getWidth() / 2f);
		assertEquals("maison", field.getText().toString());
		tap(field, field.getWidth() - field.getPaddingRight() - 5);
		assertEquals("", field.getText().toString());
	}
}
