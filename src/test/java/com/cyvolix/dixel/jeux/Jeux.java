package com.cyvolix.dixel.jeux;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.cyvolix.dixel.application.DixelApplication;
import com.cyvolix.dixel.statics.SoundManager;
import com.galneria.mtnj.dim.gam.helper.DimGamManager;
import com.galneria.mtnj.dim.gam.objects.GAM_Session;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * What the games' tests share: the engine opened as the app opens it, the sounds played, and a
 * finger on the screen.
 */
public final class Jeux {

	private Jeux() {
	}

	/** The engine as the app's start opens it. */
	public static void demarrer() {
		((DixelApplication) RuntimeEnvironment.getApplication()).initializeMTNJ();
	}

	/** The engine, then the game's session as the games menu opens it. */
	public static void ouvrir(GAM_Session.Jeux jeu) throws Exception {
		demarrer();
		DimGamManager.getInstance().open(jeu);
	}

	/** The sounds played from now on, as data sources (compare with {@link #son}); sound is on. */
	public static List<DataSource> sons() {
		SoundManager.soundOn = true;
		final List<DataSource> sons = new ArrayList<DataSource>();
		ShadowMediaPlayer.setMediaInfoProvider(ds -> {
			sons.add(ds);
			return new ShadowMediaPlayer.MediaInfo();
		});
		return sons;
	}

	public static DataSource son(int rawId) {
		return DataSource.toDataSource("android.resource://" + RuntimeEnvironment.getApplication().getPackageName() + "/" + rawId);
	}

	/** A tap (down, up) on the view's centre, through the window, with no time for animations. */
	public static void toucher(Activity a, View v) {
		float[] c = centre(v);
		long t = SystemClock.uptimeMillis();
		View racine = a.getWindow().getDecorView();
		racine.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, c[0], c[1], 0));
		racine.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, c[0], c[1], 0));
	}

	/** A tap, then time for its animation (300 ms; 600 ms for a clear). */
	public static void taper(Activity a, View v) {
		toucher(a, v);
		attendre();
	}

	/** A finger pressed on one view, moved over another and lifted there. */
	public static void glisser(Activity a, View de, View vers) {
		float[] d = centre(de), f = centre(vers);
		long t = SystemClock.uptimeMillis();
		View racine = a.getWindow().getDecorView();
		racine.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, d[0], d[1], 0));
		racine.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (d[0] + f[0]) / 2, (d[1] + f[1]) / 2, 0));
		racine.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, f[0], f[1], 0));
		racine.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, f[0], f[1], 0));
		attendre();
	}

	public static void attendre() {
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
	}

	/** Waits until the engine has written the definition page of the word at that place of the viewer. */
	public static void attendrePage(int position, String mot) throws Exception {
		File page = new File(RuntimeEnvironment.getApplication().getFilesDir(), "html/mydata" + position + ".html");
		long fin = System.currentTimeMillis() + 10000;
		while (!page.exists() || !new String(Files.readAllBytes(page.toPath()), StandardCharsets.UTF_8).contains(">" + mot + "<")) {
			if (System.currentTimeMillis() > fin) {
				throw new AssertionError("no page for " + mot);
			}
			ShadowLooper.idleMainLooper();
			Thread.sleep(10);
		}
	}

	private static float[] centre(View v) {
		int[] loc = new int[2];
		v.getLocationOnScreen(loc);
		return new float[]{loc[0] + v.getWidth() / 2f, loc[1] + v.getHeight() / 2f};
	}

	/** The letters of a grid, one a cell, e.g. "CH   ". */
	public static String lettres(GridView grille) {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < grille.getChildCount(); i++) {
			CharSequence t = ((TextView) grille.getChildAt(i)).getText();
			s.append(t.length() == 0 ? " " : t);
		}
		return s.toString();
	}

	/** The first enabled cell of the grid that shows the letter. */
	public static View cellule(GridView grille, char lettre) {
		for (int i = 0; i < grille.getChildCount(); i++) {
			TextView c = (TextView) grille.getChildAt(i);
			if (c.isEnabled() && c.getText().toString().equalsIgnoreCase("" + lettre)) {
				return c;
			}
		}
		throw new AssertionError("no free " + lettre + " in " + lettres(grille));
	}
}
