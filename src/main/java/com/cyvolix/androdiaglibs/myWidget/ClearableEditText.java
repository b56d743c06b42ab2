package com.cyvolix.androdiaglibs.myWidget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * EditText with a left and a right compound drawable taken from its layout. The owner shows the
 * right one only while there is text; a tap on it, while shown, empties the field.
 */
public class ClearableEditText extends EditText {

	private Drawable drawableLeft;
	private Drawable drawableRight;

	public ClearableEditText(Context context) {
		super(context);
		init();
	}

	public ClearableEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ClearableEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		// setCompoundDrawables does not size the drawables, so they keep bounds of their own.
		Drawable[] d = getCompoundDrawables();
		drawableLeft = withBounds(d[0]);
		drawableRight = withBounds(d[2]);
	}

	private static Drawable withBounds(Drawable d) {
		if (d != null && d.getBounds().isEmpty()) {
			d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		}
		return d;
	}

	public Drawable getDrawableLeft() {
		return drawableLeft;
	}

	public Drawable getDrawableRight() {
		return drawableRight;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Drawable right = getCompoundDrawables()[2];
		if (right != null && event.getX() >= getWidth() - getPaddingRight() - right.getBounds().width()) {
			if (event.getAction() == MotionEvent.ACTION_UP) {
				setText("");
			}
			return true;
		}
		return super.onTouchEvent(event);
	}
}
