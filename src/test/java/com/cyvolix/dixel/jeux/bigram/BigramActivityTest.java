/*
 * Drives the bigram game screen under Robolectric. Each test opens the game session and usually
 * stores a saved pair of words in shared preferences before building the activity. It then taps or
 * drags pool letters into the two word grids and checks the labels, score, sounds, smiley and
 * saved state. The small helpers keep view lookups by id and letter typing in one place, so each
 * test reads as a sequence of player moves.
 */
package com.cyvolix.dixel.jeux.bigram;

import static com.cyvolix.dixel.jeux.Jeux.cellule;
import static com.cyvolix.dixel.jeux.Jeux.glisser;
import static com.cyvolix.dixel.jeux.Jeux.lettres;
import static com.cyvolix.dixel.jeux.Jeux.son;
import static com.cyvolix.dixel.jeux.Jeux.taper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvolix.dixel.classes_support.Mot;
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

import java.util.Arrays;
import java.util.List;

import ean9782321006534.com.lerobertmobile.R;

@RunWith(RobolectricTestRunner.class)
public class BigramActivityTest {

	/**
	 * Shared preferences the saved game is written to and read from, under the key
	 * key_words_bigram.
	 */
	private SharedPreferences prefs;

	@Before
	public void ouvrirLeJeu() throws Exception {
		// Opened before any activity is built; every test builds its activity only after this
		// setup.
		Jeux.ouvrir(GAM_Session.Jeux.GameID_BIGRAM);
		prefs = RuntimeEnvironment.getApplication().getSharedPreferences("pref_file", Context.MODE_PRIVATE);
	}

	/** A saved game: "word1,word2". */
	private BigramActivity partie(String mots) {
		// commit writes synchronously, so the activity built on the next line already starts from
		// these words.
		prefs.edit().putString("key_words_bigram", mots).commit();
		return Robolectric.buildActivity(BigramActivity.class).setup().visible().get();
	}

	private static GridView grille(Activity a, int id) {
		return (GridView) a.findViewById(id);
	}

	private static String texte(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Taps the pool cell bearing each character in turn; the assertions after each call show the
	 * letters landing in the first word grid.
	 */
	private static void ecrire(Activity a, String mot) {
		for (char c : mot.toCharArray()) {
			taper(a, cellule(grille(a, R.id.grid_begin_bigram), c));
		}
	}

	/**
	 * Upper-cases and sorts the letters so two strings with the same letters in any order or case
	 * compare equal; "chien" plus "lapin" gives "ACEHIILNNP".
	 */
	private static String triees(String s) {
		char[] c = s.toUpperCase().toCharArray();
		Arrays.sort(c);
		return new String(c);
	}

	@Test
	public void theEngineGivesTwoWordsWhoseLettersMixedFormThePool() {
		ActivityController<BigramActivity> c = Robolectric.buildActivity(BigramActivity.class).setup().visible();
		BigramActivity a = c.get();
		// The words are read from the preferences only after the pause, so the assertions below
		// rely on the game being saved by then.
		c.pause();
		// Splits on the comma of the "word1,word2" format; an empty preference would give one
		// empty element and fail the count check.
		String[] mots = prefs.getString("key_words_bigram", "").split(",");

		assertEquals(2, mots.length);
		// Six letters in all is the size a fresh game starts with, so one step right makes seven.
		assertEquals(6, mots[0].length() + mots[1].length());
		assertEquals(triees(mots[0] + mots[1]), triees(lettres(grille(a, R.id.grid_begin_bigram))));
		assertEquals(mots[0].length(), grille(a, R.id.grid_solutions_bigram_num1).getChildCount());
		assertEquals(mots[1].length() + " lettres", texte(a, R.id.txt_big_num_2));
		assertEquals("Enjeu : 180 pts", texte(a, R.id.tx_enjeu)); // 20 + 10 x 6 + 50 x 2

		// The arrows choose the size of the next game, 4 to 12.
		a.findViewById(R.id.btn_right_arrow).performClick();
		assertEquals("7 lettres", texte(a, R.id.txt_nb_lettres));
		a.findViewById(R.id.include_jeux_footer).findViewById(R.id.btn_new_game).performClick();
		Jeux.attendre();
		// The new game uses the size the arrow chose: seven pool letters.
		assertEquals(7, lettres(grille(a, R.id.grid_begin_bigram)).length());
		// From seven, three steps left reach four, the lower bound, where the left arrow becomes
		// disabled.
		for (int i = 0; i < 3; i++) {
			a.findViewById(R.id.btn_left_arrow).performClick();
		}
		assertEquals("4 lettres", texte(a, R.id.txt_nb_lettres));
		assertFalse(a.findViewById(R.id.btn_left_arrow).isEnabled());
	}

	@Test
	public void eachWordRebuiltInItsGridScoresTheFirstByTapTheSecondByDrag() {
		List<DataSource> sons = Jeux.sons();
		BigramActivity a = partie("chien,lapin");
		GridView grille2 = grille(a, R.id.grid_solutions_bigram_num2);

		// Typing the first word exactly completes the first grid and replaces its length label
		// with the word in lower case.
		ecrire(a, "chien");

		assertEquals("chien", texte(a, R.id.txt_big_num_1));
		assertEquals(Arrays.asList(son(R.raw.yes)), sons);
		assertEquals("Score : 110", texte(a, R.id.tx_score)); // stake 20 + 10 x 10 + 50 x 2, shared in two
		assertEquals("Trouvés : 1", texte(a, R.id.tx_trouves));
		assertEquals(R.drawable.jeux_emoticone_content, shadowOf(((ImageView) a.findViewById(R.id.img_smiley)).getDrawable()).getCreatedFromResId());

		// The second word goes to the second grid, here letter by letter onto its cell.
		String lapin = "LAPIN";
		// Letter i of LAPIN is dragged onto cell i of the second grid, so the word is built in
		// order.
		for (int i = 0; i < lapin.length(); i++) {
			glisser(a, cellule(grille(a, R.id.grid_begin_bigram), lapin.charAt(i)), grille2.getChildAt(i));
		}

		assertEquals("lapin", texte(a, R.id.txt_big_num_2));
		// The second share of 110 brings the total to the whole 220 stake.
		assertEquals("Score : 220", texte(a, R.id.tx_score));
		assertEquals("À trouver : 0", texte(a, R.id.tx_atrouver));
		// Nothing is left: only a new game goes on.
		assertFalse(a.findViewById(R.id.btn_indices).isEnabled());
		assertNotNull(a.findViewById(R.id.include_jeux_footer).findViewById(R.id.btn_new_game).getAnimation());
	}

	@Test
	public void aWrongWordBuzzesAndADoubleTapSendsTheLettersBack() {
		List<DataSource> sons = Jeux.sons();
		BigramActivity a = partie("chien,lapin");
		GridView grille1 = grille(a, R.id.grid_solutions_bigram_num1);

		// "niche" uses exactly the letters of "chien" but is a different word, so the grid fills
		// yet only the buzz plays, the score stays 0 and the label still shows the length.
		ecrire(a, "niche");

		assertEquals("NICHE", lettres(grille1));
		assertEquals(Arrays.asList(son(R.raw.buzz)), sons);
		assertEquals("Score : 0", texte(a, R.id.tx_score));
		assertEquals("5 lettres", texte(a, R.id.txt_big_num_1));

		// Two taps on the first filled cell empty all five cells, and all ten pool cells, five per
		// word, are enabled again.
		taper(a, grille1.getChildAt(0));
		taper(a, grille1.getChildAt(0));

		assertEquals("     ", lettres(grille1));
		for (int i = 0; i < 10; i++) {
			assertTrue(grille(a, R.id.grid_begin_bigram).getChildAt(i).isEnabled());
		}
	}

	@Test
	public void hintsRevealLettersForPointsAndTheSolutionCostsTheShare() {
		BigramActivity a = partie("chien,lapin");
		a.findViewById(R.id.btn_indices).performClick();

		assertTrue(a.findViewById(R.id.include_jeux_footer_indices).isShown());
		// The engine's grammar of the word, and one of its definitions.
		assertFalse(texte(a, R.id.indices_gn).isEmpty() || texte(a, R.id.indices_gn).equals("erreur"));
		assertFalse(texte(a, R.id.indices_def).isEmpty());
		// Hint buttons 1 and 3 reveal the first and third letters of "chien", C and I, at 15
		// points each: 2 x 15 gives -30.
		a.findViewById(R.id.btn_indices_1).performClick();
		a.findViewById(R.id.btn_indices_3).performClick();
		assertEquals("C", texte(a, R.id.btn_indices_1));
		assertEquals("I", texte(a, R.id.btn_indices_3));
		assertEquals("Score : -30", texte(a, R.id.tx_score));

		a.findViewById(R.id.include_jeux_footer_indices).findViewById(R.id.btn_solution).performClick();
		Jeux.attendre();

		assertEquals("CHIEN", lettres(grille(a, R.id.grid_solutions_bigram_num1)));
		// The solution costs the word's share of the stake: -30 minus 110 gives -140, and the
		// smiley turns angry.
		assertEquals("Score : -140", texte(a, R.id.tx_score));
		assertEquals(R.drawable.jeux_emoticone_colere, shadowOf(((ImageView) a.findViewById(R.id.img_smiley)).getDrawable()).getCreatedFromResId());
		// The hints now speak of the second word.
		assertEquals("15 pts", texte(a, R.id.btn_indices_2));
	}

	@Test
	public void theGameResumesAfterLeavingAndUpLeavesTheGames() {
		// Written here rather than through partie because the controller is needed to pause, stop
		// and destroy the activity.
		prefs.edit().putString("key_words_bigram", "chien,lapin").commit();
		ActivityController<BigramActivity> c = Robolectric.buildActivity(BigramActivity.class).setup().visible();
		ecrire(c.get(), "chien");
		// Back leaves with RESULT_CANCELED; the found word must then survive the destroy and be
		// restored by the next activity.
		c.get().onBackPressed();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(c.get()).getResultCode());
		c.pause().stop().destroy();

		BigramActivity a = Robolectric.buildActivity(BigramActivity.class).setup().visible().get();

		assertEquals("CHIEN", lettres(grille(a, R.id.grid_solutions_bigram_num1)));
		assertEquals("chien", texte(a, R.id.txt_big_num_1));
		assertEquals("Score : 110", texte(a, R.id.tx_score));
		ecrire(a, "lapin");
		assertEquals("lapin", texte(a, R.id.txt_big_num_2));

		// Up, unlike back, finishes the activity with RESULT_FIRST_USER.
		a.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
		assertEquals(Activity.RESULT_FIRST_USER, shadowOf(a).getResultCode());
		assertTrue(a.isFinishing());
	}

	@Test
	public void visionShowsTheWordsFoundSoFar() throws Exception {
		BigramActivity a = partie("chien,lapin");
		shadowOf(a).clickMenuItem(R.id.menu_vision);
		// No word found yet: nothing to show.
		assertEquals(null, shadowOf(a).getNextStartedActivity());

		ecrire(a, "chien");
		shadowOf(a).clickMenuItem(R.id.menu_vision);
		// The intent carries world 3 and the found words as Mot objects under CatchWordList; only
		// "chien" has been found so far.
		Intent vision = shadowOf(a).getNextStartedActivity();

		assertEquals(MainDecouverteActivity.class.getName(), vision.getComponent().getClassName());
		assertEquals(3, vision.getIntExtra("world", 0));
		List<Mot> mots = vision.getParcelableArrayListExtra("CatchWordList");
		assertEquals(1, mots.size());
		assertEquals("chien", mots.get(0).getCanon());
		// Building the discovery screen from the same intent checks that it accepts these extras.
		Robolectric.buildActivity(MainDecouverteActivity.class, vision).setup().visible();
		Jeux.attendrePage(0, "chien");
	}
}
