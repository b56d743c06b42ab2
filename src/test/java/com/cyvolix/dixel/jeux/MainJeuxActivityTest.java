/*
 * Robolectric tests for the games menu. Before each test the engine starts as the app starts it,
 * and the menu activity is built and shown. The tests read the grid adapter's items as letter and
 * kind pairs and tap the first cell of a given kind. They then check the game started for result,
 * the sounds recorded through Jeux, the shuffled letters, and what the menu does when a game's
 * result is fed back with receiveResult.
 */
package com.cyvolix.dixel.jeux;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ImageButton;

import com.cyvolix.dixel.MainActivity;
import com.cyvolix.dixel.jeux.accueil.GridAdapter;
import com.cyvolix.dixel.jeux.accueil.NomsJeux.LettreJeux;
import com.cyvolix.dixel.jeux.anagram.AnagramActivity;
import com.cyvolix.dixel.jeux.bigram.BigramActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ean9782321006534.com.lerobertmobile.R;

@RunWith(RobolectricTestRunner.class)
public class MainJeuxActivityTest {

	private MainJeuxActivity menu;
	private GridView grille;

	@Before
	public void menu() {
		// The engine is started before the activity is built, as the app's start opens it.
		Jeux.demarrer();
		menu = Robolectric.buildActivity(MainJeuxActivity.class).setup().visible().get();
		grille = (GridView) menu.findViewById(R.id.grid);
	}

	/**
	 * Each adapter item is a pair: first holds the letter shown, and second holds the LettreJeux
	 * kind.
	 */
	private GridAdapter cases() {
		return (GridAdapter) grille.getAdapter();
	}

	/** The letters of the cells of those kinds, sorted. */
	private String lettres(LettreJeux... sortes) {
		// Collects the letters of the items whose kind is one of sortes, then sorts and joins
		// them. For example, matching letters R, A and M give "AMR", so the result does not depend
		// on cell order.
		List<String> l = new ArrayList<String>();
		for (int i = 0; i < cases().getCount(); i++) {
			if (Arrays.asList(sortes).contains(cases().getItem(i).second)) {
				l.add(cases().getItem(i).first);
			}
		}
		String[] s = l.toArray(new String[0]);
		Arrays.sort(s);
		return String.join("", s);
	}

	/**
	 * Returns the adapter position of the first item of that kind, and fails the test if there is
	 * none.
	 */
	private int premiere(LettreJeux sorte) {
		for (int i = 0; i < cases().getCount(); i++) {
			if (cases().getItem(i).second == sorte) {
				return i;
			}
		}
		throw new AssertionError(sorte + " missing");
	}

	/** A tap on the first cell of that kind; the game it starts, if any. */
	private ShadowActivity.IntentForResult taper(LettreJeux sorte) {
		int i = premiere(sorte);
		// The child at index i stands for adapter position i; this holds because all 49 cells are
		// laid out, as the first test checks.
		grille.performItemClick(grille.getChildAt(i), i, i);
		return shadowOf(menu).getNextStartedActivityForResult();
	}

	@Test
	public void theGridHidesAnagramAndBigramAndEachOpensItsGame() {
		// All 49 cells are children of the grid, so none is off screen.
		assertEquals(49, grille.getChildCount());
		// The DOUBLON cells count for both games, so each game's letters are checked together with
		// them.
		assertEquals("AAAGMNR", lettres(LettreJeux.ANAGRAM, LettreJeux.DOUBLON));
		assertEquals("ABGIMR", lettres(LettreJeux.BIGRAM, LettreJeux.DOUBLON));

		ShadowActivity.IntentForResult jeu = taper(LettreJeux.ANAGRAM);
		assertEquals(AnagramActivity.class.getName(), jeu.intent.getComponent().getClassName());
		// Returning a cancelled result hands control back to the menu before the next cell is
		// tapped.
		shadowOf(menu).receiveResult(jeu.intent, Activity.RESULT_CANCELED, null);

		jeu = taper(LettreJeux.BIGRAM);
		assertEquals(BigramActivity.class.getName(), jeu.intent.getComponent().getClassName());
		// The game's session is open: the game plays.
		Robolectric.buildActivity(BigramActivity.class, jeu.intent).setup().visible();
	}

	@Test
	public void anotherLetterBuzzesAndShufflesAndTheSoundButtonSwitchesSound() {
		// Recording starts before the tap, so the buzz is captured.
		List<DataSource> sons = Jeux.sons();
		// The letters of every kind are taken before the tap, so the shuffle can be detected.
		String avant = lettres(LettreJeux.values());

		// A WHITE cell belongs to no game: it buzzes and shuffles, and starts no game.
		taper(LettreJeux.WHITE);
		Jeux.attendre();

		assertEquals(Arrays.asList(Jeux.son(R.raw.buzz)), sons);
		assertNotEquals(avant, lettres(LettreJeux.values()));
		// After the shuffle the anagram letters and the shared cells are still all present.
		assertEquals("AAAGMNR", lettres(LettreJeux.ANAGRAM, LettreJeux.DOUBLON));
		// After the wait the grid is enabled again for the next tap.
		assertTrue(grille.isEnabled());

		ImageButton son = (ImageButton) menu.findViewById(R.id.btn_sound);
		// The first press turns sound off, and the icon shows that.
		son.performClick();
		assertEquals(R.drawable.sound_off, shadowOf(son.getDrawable()).getCreatedFromResId());
		taper(LettreJeux.WHITE);
		Jeux.attendre();
		// With sound off, the second WHITE tap adds nothing to the list of sounds, so it still
		// holds one.
		assertEquals(1, sons.size());
		son.performClick();
		assertEquals(R.drawable.sound_on, shadowOf(son.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void upFromAGameReturnsToTheMainMenuAndBackToTheGames() {
		// After back in the bigram game, that game's result code is given to the menu, which stays
		// open.
		ShadowActivity.IntentForResult jeu = taper(LettreJeux.BIGRAM);
		BigramActivity bigram = Robolectric.buildActivity(BigramActivity.class, jeu.intent).setup().visible().get();
		bigram.onBackPressed();
		shadowOf(menu).receiveResult(jeu.intent, shadowOf(bigram).getResultCode(), null);
		assertFalse(menu.isFinishing());

		jeu = taper(LettreJeux.ANAGRAM);
		AnagramActivity anagram = Robolectric.buildActivity(AnagramActivity.class, jeu.intent).setup().visible().get();
		// After up in the anagram game, that game's result code makes the menu finish and bring
		// MainActivity to the front with REORDER_TO_FRONT.
		anagram.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
		shadowOf(menu).receiveResult(jeu.intent, shadowOf(anagram).getResultCode(), null);

		assertTrue(menu.isFinishing());
		Intent principal = shadowOf(menu).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), principal.getComponent().getClassName());
		assertTrue((principal.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0);
	}
}
