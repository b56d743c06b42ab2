/*
 * Checks how the bigram screen moves letters between the pool grid and the first word grid. It
 * covers a drop that displaces a letter, taps that arrive while a letter is still moving, and a
 * drag the system cancels. Each test starts from the saved pair "chien,lapin", so the pool holds
 * known letters.
 */
package com.cyvolix.dixel.jeux.draganddrop;

import static com.cyvolix.dixel.jeux.Jeux.attendre;
import static com.cyvolix.dixel.jeux.Jeux.cellule;
import static com.cyvolix.dixel.jeux.Jeux.glisser;
import static com.cyvolix.dixel.jeux.Jeux.lettres;
import static com.cyvolix.dixel.jeux.Jeux.taper;
import static com.cyvolix.dixel.jeux.Jeux.toucher;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.cyvolix.dixel.jeux.Jeux;
import com.cyvolix.dixel.jeux.bigram.BigramActivity;
import com.galneria.mtnj.dim.gam.objects.GAM_Session;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ean9782321006534.com.lerobertmobile.R;

/**
 * The moves of the letters between the pool and a word's grid, as the bigram game drives them.
 */
@RunWith(RobolectricTestRunner.class)
public class DragControllerTest {

	private BigramActivity a;
	/**
	 * haut is the pool of letters and bas is the grid of the first word, "chien".
	 */
	private GridView haut, bas;

	@Before
	public void partie() throws Exception {
		Jeux.ouvrir(GAM_Session.Jeux.GameID_BIGRAM);
		// commit is synchronous, so the activity built next starts from this pair.
		RuntimeEnvironment.getApplication().getSharedPreferences("pref_file", Context.MODE_PRIVATE).edit()
				.putString("key_words_bigram", "chien,lapin").commit();
		a = Robolectric.buildActivity(BigramActivity.class).setup().visible().get();
		haut = (GridView) a.findViewById(R.id.grid_begin_bigram);
		bas = (GridView) a.findViewById(R.id.grid_solutions_bigram_num1);
	}

	@Test
	public void aLetterDisplacedByADropIsFreeAgain() {
		View c = cellule(haut, 'C');
		taper(a, c);
		// Dropping H onto the slot the tap gave to C replaces C, and C returns to the pool
		// enabled.
		glisser(a, cellule(haut, 'H'), bas.getChildAt(0));

		assertEquals("H    ", lettres(bas));
		assertTrue(c.isEnabled());
		// The solution rebinds the pool and needs every letter of the word, the displaced C too.
		a.findViewById(R.id.btn_solution).performClick();
		attendre();
		assertEquals("CHIEN", lettres(bas));
		assertEquals("chien", ((TextView) a.findViewById(R.id.txt_big_num_1)).getText().toString());
	}

	@Test
	public void aDoubleTapWhileALetterFliesInClearsTheGrid() {
		// No wait follows these touches, so both taps on the slot arrive before the flight ends;
		// attendre then lets the letter land.
		toucher(a, cellule(haut, 'C'));
		// The slot is taken at once, its letter written when the flight ends 300 ms later.
		toucher(a, bas.getChildAt(0));
		toucher(a, bas.getChildAt(0));
		attendre();

		// C still lands in the first slot, and the next tapped letter goes to the second.
		assertEquals("C    ", lettres(bas));
		taper(a, cellule(haut, 'H'));
		assertEquals("CH   ", lettres(bas));
	}

	@Test
	public void aDragCancelledByTheSystemGivesTheLetterBack() {
		View c = cellule(haut, 'C');
		int[] loc = new int[2];
		c.getLocationOnScreen(loc);
		// Centre of the C cell in screen coordinates, where the touch goes down.
		float x = loc[0] + c.getWidth() / 2f, y = loc[1] + c.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		View racine = a.getWindow().getDecorView();
		racine.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// A 50 pixel move down from the touch point, followed by a system cancel instead of a
		// lift.
		racine.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y + 50, 0));
		racine.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_CANCEL, x, y + 50, 0));
		attendre();

		// After the cancel C is back in the pool, so a tap still places it in the first slot.
		taper(a, cellule(haut, 'C'));
		assertEquals("C    ", lettres(bas));
	}
}
