package com.cyvolix.dixel.jeux.draganddrop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

/**
 * The image of the dragged letter, shown in a window of its own above the activity. Positions are
 * screen coordinates of the finger: the image's top-left corner goes to the finger less the
 * registration point, the finger's offset inside the dragged view.
 */
public class DragView extends View {

	private Bitmap mBitmap;
	private int mRegistrationX;
	private int mRegistrationY;
	private WindowManager mWindowManager;
	private WindowManager.LayoutParams mLayoutParams;

	public DragView(Context context, Bitmap bitmap, int registrationX, int registrationY,
			int left, int top, int width, int height) {
		super(context);
		mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		// Own copy: the caller recycles its bitmap as soon as this constructor returns.
		mBitmap = Bitmap.createBitmap(bitmap, left, top, width, height).copy(Bitmap.Config.ARGB_8888, false);
		mRegistrationX = registrationX;
		mRegistrationY = registrationY;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(mBitmap.getWidth(), mBitmap.getHeight());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawBitmap(mBitmap, 0, 0, null);
	}

	/**
	 * Adds the image to the screen under the finger, as a sub-window of the window that owns the
	 * token.
	 */
	public void show(IBinder windowToken, int touchX, int touchY) {
		mLayoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT, touchX - mRegistrationX, touchY - mRegistrationY,
				WindowManager.LayoutParams.TYPE_APPLICATION_SUB_PANEL,
				WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
						| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
				PixelFormat.TRANSLUCENT);
		mLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
		mLayoutParams.token = windowToken;
		mWindowManager.addView(this, mLayoutParams);
	}

	/**
	 * Moves the image so that the registration point lies under the given screen point.
	 */
	public void move(int touchX, int touchY) {
		mLayoutParams.x = touchX - mRegistrationX;
		mLayoutParams.y = touchY - mRegistrationY;
		mWindowManager.updateViewLayout(this, mLayoutParams);
	}

	public void remove() {
		mWindowManager.removeView(this);
	}
}
