/*
 * Paints a game background: a solid green fill with a drawable bitmap drawn over it at the
 * top-left corner.
 */
package com.cyvolix.dixel.jeux;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import ean9782321006534.com.lerobertmobile.R;

public class FondJeuxView extends View {
	
	private Paint paint;
	private Bitmap mBitmap;

	public FondJeuxView(Context context) {
		super(context);
		initJeuxView();
	}
	
	public FondJeuxView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initJeuxView();
	}
	
	public FondJeuxView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initJeuxView();
	}
	
	/**
	 * All three constructors call this, so the bitmap is decoded once here rather than on each
	 * draw.
	 */
	private void initJeuxView() {
		mBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.fond_decouverte);
		paint = new Paint();
	}

	@Override
	protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.argb(255, 164, 203, 14));

        // Drawn unscaled at its natural pixel size, so any area it does not cover keeps the green
        // fill.
        canvas.drawBitmap(mBitmap, 0, 0, paint);

        super.onDraw(canvas);
	}

}
