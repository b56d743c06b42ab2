/*
 * Runs a two-word anagram game. Two words come from the game engine, or from a saved "mot1,mot2"
 * string in the preferences, and their letters go into one shuffled pool of tiles in the top grid;
 * each word gets an empty solution grid of its own. Drags and taps go through DragController,
 * which calls back checkWord. The size of liste_word_found is the shared index of the word being
 * rebuilt: it picks the target grid, the hints and the points at stake. The game, the letter count
 * and the revealed hints are saved to the preferences on pause, on back and on each new game, and
 * onCreate reads them back.
 */
package com.cyvolix.dixel.jeux.bigram;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.BounceInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvolix.dixel.application.DixelApplication;
import com.cyvolix.dixel.classes_support.Mot;
import com.cyvolix.dixel.classes_support.MyActivity;
import com.cyvolix.dixel.decouverte.MainDecouverteActivity;
import com.cyvolix.dixel.jeux.Score;
import com.cyvolix.dixel.jeux.draganddrop.DragController;
import com.cyvolix.dixel.jeux.draganddrop.DragLayer;
import com.cyvolix.dixel.jeux.draganddrop.DragSource;
import com.cyvolix.dixel.jeux.draganddrop.GridGameAdapter;
import com.cyvolix.dixel.jeux.draganddrop.GridGameAdapter.Grid;
import com.cyvolix.dixel.jeux.draganddrop.Lettre;
import com.cyvolix.dixel.jeux.draganddrop.Lettre.Etat_Bot;
import com.cyvolix.dixel.jeux.draganddrop.Lettre.Etat_Top;
import com.cyvolix.dixel.statics.LoadData;
import com.cyvolix.dixel.statics.SoundManager;
import com.galneria.mtnj.dic.helper.DicManagerException;
import com.galneria.mtnj.dim.gam.helper.DimGamManager;
import com.galneria.mtnj.dim.gam.objects.GAM_PlayAction;
import com.galneria.mtnj.dim.gam.objects.GAM_PlayOption;
import com.galneria.mtnj.dim.gam.objects.GAM_Session;

import ean9782321006534.com.lerobertmobile.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

/**
 * Bigram game: the letters of two words, mixed, are in the top grid. The player rebuilds the first
 * word in the first solution grid, then the second word in the second one; each full grid is
 * checked against its word.
 */
public class BigramActivity extends MyActivity implements View.OnClickListener, View.OnTouchListener, DragController.CheckWordListener
{
	/////////////////////variable associé a l'interface graphique///////////////////////////
	private Button[] btn_indices_lettre;
	/**
	 * The indiceOn pair lives in the hint footer (footer_indices) and the indiceOff pair in the
	 * plain footer; each pair is enabled and disabled together, so both footers show the same
	 * state.
	 */
	private ImageButton indiceOn_btn_newGame, indiceOn_btn_solution;
	private ImageButton indiceOff_btn_newGame, indiceOff_btn_solution;
	private RelativeLayout footer_indices_header;
	private View footer, footer_indices;
	private ImageButton btn_indices;
	private ImageButton img_left_arrow, img_right_arrow;

	/**
	 * Filled by refreshScore with a string resource followed by a count or points.
	 */
	private TextView tx_atrouver,tx_enjeu ,tx_total, tx_trouve;
	private TextView txt_nbLetterGame;
	private TextView[] txt_big_num;
	private TextView txt_indiceGroupeNominal, txt_indiceDefs;

	private ImageView img_smiley;

	private DragController mDragController;
	private DragLayer mDragLayer;

	private GridView gridBeginBigram;
	/**
	 * Index k matches words_Bigram[k], liste_lettre_solution.get(k), gridSolutionAdapter[k] and
	 * txt_big_num[k].
	 */
	private GridView[] gridSolutionBigram;

	private LinearLayout linear_bigram;
	private GridGameAdapter gridBeginAdapter;
	private GridGameAdapter[] gridSolutionAdapter;
	/////////////////////variable associé a mes traitements///////////////////////////

	private Mot[] words_Bigram;											// les deux mots à retrouver, dans l'ordre des grilles
	/**
	 * A tile's index in this list is its top position, which displayOneSolution uses to find the
	 * tile's view in gridBeginBigram.
	 */
	private ArrayList<Lettre> liste_lettre_Bigram;						// lettres des deux mots, mélangées
	private ArrayList<ArrayList<Lettre>> liste_lettre_solution;			// une grille solution par mot
	/**
	 * Its size runs from 0 to NB_WORDS; at NB_WORDS the game waits for a new one, and the index
	 * methods below must not be called.
	 */
	private ArrayList<Mot> liste_word_found;								// mots retrouvés, dans l'ordre

	private int nb_Letter = 0;							//nombre de lettre pour la partie
	/**
	 * Read by loadWords_Bigram; newGame applies it only when it rebuilds the saved words.
	 */
	private int nb_found_saved = 0;
	/**
	 * The bounds are kept only by setTxtNbLetters, which disables the arrow that would go past
	 * them.
	 */
	private static final int MAX_LETTERS = 12;
	private static final int MIN_LETTERS = 4;
	private static final int NB_WORDS = 2;

	private Score BigramScore;
	private Mot word_hint;

	/**
	 * Keys in the preference file "pref_file".
	 */
	private static final String WORDS_BIG = "key_words_bigram";
	private static final String NB_FOUND_BIG = "key_nb_words_found_bigram";
	private static final String NB_LETTERS = "key_nb_letters_bigram";

	/**
	 * Each flag is true when that hint button was disabled, which loadBtnHint replays as a
	 * revealed letter.
	 */
	private static final String HINT_BTN_1 = "key_hint_g1_bigram";
	private static final String HINT_BTN_2 = "key_hint_g2_bigram";
	private static final String HINT_BTN_3 = "key_hint_g3_bigram";

	private static final int NB_BTN_INDICES = 3;
	/**
	 * The order matters: the views must exist before newGame fills their labels, the tile lists
	 * must exist before setGrids, and the grids must exist before the drag layer is given
	 * currentGrid().
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setTheme(R.style.MyGameTheme);
		setContentView(R.layout.jeux_bigram_layout);
		setActionBarTitle(R.string.bigram);
		// Created before initObject, because footer() fills this array.
		btn_indices_lettre = new Button[NB_BTN_INDICES];
		initObject();

		// Created before newGame, which clears it and may refill it from the save.
		liste_word_found = new ArrayList<Mot>();
		// getInt returns 0 when nothing is saved, so a first launch falls to the default of 6
		// letters, and that default is saved at once.
		LoadNbLetter();
		if(nb_Letter==0)
		{
			nb_Letter=6;
			saveNbLetter();
		}
		// A saved game, also after a rotation, comes back from the preferences; its words dictate
		// the letter count.
		String str_words = loadWords_Bigram();
		if(!str_words.equals(""))
			nb_Letter = str_words.replace(",", "").length();
		newGame(str_words, nb_Letter);
		setScoreEnJeu();
		refreshScore();

		setGrids();

		////////////////////////////////////////
		///		Preparation du Drag						/
		//////////////////////////////////////
		mDragController = new DragController(this);
		// DragController calls checkWord through this listener.
		mDragController.setCheckWordListener(this);
		mDragLayer.setDragController(mDragController);
		// The drop target is the grid of the current word; checkWord and launchNewBigramGame point
		// it at the next grid whenever that changes.
		mDragLayer.setGridBotView(currentGrid());
		mDragLayer.setGridTopView(gridBeginBigram);
		mDragController.setDragListener(mDragLayer);

		// On phones above Ice Cream Sandwich the header is collapsed to zero height.
		if(android.os.Build.VERSION.SDK_INT>android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH && !DixelApplication.isTablet(this))
			findViewById(R.id.bigram_header).getLayoutParams().height = 0;

		// A restored game with both words found goes straight to the waiting state; setHint is
		// skipped because it would index words_Bigram at 2.
		if(liste_word_found.size() == NB_WORDS)
			waitingForNewGame();
		else
		{
			// setHint re-enables the hint buttons, so loadBtnHint must come after it to disable
			// the ones already revealed.
			setHint();
			loadBtnHint();
		}
	}

	private void setScoreEnJeu()
	{
		// The stake depends on the letter count and on how many words are still to find.
		BigramScore.setScoreEnJeuBigram(nb_Letter, NB_WORDS - liste_word_found.size());
	}

	/**
	 * The grid of the first word not found yet; once both are found, the last one.
	 */
	private GridView currentGrid()
	{
		// With 0 words found this is grid 0, with 1 it is grid 1, and with 2 the clamp keeps grid
		// 1.
		return gridSolutionBigram[Math.min(liste_word_found.size(), NB_WORDS - 1)];
	}

	private void setGrids()
	{
		// One column per tile keeps the whole pool in one row.
		gridBeginBigram.setNumColumns(liste_lettre_Bigram.size());
		gridBeginAdapter = new GridGameAdapter(this,liste_lettre_Bigram,Grid.TOP);
		gridBeginAdapter.setEnable(true);
		gridBeginBigram.setAdapter(gridBeginAdapter);
		setGridMeasure(gridBeginBigram, liste_lettre_Bigram.size());

		for (int k = 0; k < NB_WORDS; k++)
		{
			ArrayList<Lettre> solution = liste_lettre_solution.get(k);
			gridSolutionBigram[k].setNumColumns(solution.size());
			gridSolutionAdapter[k] = new GridGameAdapter(this,solution,Grid.BOT);
			// A found word stays in its grid, locked.
			gridSolutionAdapter[k].setEnable(k >= liste_word_found.size());
			gridSolutionBigram[k].setAdapter(gridSolutionAdapter[k]);
			setGridMeasure(gridSolutionBigram[k], solution.size());
			// A found word shows its text; any other grid shows its size followed by the lettres
			// string.
			if (k < liste_word_found.size())
				txt_big_num[k].setText(words_Bigram[k].getLabelCanon());
			else
				txt_big_num[k].setText(solution.size()+" "+getString(R.string.lettres));
		}
	}

	private void setTxtNbLetters(int new_bigram_letters)
	{
		// The count changes at once, but the tiles in play keep their size until the next newGame.
		nb_Letter = new_bigram_letters;
		txt_nbLetterGame.setText(nb_Letter+" "+getString(R.string.lettres));

		// At 4 letters the left arrow is off; at 12 the right one is off.
		img_left_arrow.setEnabled(nb_Letter > MIN_LETTERS);
		img_right_arrow.setEnabled(nb_Letter < MAX_LETTERS);
	}
	///////////////////////////////////////////////////////
	///					Initialisations						/
	/////////////////////////////////////////////////////
	private void initObject()
	{
		homeButton();
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		// The score holder is taken for the bigram game id.
		BigramScore = Score.getInstance(GAM_Session.Jeux.GameID_BIGRAM, this);
		///////recup text/
		tx_trouve = (TextView) findViewById(R.id.tx_trouves);
		tx_atrouver = (TextView)findViewById(R.id.tx_atrouver );
		tx_enjeu = (TextView)findViewById(R.id.tx_enjeu );
		tx_total = (TextView)findViewById(R.id.tx_score );
		///////recup associé au bigramme/
		img_smiley = (ImageView) findViewById(R.id.img_smiley);
		gridBeginBigram = (GridView)findViewById(R.id.grid_begin_bigram);
		// The order of this array is the order of the words.
		gridSolutionBigram = new GridView[]{ (GridView) findViewById(R.id.grid_solutions_bigram_num1), (GridView) findViewById(R.id.grid_solutions_bigram_num2) };
		gridSolutionAdapter = new GridGameAdapter[NB_WORDS];
		txt_big_num = new TextView[]{ (TextView) findViewById(R.id.txt_big_num_1), (TextView) findViewById(R.id.txt_big_num_2) };
		mDragLayer = (DragLayer) findViewById(R.id.jeux_bigram_drag_layer);

		txt_nbLetterGame = (TextView) findViewById(R.id.txt_nb_lettres);
		img_left_arrow = (ImageButton) findViewById(R.id.btn_left_arrow);
		img_right_arrow = (ImageButton) findViewById(R.id.btn_right_arrow);

		txt_indiceGroupeNominal = (TextView) findViewById(R.id.indices_gn);
		txt_indiceDefs = (TextView) findViewById(R.id.indices_def);

		linear_bigram = (LinearLayout)findViewById(R.id.linear_bigram);

		// footer() sets listeners on the arrow buttons, so it must run after they are found above.
		footer();
		header();
	}

	//////////////////////////////////////////////////
	///					Game 							/
	/////////////////////////////////////////////////
	/**
	 * Asks the engine for two words whose lengths add up to nbLetter (one per line), or takes the
	 * saved ones ("mot1,mot2").
	 */
	private void newGame(String old_words, int nbLetter)
	{
		// If the engine throws, both words stay empty strings.
		String[] list = new String[]{"", ""};
		liste_word_found.clear();
		if(old_words.equals(""))
		{
			GAM_PlayOption[] options = { GAM_PlayOption.getWordSizeOption(nbLetter), GAM_PlayOption.PGS_OPT_PLAY_noAccentDupl };
			try
			{
				list = DimGamManager.getInstance().play(GAM_Session.Jeux.GameID_BIGRAM,GAM_PlayAction.PGS_ACT_NEW_PLAY, options, "").split("\n");
			}
			catch (DicManagerException e)
			{
				e.printStackTrace();
			}
		}
		else
			list = old_words.split(",");

		words_Bigram = new Mot[NB_WORDS];
		for (int k = 0; k < NB_WORDS; k++)
			words_Bigram[k] = Mot.createWordWithLabelCanon(list[k], list[k]);
		// The saved count of found words applies only to the saved words.
		for (int k = 0; k < nb_found_saved && !old_words.equals(""); k++)
			liste_word_found.add(words_Bigram[k]);
		// Also refreshes the letter count label and the arrows.
		setTxtNbLetters(nbLetter);
		initWithWords();
	}

	private void initWithWords()
	{
		// Null on the first call from onCreate, which creates the controller later; afterwards any
		// drag running over the old tiles is dropped before they are replaced.
		if(mDragController!=null)
			mDragController.cancelDrag();

		// Letters of both words go in order: for the words ab and cd the pool is a, b, c, d before
		// the shuffle.
		ArrayList<String> pool = new ArrayList<String>();
		liste_lettre_solution = new ArrayList<ArrayList<Lettre>>(NB_WORDS);
		for (Mot m : words_Bigram)
		{
			String word = normalizeString(m.getLabelCanon());
			ArrayList<Lettre> solution = new ArrayList<Lettre>(word.length());
			for (int i = 0; i < word.length(); i++)
			{
				pool.add("" + word.charAt(i));
				// Each cell starts blank (" ", VIDE); its index is its place in the word.
				solution.add( new Lettre(" ",i,Etat_Bot.VIDE) );
			}
			liste_lettre_solution.add(solution);
		}
		Collections.shuffle(pool);
		liste_lettre_Bigram = new ArrayList<Lettre>(pool.size());
		for (int i = 0; i < pool.size(); i++)
			liste_lettre_Bigram.add( new Lettre(pool.get(i),i,Etat_Top.NOT_USE) );

		// Found words take their letters back from the pool.
		for (int k = 0; k < liste_word_found.size(); k++)
		{
			ArrayList<Lettre> solution = liste_lettre_solution.get(k);
			ArrayList<Lettre> letters = findLetters(words_Bigram[k]);
			for (int i = 0; i < letters.size(); i++)
			{
				Lettre top = letters.get(i);
				top.setEtat_top(Etat_Top.USE);
				top.setEtat_bot(Etat_Bot.NON_VIDE);
				top.setPositionBot(i);
				solution.get(i).setLettre(top.getLettre());
				solution.get(i).setPositionTop(top.getPositionTop());
				solution.get(i).setEtat_bot(Etat_Bot.NON_VIDE);
				solution.get(i).setEtat_top(Etat_Top.USE);
			}
		}
	}

	/**
	 * For each letter of the word, the first unused tile of the pool with that letter; a repeated
	 * letter gets a tile of its own.
	 */
	private ArrayList<Lettre> findLetters(Mot word)
	{
		// The word is normalized the same way as in initWithWords, so its letters match the tiles.
		String label = normalizeString(word.getLabelCanon());
		ArrayList<Lettre> letters = new ArrayList<Lettre>();
		for (int i = 0; i < label.length(); i++)
		{
			for (Lettre l : liste_lettre_Bigram)
			{
				// Tiles reported as used are skipped, and so are tiles already picked for this
				// word: for "elle" the second e takes the second e tile. The match ignores case; a
				// letter with no free tile is skipped, so the list can be shorter than the word.
				if (!l.isUse() && !letters.contains(l) && l.getLettre().equalsIgnoreCase(label.substring(i, i + 1)))
				{
					letters.add(l);
					break;
				}
			}
		}
		return letters;
	}

	////////////////////////////////////////////////////
	///					Interface								/
	///////////////////////////////////////////////////
	/**
	 * Ajuste la largeur de la grille au nombre de lettres et à la largeur de l'écran.
	 */
	private void setGridMeasure(GridView myGrid, int nbColumns)
	{
		Resources r = getResources();
		// At least one column, so an empty list does not divide by zero.
		int columnCount = Math.max(nbColumns, 1);
		int gridWidth = r.getDisplayMetrics().widthPixels;
		int cellWidthDP = (int)r.getDimension(R.dimen.grid_item_width);
		int cellHeightDP = (int)r.getDimension(R.dimen.grid_item_height);
		// The cell side is the smallest of the cell width, the screen width shared by the columns,
		// and the cell height: on a 720 px screen with 12 columns, a width of 80 and a height of
		// 70 give 60, so the grid is 720 px wide.
		double cellWidthPx = Math.min(cellWidthDP, gridWidth/columnCount);
		double cellHeightPx = cellHeightDP;
		double square = Math.min(cellWidthPx, cellHeightPx);

		ViewGroup.LayoutParams prm = myGrid.getLayoutParams();
		prm.width =  (int) Math.ceil(columnCount * square);
		myGrid.setLayoutParams(prm);
	}
	////////////////////////////////////////////////
	///				GESTION HEADER						/
	///////////////////////////////////////////////
	private void header()
	{
		// The header button opens the found words.
		final ImageButton btn_vision = (ImageButton)findViewById(R.id.jeux_info_mots);
		btn_vision.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View arg)
			{
				launchVision();
			}
		});
	}
	private void launchVision()
	{
		// The discovery screen needs at least one word to show.
		if (liste_word_found.isEmpty())
			return;
		// Found words go under "CatchWordList" with the JEUX world; a RESULT_FIRST_USER coming
		// back is handled by onActivityResult.
		Intent i = new Intent(BigramActivity.this,MainDecouverteActivity.class);
		i.putParcelableArrayListExtra("CatchWordList",liste_word_found);
		i.putExtra("world",DixelApplication.JEUX);
		startActivityForResult(i, 0);
	}
	/**
	 * Gestion du footer avec les 3 bouton indices
	 */
	private void footer()
	{
		////////////////////////////////JEUX AVEC INDICES/////////////////////////
		footer_indices = findViewById(R.id.include_jeux_footer_indices);

		footer_indices_header = (RelativeLayout)findViewById(R.id.footer_indices_header);
		// Tapping the hint footer's header goes back to the plain footer.
		footer_indices_header.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				switchFooter(false);
			}
		});

		indiceOn_btn_newGame = (ImageButton)footer_indices.findViewById(R.id.btn_new_game);
		indiceOn_btn_newGame.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// Starts with nb_Letter as it stands, which the arrows may have changed.
				launchNewBigramGame(nb_Letter);
			}
		});

		indiceOn_btn_solution = (ImageButton)footer_indices.findViewById(R.id.btn_solution);
		indiceOn_btn_solution.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// Both solution buttons stay disabled until checkWord re-enables them after a miss
				// or when the next word starts.
				switchFooter(false);
				displayOneSolution();
				indiceOn_btn_solution.setEnabled(false);
				indiceOff_btn_solution.setEnabled(false);
			}
		});

		for (int i=0;i<NB_BTN_INDICES;i++)
		{
			// The buttons are found by name, btn_indices_1 to btn_indices_3; index i here is
			// posLetter in revealLetter.
			btn_indices_lettre[i] = (Button) findViewByStringId(footer_indices, "btn_indices_"+(i+1));
			btn_indices_lettre[i].setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					// false: the reveal is charged in points.
					revealLetter(v,false);
				}
			});
		}
		////////////////////////////////JEUX SANS INDICES/////////////////////////
		footer = findViewById(R.id.include_jeux_footer);

		btn_indices = (ImageButton)findViewById(R.id.btn_indices);
		btn_indices.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// Opens the hint footer.
				switchFooter(true);
			}
		});

		indiceOff_btn_newGame = (ImageButton)footer.findViewById(R.id.btn_new_game);
		indiceOff_btn_newGame.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				launchNewBigramGame(nb_Letter);
			}
		});

		indiceOff_btn_solution = (ImageButton)footer.findViewById(R.id.btn_solution);
		indiceOff_btn_solution.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// Same as the hint footer's button, but the plain footer is already showing.
				displayOneSolution();
				indiceOn_btn_solution.setEnabled(false);
				indiceOff_btn_solution.setEnabled(false);
			}
		});

		// The size applies from the next new game on.
		img_right_arrow.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// Only the count and its label change; the game in play goes on.
				setTxtNbLetters(nb_Letter+1);
				showNextGame();
			}
		});
		img_left_arrow.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				setTxtNbLetters(nb_Letter-1);
				showNextGame();
			}
		});
	}

	public void switchFooter(boolean bool)
	{
		// true shows the hint footer, false the plain one.
		if(bool)// on va passer au indices
		{
			footer.setVisibility(View.GONE);
			footer_indices.setVisibility(View.VISIBLE);
		}
		else // on va passer au sans indice
		{
			footer.setVisibility(View.VISIBLE);
			footer_indices.setVisibility(View.GONE);
		}
		// Must run after the visibility change, since decalGrid reads isShown.
		decalGrid();
	}
	/**
	 *  Gere le decalage entre les grille afin de las centrer comm il faut lors d'un passage indices/sansindice
	 */
	public void decalGrid()
	{
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)linear_bigram.getLayoutParams();
		// The hint footer on a landscape or small screen gets game_decalage_indice, and a hidden
		// hint footer gets game_decalage_no_indice; the hint footer in portrait on a larger screen
		// keeps the margins it had.
		if(footer_indices.isShown() && (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
				|| ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) ==Configuration.SCREENLAYOUT_SIZE_SMALL )	) )
			lp.setMargins(0, getResources().getInteger(R.integer.game_decalage_indice), 0, 0);
		else if(!footer_indices.isShown())
			lp.setMargins(0, getResources().getInteger(R.integer.game_decalage_no_indice), 0, 0);
		linear_bigram.setLayoutParams(lp);
	}
	private void showNextGame()
	{
		// Tells the player the size that the next new game will use.
		Toast.makeText(getBaseContext(), "Le prochain jeu aura "+nb_Letter+" lettres" , Toast.LENGTH_SHORT).show();
	}

	private void launchNewBigramGame(int nbLettre)
	{
		// Undoes waitingForNewGame on the buttons, stops the bounce and hides the smiley.
		btn_indices.setEnabled(true);
		indiceOff_btn_solution.setEnabled(true);
		indiceOn_btn_solution.setEnabled(true);
		indiceOff_btn_newGame.clearAnimation();
		img_smiley.setVisibility(View.INVISIBLE);

		// An empty string makes newGame ask the engine.
		newGame("",nbLettre);
		setScoreEnJeu();
		refreshScore();
		setGrids();
		// The drop target is grid 0 again, since no word is found.
		mDragLayer.setGridBotView(currentGrid());
		// The hints move to the new first word and the hint buttons reset.
		setHint();

		// Saved at once so that a restart brings back this game and not the last one.
		saveNbLetter();
		saveWords_Bigram();
	}

	@Override
	public void onClick(View v) {}

	/**
	 * Starts a drag on a letter of the pool or of the grid of the word being rebuilt.
	 */
	public void startDrag(View v)
	{
		// The touched view must implement DragSource, or the cast throws.
		DragSource dragSource = (DragSource) v;

		// indexOfChild is -1 when v is not a child of the top grid; a found word's grid is never
		// checked, so its tiles cannot be dragged.
		int posLeft = gridBeginBigram.indexOfChild(v);
		if (posLeft !=-1)
		{
			mDragController.startDrag(v, dragSource,liste_lettre_Bigram.get(posLeft) , Grid.TOP, DragController.DRAG_ACTION_MOVE);
			return;
		}
		int posRight = currentGrid().indexOfChild(v);
		if (posRight !=-1)
		{
			// The cell data comes from the current grid's adapter list.
			ArrayList<Lettre> solution = ((GridGameAdapter) currentGrid().getAdapter()).getGridListe();
			mDragController.startDrag(v, dragSource,solution.get(posRight), Grid.BOT, DragController.DRAG_ACTION_MOVE);
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent ev)
	{
		// Returning false lets the view still handle the touch as usual.
		if (ev.getAction() == MotionEvent.ACTION_DOWN)
			startDrag(v);
		return false;
	}

	////////////////////////////////////////////////
	///			GESTION ACTIONBAR						///
	////////////////////////////////////////////////
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// The menu is only added on phones above Honeycomb.
		if(android.os.Build.VERSION.SDK_INT>android.os.Build.VERSION_CODES.HONEYCOMB && !DixelApplication.isTablet(this))
		{
			MenuInflater inflater = getMenuInflater();
			inflater.inflate(R.menu.menu_jeux, menu);
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean retour = true;
		switch (item.getItemId())
		{
		case android.R.id.home: // retour acceuil jeu
			// RESULT_FIRST_USER asks the caller to close as well, as onActivityResult here does.
			setResult(Activity.RESULT_FIRST_USER);
			finish();
			break;
		case R.id.menu_vision:
			launchVision();
			break;
		default:
			retour = super.onOptionsItemSelected(item);
			break;
		}
		return retour;
	}

	////////////////////////////////////////////////
	///			GESTION CYCLE  DE VIE				///
	////////////////////////////////////////////////
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// The home request is passed back so that the whole chain of game screens closes.
		if (resultCode == Activity.RESULT_FIRST_USER)
		{
			// The home request is passed on before closing.
			setResult(Activity.RESULT_FIRST_USER);
			finish();
		}
	}

	@Override
	public void onBackPressed()
	{
		// Back first closes the hint footer; only from the plain footer does it save and leave.
		if(footer_indices.isShown())
			switchFooter(false);
		else
		{
			saveNbLetter();
			saveWords_Bigram();
			// RESULT_CANCELED, unlike home, lets the caller stay open.
			setResult(Activity.RESULT_CANCELED);
			super.onBackPressed();
		}
	}

	////////////////////////////////////////////////
	///			VERIFICATION   & Debut SOLUTION		///
	////////////////////////////////////////////////
	/**
	 * Checks the full grid of the word being rebuilt. A found word stays in its grid and the next
	 * grid becomes the one the letters go to.
	 */
	@Override
	public void checkWord(boolean hasAskForSolution)
	{
		// k is the index of the word being rebuilt, and its grid is the one just filled.
		int k = liste_word_found.size();
		Mot m = words_Bigram[k];
		// Both sides are lowercased with the French locale, and the word is normalized as when its
		// tiles were made.
		if(recupWord(liste_lettre_solution.get(k)).equals(normalizeString(m.getLabelCanon()).toLowerCase(Locale.FRANCE))) //trouvé
		{
			if(hasAskForSolution)
				img_smiley.setImageResource(R.drawable.jeux_emoticone_colere);
			else
				img_smiley.setImageResource(R.drawable.jeux_emoticone_content);

			liste_word_found.add(m);
			SoundManager.play(getBaseContext(),R.raw.yes);
			// The second argument is 2 for the first word and 1 for the second.
			BigramScore.setScoreTotalBigram(hasAskForSolution, NB_WORDS - k);
			txt_big_num[k].setText(m.getLabelCanon());
			// The grid is locked so that its tiles stay put.
			gridSolutionAdapter[k].setEnable(false);
			gridSolutionAdapter[k].notifyDataSetChanged();

			if(liste_word_found.size() == NB_WORDS)
				waitingForNewGame();
			else
			{
				// The next grid becomes the drop target, the solution buttons come back and the
				// hints move to the second word.
				mDragLayer.setGridBotView(currentGrid());
				indiceOn_btn_solution.setEnabled(true);
				indiceOff_btn_solution.setEnabled(true);
				setHint();
			}
		}
		else
		{
			// A miss without a solution asked shows the sad face with a buzz and gives the
			// solution buttons back; a miss after asking shows the angry face.
			if(!hasAskForSolution)
			{
				img_smiley.setImageResource(R.drawable.jeux_emoticone_triste);
				SoundManager.play(getBaseContext(),R.raw.buzz);
				indiceOn_btn_solution.setEnabled(true);
				indiceOff_btn_solution.setEnabled(true);
			}
			else
				img_smiley.setImageResource(R.drawable.jeux_emoticone_colere);
		}
		img_smiley.setVisibility(View.VISIBLE);
		refreshScore();
	}

	private void waitingForNewGame()
	{
		// The adapters, the grids and each visible cell are disabled, so no tile can move until
		// launchNewBigramGame.
		gridBeginBigram.setEnabled(false);
		gridBeginAdapter.setEnable(false);
		for (int k = 0; k < NB_WORDS; k++)
		{
			gridSolutionBigram[k].setEnabled(false);
			gridSolutionAdapter[k].setEnable(false);
			for(int i=0 ;i < gridSolutionBigram[k].getChildCount() ; i++)
				gridSolutionBigram[k].getChildAt(i).setEnabled(false);
		}

		btn_indices.setEnabled(false);
		indiceOff_btn_solution.setEnabled(false);

		// Going back to the plain footer leaves its new-game button, which the bounce points at.
		switchFooter(false);
		startBounceAnimation();
	}

	private void startBounceAnimation()
	{
		// Moves from 50 px above down to its place with a bounce for 1500 ms, back and forth
		// without end, until clearAnimation in launchNewBigramGame.
		TranslateAnimation tAnim = new TranslateAnimation(0, 0, -50, 0);
		tAnim.setInterpolator(new BounceInterpolator());
		tAnim.setRepeatMode(Animation.REVERSE) ;
		tAnim.setRepeatCount(TranslateAnimation.INFINITE);
		tAnim.setDuration(1500);
		indiceOff_btn_newGame.startAnimation(tAnim);
	}

	/**
	 * Le mot saisi dans une grille, en minuscules.
	 */
	private String recupWord(ArrayList<Lettre> solution)
	{
		// An empty cell adds its blank, so a grid with a gap never equals the word.
		StringBuilder s = new StringBuilder("");
		for(Lettre l : solution)
			s.append(l.getLettre().toLowerCase(Locale.FRANCE));
		return s.toString();
	}

	private void refreshScore()
	{
		tx_trouve.setText( getResources().getString(R.string.trouve)+ " "+liste_word_found.size());
		// The count left is NB_WORDS minus the words found.
		tx_atrouver.setText(getResources().getString(R.string.atrouver)+ " "+(NB_WORDS - liste_word_found.size()));
		tx_enjeu.setText(getResources().getString(R.string.enjeu)+ " "+BigramScore.getScoreEnJeu() +" pts");
		tx_total.setText(getResources().getString(R.string.score)+ " "+BigramScore.getScoreTotal());
	}
	////////////////////////////////////////
	/// GESTION HINT					/
	///////////////////////////////////////
	/**
	 * The hints are about the word being rebuilt.
	 */
	private void setHint()
	{
		// Needs fewer than NB_WORDS words found, or the index goes past the array.
		word_hint = words_Bigram[liste_word_found.size()];
		GAM_PlayOption[] options =new GAM_PlayOption[] {GAM_PlayOption.PGS_OPT_HINT_ID_gramInfos};
		try
		{
			// The engine gives the grammar hint; on an exception "erreur" is shown.
			txt_indiceGroupeNominal.setText(DimGamManager.getInstance().play(GAM_Session.Jeux.GameID_BIGRAM,GAM_PlayAction.PGS_ACT_HINT, options, word_hint.getLabelCanon()));
		}
		catch (DicManagerException e)
		{
			txt_indiceGroupeNominal.setText("erreur");
			e.printStackTrace();
		}
		txt_indiceDefs.setText(LoadData.loadMiniDefs(word_hint,true));

		resetBtnIndicesLettre();
	}

	public void resetBtnIndicesLettre()
	{
		// A word shorter than three letters has no letter for the last buttons.
		for (int i=0;i<NB_BTN_INDICES;i++)
			btn_indices_lettre[i].setEnabled(i < word_hint.getLabelCanon().length());

		// The labels give the costs that revealLetter charges: 10, 15 and 20.
		btn_indices_lettre[0].setText(R.string.texte_10pts);
		btn_indices_lettre[1].setText(R.string.texte_15pts);
		btn_indices_lettre[2].setText(R.string.texte_20pts);
	}

	private void revealLetter(View btn_view, boolean reload)
	{
		// reload is true when restoring revealed letters, so no points are charged again.
		int posLetter = 0;
		// The id picks the letter and its cost: btn_indices_2 gives letter 1 for 15 points, and
		// any other id, btn_indices_1 too, gives letter 0 for 10.
		switch(btn_view.getId())
		{
		case R.id.btn_indices_2:
			posLetter = 1;
			if(!reload)
				BigramScore.getHintBigram(15);
			break;
		case R.id.btn_indices_3:
			posLetter = 2;
			if(!reload)
				BigramScore.getHintBigram(20);
			break;
		default:
			posLetter = 0;
			if(!reload)
				BigramScore.getHintBigram(10);
			break;
		}
		refreshScore();
		// The disabled state is what saveWords_Bigram stores as revealed.
		btn_indices_lettre[posLetter].setEnabled(false);

		// A two-letter word disables its third button, which is then saved as revealed; on reload
		// this check keeps charAt from going past the word.
		if (posLetter < word_hint.getLabelCanon().length())
			btn_indices_lettre[posLetter].setText(("" + word_hint.getLabelCanon().charAt(posLetter)).toUpperCase());
	}

	/**
	 * Places the word being rebuilt, tile by tile, as taps would; the check then counts it as
	 * asked for.
	 */
	private void displayOneSolution()
	{
		// Any drag running is dropped before the tiles are placed.
		if(mDragController!=null)
			mDragController.cancelDrag();

		int k = liste_word_found.size();
		// The current word's grid is emptied first, so that each tile lands in a free cell.
		mDragController.clearGrid(gridSolutionBigram[k],liste_lettre_solution.get(k),false);

		for(Lettre l : findLetters(word_hint))
		{
			// The tile's top position is used as the child index of the pool's view.
			View v = gridBeginBigram.getChildAt(l.getPositionTop());
			mDragController.startClick(v,null,l, Grid.TOP, true);
		}
	}

	////////////////////////////////////////
	/// GESTION SYSTEM PREFERENCES /
	///////////////////////////////////////
	public void saveNbLetter()
	{
		// "pref_file" is the file shared by all the keys here; commit writes before it returns.
		SharedPreferences sharedPreferences = getSharedPreferences("pref_file", MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();

		editor.putInt(NB_LETTERS, nb_Letter);
		editor.commit();
	}
	public void LoadNbLetter()
	{
		SharedPreferences sharedPreferences = getSharedPreferences("pref_file", MODE_PRIVATE);
		// 0 when absent, which onCreate replaces with 6.
		nb_Letter = sharedPreferences.getInt(NB_LETTERS,0);
	}

	/**
	 * Saves the two words ("mot1,mot2"), how many are found and the revealed hint letters.
	 */
	public void saveWords_Bigram()
	{
		SharedPreferences sharedPreferences = getSharedPreferences("pref_file", MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();

		// Joined with a comma, which newGame splits on.
		editor.putString(WORDS_BIG, words_Bigram[0].getLabelCanon()+","+words_Bigram[1].getLabelCanon());
		editor.putInt(NB_FOUND_BIG, liste_word_found.size());
		// Any disabled button counts, so one disabled for a short word is saved as revealed too.
		editor.putBoolean(HINT_BTN_1, !btn_indices_lettre[0].isEnabled());
		editor.putBoolean(HINT_BTN_2, !btn_indices_lettre[1].isEnabled());
		editor.putBoolean(HINT_BTN_3, !btn_indices_lettre[2].isEnabled());
		editor.commit();
	}

	public String loadWords_Bigram()
	{
		SharedPreferences sharedPreferences = getSharedPreferences("pref_file", MODE_PRIVATE);
		// Also loads the found count, which newGame needs, so this must run before it.
		nb_found_saved = sharedPreferences.getInt(NB_FOUND_BIG, 0);
		return sharedPreferences.getString(WORDS_BIG,"");
	}

	public void loadBtnHint()
	{
		SharedPreferences sharedPreferences = getSharedPreferences("pref_file", MODE_PRIVATE);
		// reload true: restores the letter without charging again.
		if(sharedPreferences.getBoolean(HINT_BTN_1,false))
			revealLetter(btn_indices_lettre[0],true);
		if(sharedPreferences.getBoolean(HINT_BTN_2,false))
			revealLetter(btn_indices_lettre[1],true);
		if(sharedPreferences.getBoolean(HINT_BTN_3,false))
			revealLetter(btn_indices_lettre[2],true);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// Saved on each pause, so that a rotation or a restart brings the game back through
		// onCreate.
		saveWords_Bigram();
	}
}
