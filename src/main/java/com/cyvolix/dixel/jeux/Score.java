/*
 * Keeps the running total and the points still at stake for one game, anagram or bigram, and
 * stores them in the private "pref_file" preferences. getInstance loads the stored values, a
 * setScoreEnJeu method sets the stake for a new round, and each found or revealed word moves a
 * share of the stake into or out of the total, which is saved at once.
 */
package com.cyvolix.dixel.jeux;

import android.content.Context;
import android.content.SharedPreferences;

import com.galneria.mtnj.dim.gam.objects.GAM_Session;

public class Score {

	private Context mContext;
	private int scoreTotalEnJeu;
	private int scoreRestantEnJeu;

	private int scoreTotal;

	public static final String KEY_ANAGRAM_SCORE = "anagram_score_key";
	public static final String KEY_BIGRAM_SCORE = "bigram_score_key";

	public static final String KEY_ANAGRAM_RESTANT_ENJEU = "anagram_score_restant_en_jeu";

	public static final String KEY_BIGRAM_RESTANT_ENJEU = "bigram_score_restant_en_jeu";

	
	/**
	 * Each call builds a fresh Score from stored values; a key never saved reads as 0. For
	 * anagram, scoreRestantEnJeu stays 0.
	 */
	public static Score getInstance(GAM_Session.Jeux game, Context ctx) {
		Score score = new Score(ctx);
		switch (game) {
		case GameID_ANAGRAM:
			score.scoreTotal = score.LoadScore(KEY_ANAGRAM_SCORE);
			score.scoreTotalEnJeu = score.LoadScore(KEY_ANAGRAM_RESTANT_ENJEU);
			break;

		case GameID_BIGRAM:
			score.scoreTotal = score.LoadScore(KEY_BIGRAM_SCORE);
			score.scoreTotalEnJeu = score.LoadScore(KEY_BIGRAM_RESTANT_ENJEU);
			// Bigram shares are taken from scoreRestantEnJeu, so the remaining pool goes there too.
			score.scoreRestantEnJeu = score.scoreTotalEnJeu;
			break;
		}
		return score;
	}

	private Score(Context ctx) {
		mContext = ctx;
		scoreTotalEnJeu = 0;
		scoreRestantEnJeu = 0;
		scoreTotal = 0;
	}

	public void setScoreEnJeuAnagram(int nbLetter, int motTrouver) {
		// Example: 6 letters and 3 words give 20 + 60 + 300 = 380; the bigram version uses 50 per
		// word, so 6 letters and 4 words give 280.
		scoreTotalEnJeu = 20 + nbLetter * 10 + motTrouver * 100;
		scoreRestantEnJeu = scoreTotalEnJeu;
	}

	public void setScoreEnJeuBigram(int nbLetter, int motTrouver) {
		scoreTotalEnJeu = 20 + nbLetter * 10 + motTrouver * 50;
		scoreRestantEnJeu = scoreTotalEnJeu;
	}

	public void setScoreTotalAnagram(boolean hasAskForSolution, int nb_mots) {
		// Integer division, and nb_mots must not be 0. With 380 at stake and 3 words, gain is 126
		// and the stake drops to 254. Asking for the solution subtracts the same gain instead of
		// adding it.
		int gain = scoreTotalEnJeu/(nb_mots);
		if (hasAskForSolution) {
			scoreTotal -= gain;
		} else {
			scoreTotal += gain;
		}
		scoreTotalEnJeu-=gain;
		saveScore(KEY_ANAGRAM_SCORE, scoreTotal);
	}

	public void setScoreTotalBigram(boolean hasAskForSolution, int nb_mots) {
		// Draws on scoreRestantEnJeu and leaves scoreTotalEnJeu unchanged, so getScoreEnJeu still
		// reports the round's full stake.
		int gain = scoreRestantEnJeu/nb_mots;
		if (hasAskForSolution) {
			scoreTotal -= gain;
		} else {
			scoreTotal += gain;
		}
		scoreRestantEnJeu-=gain;
		saveScore(KEY_BIGRAM_SCORE, scoreTotal);
	}

	public void getHintAnagram(int value) {
		// The total is not clamped and can fall below zero.
		scoreTotal -= value;
		saveScore(KEY_ANAGRAM_SCORE, scoreTotal);
	}

	public void getHintBigram(int value) {
		scoreTotal -= value;
		saveScore(KEY_BIGRAM_SCORE, scoreTotal);
	}

	public int getScoreEnJeu() {
		return scoreTotalEnJeu;
	}

	/**
	 * For anagram, this is the stake left after setScoreTotalAnagram deductions.
	 */
	public int getAbandonScore() {
		return scoreTotalEnJeu;
	}

	public int getScoreTotal() {
		return scoreTotal;
	}

	public void saveScore(String key, int value) {

		SharedPreferences sharedPreferences = mContext.getSharedPreferences("pref_file", Context.MODE_PRIVATE); 
		SharedPreferences.Editor editor = sharedPreferences.edit();

		editor.putInt(key, value);
		// commit writes synchronously, and its boolean result is ignored.
		editor.commit();
	}

	public int LoadScore(String key) {
		SharedPreferences sharedPreferences = mContext.getSharedPreferences("pref_file", Context.MODE_PRIVATE); 

		return sharedPreferences.getInt(key, 0);
	}

}
