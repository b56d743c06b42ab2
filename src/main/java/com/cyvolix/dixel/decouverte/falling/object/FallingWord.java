package com.cyvolix.dixel.decouverte.falling.object;

import android.content.Context;
import android.graphics.Paint;
import android.util.DisplayMetrics;

import com.cyvolix.dixel.classes_support.Mot;

import java.util.Random;

/**
 * One word falling from the top of the screen to the bottom. Each update() moves it one step.
 * A negative time is a delay: the word waits above the top edge until its time reaches 0.
 */
public class FallingWord {
	/** Steps a word of speed 1 takes to cross the screen. */
	private static final int FALL_STEPS = 500;

	private Mot motInconnu;
	private int time;

	/** Text size in sp, bigger for the nearer (faster) words. */
	public float textSize;

	private float _x, _y;			// position of the word's top left corner, in pixels
	private float lastX, lastY;		// way left from the current position to where the word leaves the screen

	private float startX, driftX, speed;
	private int screenHeight;
	private float scaledDensity;

	public FallingWord(Context context, Mot mot, int time) {
		this.motInconnu = mot;
		this.time = time;

		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		screenHeight = dm.heightPixels;
		scaledDensity = dm.scaledDensity;

		Random r = new Random();
		float depth = r.nextFloat();
		textSize = 14 + 10 * depth;
		speed = 0.6f + 0.4f * depth;
		// The word starts anywhere across the width, as long as it fits, and drifts at most a
		// tenth of the width sideways.
		startX = r.nextFloat() * Math.max(0, dm.widthPixels - getWidth());
		driftX = (r.nextFloat() - 0.5f) * dm.widthPixels / 5;
	}

	/**
	 * Computes the position for the current time from the height of the text, then moves the time
	 * one step on.
	 */
	public void update() {
		float height = textSize * scaledDensity * 1.2f;
		float way = screenHeight + height;
		float done = Math.max(0, time) * speed / FALL_STEPS;

		_x = startX + driftX * done;
		_y = -height + way * done;
		lastX = driftX * (1 - done);
		lastY = way * (1 - done);
		time++;
	}

	private float getWidth() {
		Paint p = new Paint();
		p.setTextSize(textSize * scaledDensity);
		return motInconnu.getCanon() == null ? 0 : p.measureText(motInconnu.getCanon());
	}

	public Mot getMotInconnu() {
		return motInconnu;
	}

	public float get_X() {
		return _x;
	}

	public float get_Y() {
		return _y;
	}

	public float getLastX() {
		return lastX;
	}

	public float getLastY() {
		return lastY;
	}
}
