/*
 * Robolectric tests for the anagram game. Before each test the anagram session is opened. A test
 * either starts a new game or writes a saved game into the "pref_file" preferences, with the word
 * shown and a comma-separated list of words to find, and then builds the activity. It plays by
 * taps and drags through Jeux, and checks the labels, the letters of the top grid, the smiley's
 * drawable, the sounds played and the activities started.
 */
package com.cyvolix.dixel.jeux.anagram;

import static com.cyvolix.dixel.jeux.Jeux.cellule;
import static com.cyvolix.dixel.jeux.Jeux.glisser;
import static com.cyvolix.dixel.jeux.Jeux.lettres;
import static com.cyvolix.dixel.jeux.Jeux.son;
import static com.cyvolix.dixel.jeux.Jeux.taper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvolix.dixel.decouverte.MainDecouverteActivity;
import com.cyvolix.dixel.jeux.Jeux;
import com.galneria.mtnj.dim.gam.objects.GAM_Session;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.util.DataSource;

import java.text.Normalizer;
import java.util.Arrays;
import java.util.List;

import ean9782321006534.com.lerobertmobile.R;

@RunWith(RobolectricTestRunner.class)
public class AnagramActivityTest {

	private SharedPreferences prefs;

	@Before
	public void ouvrirLeJeu() throws Exception {
		Jeux.ouvrir(GAM_Session.Jeux.GameID_ANAGRAM);
		prefs = RuntimeEnvironment.getApplication().getSharedPreferences("pref_file", Context.MODE_PRIVATE);
	}

	/** A saved game: the word shown and the anagrams left to find. */
	private AnagramActivity partie(String mot, String aTrouver) {
		// The word is stored both as shown and as found, so the found list starts with it: "ancre"
		// becomes "ancre, nacre" after one find. commit writes the values before the activity
		// reads them.
		prefs.edit().putString("key_word_anagram", mot).putString("key_words_found_anagram", mot)
				.putString("key_words_hide_anagram", aTrouver).commit();
		return Robolectric.buildActivity(AnagramActivity.class).setup().visible().get();
	}

	private static String texte(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static GridView haut(Activity a) {
		return (GridView) a.findViewById(R.id.grid_begin_anagram);
	}

	private static int smiley(Activity a) {
		return shadowOf(((ImageView) a.findViewById(R.id.img_smiley)).getDrawable()).getCreatedFromResId();
	}

	/**
	 * Removes accents by NFD decomposition and by dropping non-ASCII characters, then uppercases
	 * and sorts. For example, "niché" becomes "CEHIN", so two anagrams give equal strings.
	 */
	private static String triees(String s) {
		char[] c = Normalizer.normalize(s, Normalizer.Form.NFD).replaceAll("[^\\p{ASCII}]", "").toUpperCase().toCharArray();
		Arrays.sort(c);
		return new String(c);
	}

	@Test
	public void aNewGameHasTheChosenLengthAndShowsOneWordOfItsFamily() {
		AnagramActivity a = Robolectric.buildActivity(AnagramActivity.class).setup().visible().get();

		// A new game has six letters, and the word shown is an anagram of them.
		assertEquals(6, lettres(haut(a)).length());
		assertEquals(triees(texte(a, R.id.tx_word_found)), triees(lettres(haut(a))));
		assertFalse(texte(a, R.id.tx_atrouver).endsWith(" 0"));
		assertFalse(texte(a, R.id.tx_groupnominal).isEmpty());

		// The right arrow raises the length to seven, and the new game then uses it.
		a.findViewById(R.id.btn_right_arrow).performClick();
		a.findViewById(R.id.include_jeux_footer).findViewById(R.id.btn_new_game).performClick();
		Jeux.attendre();

		assertEquals("7 lettres", texte(a, R.id.txt_nb_lettres));
		assertEquals(7, lettres(haut(a)).length());
		assertEquals(triees(texte(a, R.id.tx_word_found)), triees(lettres(haut(a))));
	}

	@Test
	public void eachAnagramRebuiltByTapOrDragIsFoundAndScores() {
		// Recording starts before the activity is built, so every sound of the game is captured.
		List<DataSource> sons = Jeux.sons();
		AnagramActivity a = partie("ancre", "nacre,rance");
		GridView bas = (GridView) a.findViewById(R.id.grid_solutions_anagram);
		assertEquals("Enjeu : 270 pts", texte(a, R.id.tx_enjeu)); // 20 + 10 x 5 + 100 x 2

		// cellule picks the first enabled cell with the letter, so cells already used are skipped.
		for (char c : "NACRE".toCharArray()) {
			taper(a, cellule(haut(a), c));
		}

		assertEquals("ancre, nacre", texte(a, R.id.tx_word_found));
		assertEquals("Trouvés : 1", texte(a, R.id.tx_trouves));
		assertEquals("À trouver : 1", texte(a, R.id.tx_atrouver));
		assertEquals("Score : 135", texte(a, R.id.tx_score));
		assertEquals(Arrays.asList(son(R.raw.yes)), sons);
		assertEquals(R.drawable.jeux_emoticone_content, smiley(a));
		// After a word is found, the five solution cells are blank again.
		assertEquals("     ", lettres(bas));

		String rance = "RANCE";
		for (int i = 0; i < rance.length(); i++) {
			// The i-th letter is dragged onto the i-th solution cell, so the word is spelt in
			// order.
			glisser(a, cellule(haut(a), rance.charAt(i)), bas.getChildAt(i));
		}

		assertEquals("ancre, nacre, rance", texte(a, R.id.tx_word_found));
		assertEquals("Score : 270", texte(a, R.id.tx_score));
		// Once no anagram is left, the hint button is disabled.
		assertFalse(a.findViewById(R.id.btn_indices).isEnabled());
	}

	@Test
	public void hintsRevealLettersForPointsAndTheSolutionCostsTheShare() {
		AnagramActivity a = partie("chien", "niche");
		// The hint footer opens with the noun group and a definition filled in.
		a.findViewById(R.id.btn_indices).performClick();

		assertTrue(a.findViewById(R.id.include_jeux_footer_indices).isShown());
		assertFalse(texte(a, R.id.indices_gn).isEmpty() || texte(a, R.id.indices_gn).equals("erreur"));
		assertFalse(texte(a, R.id.indices_def).isEmpty());
		// Each button reveals one letter, and the three together show "NIC".
		a.findViewById(R.id.btn_indices_1).performClick();
		a.findViewById(R.id.btn_indices_2).performClick();
		a.findViewById(R.id.btn_indices_3).performClick();
		assertEquals("NIC", texte(a, R.id.btn_indices_1) + texte(a, R.id.btn_indices_2) + texte(a, R.id.btn_indices_3));
		// The three reveals bring the score down to -45.
		assertEquals("Score : -45", texte(a, R.id.tx_score));

		a.findViewById(R.id.include_jeux_footer_indices).findViewById(R.id.btn_solution).performClick();
		Jeux.attendre();

		assertEquals("chien, niche", texte(a, R.id.tx_word_found));
		assertEquals("Score : -215", texte(a, R.id.tx_score)); // the stake, 170, taken off
		// After the solution is given, the smiley shows the angry face.
		assertEquals(R.drawable.jeux_emoticone_colere, smiley(a));
	}

	@Test
	public void theGameResumesAfterLeavingAndUpLeavesTheGames() {
		ActivityController<AnagramActivity> c = Robolectric.buildActivity(AnagramActivity.class).setup().visible();
		String montre = texte(c.get(), R.id.tx_word_found);
		String lettres = lettres(haut(c.get()));
		// Back sets RESULT_CANCELED; the activity is then destroyed, and the next build must show
		// the same game.
		c.get().onBackPressed();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(c.get()).getResultCode());
		c.pause().stop().destroy();

		// The rebuilt activity shows the saved word and the same letters in the same order.
		AnagramActivity a = Robolectric.buildActivity(AnagramActivity.class).setup().visible().get();

		assertEquals(montre, texte(a, R.id.tx_word_found));
		assertEquals(lettres, lettres(haut(a)));
		// Up sets RESULT_FIRST_USER and finishes the activity; that result code is what makes the
		// menu return to the main screen in the menu's tests.
		a.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
		assertEquals(Activity.RESULT_FIRST_USER, shadowOf(a).getResultCode());
		assertTrue(a.isFinishing());
	}

	@Test
	public void visionShowsTheFoundWordsInTheDiscoveryViewer() throws Exception {
		AnagramActivity a = partie("chien", "niche");
		for (char c : "NICHE".toCharArray()) {
			taper(a, cellule(haut(a), c));
		}

		// After a word is found, the vision item is visible and opens the discovery viewer.
		assertTrue(shadowOf(a).getOptionsMenu().findItem(R.id.menu_vision).isVisible());
		shadowOf(a).clickMenuItem(R.id.menu_vision);
		Intent vision = shadowOf(a).getNextStartedActivity();
		assertEquals(MainDecouverteActivity.class.getName(), vision.getComponent().getClassName());
		MainDecouverteActivity d = Robolectric.buildActivity(MainDecouverteActivity.class, vision).setup().visible().get();

		// The viewer opens on the first of the two found words.
		assertEquals("1 / 2", texte(d, R.id.indexWord));
		assertEquals(View.GONE, d.findViewById(R.id.histo_button).getVisibility()); // the games' world
		// The test waits until the engine has written page 0 for "chien", or fails after ten
		// seconds.
		Jeux.attendrePage(0, "chien");
	}
}
