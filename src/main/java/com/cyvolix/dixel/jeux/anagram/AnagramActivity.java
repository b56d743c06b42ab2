/*
 * Runs an anagram game. A set of hidden words of the chosen letter count is fetched from
 * DimGamManager, and one is picked at random. Its letters are laid out in a top grid, and the
 * player drags them into a bottom grid of the same width. After moves, DragController calls
 * checkWord, which matches the assembled string against the remaining hidden words and updates the
 * found list, the Score singleton and the hint. Game state survives rotation through
 * onRetainNonConfigurationInstance and restarts through the SharedPreferences file "pref_file",
 * written in onPause and on back.
 */
package com.cyvolix.dixel.jeux.anagram;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.media.AudioManager;
import android.os.Build;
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
import java.util.Iterator;
import java.util.Locale;
import java.util.Random;

/**
 * Touch events on letter cells start drags, and the DragController.CheckWordListener role lets the
 * drag layer hand control back through checkWord once letters are placed in the bottom grid.
 */
public class AnagramActivity extends MyActivity implements View.OnClickListener, View.OnTouchListener, DragController.CheckWordListener
{
	/////////////////////variable associé a l'interface graphique///////////////////////////
	private Button[] btn_indices_lettre;
	/**
	 * The new-game and solution actions exist in both footers (with hints and without), so their
	 * enabled states are always changed as a pair.
	 */
	private ImageButton indiceOn_btn_newGame, indiceOn_btn_solution;
	private ImageButton indiceOff_btn_newGame, indiceOff_btn_solution;
	private RelativeLayout footer_indices_header;
	private View footer, footer_indices;
	private ImageButton btn_indices;
	private ImageButton img_left_arrow, img_right_arrow;

	/**
	 * Score labels filled by refreshScore: found, still to find, stake and total.
	 */
	private TextView tx_atrouver,tx_enjeu ,tx_total, tx_trouve;
	private TextView txt_word_found, txt_nbLetterGame;
	
	private TextView txt_GroupeNominal , txt_indiceGroupeNominal, txt_indiceDefs;
	
	private ImageView img_smiley;
	
	private DragController mDragController;   // Object that sends out drag-drop events while a view is being moved.	
	private DragLayer mDragLayer; // The ViewGroup that supports drag-drop.
	
	private GridView gridBeginAnagram;
	private GridView gridSolutionAnagram;
	
	private LinearLayout linear_anagram;
	private GridGameAdapter gridBeginAdapter;
	private GridGameAdapter gridSolutionAdapter;
	/////////////////////variable associé a mes traitements///////////////////////////

	private Mot word_Anagram;                 					// mot à trouver
	private ArrayList<Lettre> liste_lettre_Anagram;   			// liste de lettres du mot a trouver
	private ArrayList<Lettre> liste_lettre_solution;  			// liste vide de lettres solution
	private ArrayList<Mot> liste_word_found;    	              // liste qui contient les mots retrouvés
	/**
	 * Words of the current set still to be found; the word shown in the grids is removed from it
	 * when drawn, so its size is the number left for the player.
	 */
	private ArrayList<Mot> liste_word_hide;
	
	/**
	 * Letter count for the next draw; 0 means none stored yet, and the arrow buttons keep it
	 * between MIN_LETTERS and MAX_LETTERS by disabling themselves at the bounds.
	 */
	private int nb_Letter = 0;							//nombre de lettre pour la partie
	private static final int MAX_LETTERS = 12;
	private static final int MIN_LETTERS = 4;
	
	private Score AnagramScore ;
	/**
	 * Hidden word whose grammatical info, definitions and revealed letters are shown in the hint
	 * footer; it is also the word placed by the solution button.
	 */
	private Mot word_hint;

	/**
	 * Preference keys in "pref_file"; the found and hidden lists are stored as comma-joined
	 * labels.
	 */
	private static final String WORDS_ANA_FOUND = "key_words_found_anagram";
	private static final String WORDS_ANA_HIDE = "key_words_hide_anagram";
	private static final String WORD_ANA = "key_word_anagram";
	private static final String NB_LETTERS = "key_nb_letters_anagram";
	
	/**
	 * Booleans telling whether each of the three letter hints was revealed, so a restart can show
	 * them again without charging points.
	 */
	private static final String HINT_BTN_1 = "key_hint_g1_anagram";
	private static final String HINT_BTN_2 = "key_hint_g2_anagram";
	private static final String HINT_BTN_3 = "key_hint_g3_anagram";
	//////GERER ACTION DE L UTILISATEUR////////

	private static final int NB_BTN_INDICES = 3;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setTheme(R.style.MyGameTheme);
		setContentView(R.layout.jeux_anagram_layout);
		setActionBarTitle(R.string.anagram);
		// Must be allocated before initObject, because footer() stores each hint button in this
		// array.
		btn_indices_lettre = new Button[NB_BTN_INDICES];
		///////////////////////////////
		///	 obtient les composants graphiques 		/ 
		//////////////////////////////
		initObject();

		///////////////////////////////////////////////////////
		/// Affiche le Game 				/ 
		///////////////////////////////////////////////////////
		liste_word_found = new ArrayList<Mot>();
		liste_word_hide = new ArrayList<Mot>();
		
		// Falls back to 6 letters when no count was stored and saves it, so the next launch reads
		// a non-zero value.
		LoadNbLetter();
		if(nb_Letter==0)
		{
			nb_Letter=6;
			saveNbLetter();
		}
		// Non-null only when the activity is recreated after a configuration change; the array
		// layout is the one built in onRetainNonConfigurationInstance.
		final Object[] data = (Object[]) getLastNonConfigurationInstance();//retourner juste avant un changement de configuration
		if (data != null) //retour de rotation ou resume
		{
			word_Anagram = (Mot) data[0];
			liste_lettre_Anagram = (ArrayList<Lettre>) data[1];
			liste_lettre_solution = (ArrayList<Lettre>) data[2];
			ArrayList<Mot> old_liste_word_found = (ArrayList<Mot>) data[3];
			liste_word_hide = (ArrayList<Mot>) data[4];
			word_hint = (Mot) data[5];
			// The found list is rebuilt through addListFound rather than reused, because the
			// freshly inflated text view is empty and must be refilled word by word.
			liste_word_found= new ArrayList<Mot>();	
			addListFound(old_liste_word_found);
			setTxtNbLetters(nb_Letter);
		} 
		else //nouveau game reprise ou nouvelle partie 
		{
			// Besides returning the stored word, this call refills liste_word_found and
			// liste_word_hide from the preferences when those strings are non-empty.
			String str_word = loadWord_Anagram(); // essaie de charger un mot si existe pas renvoie chaine vide
			if(!str_word.equals(""))
			{
				// A stored word overrides the stored count, since the grid width follows the word
				// length; for example, a saved "maison" gives 6 even if 8 was stored.
				nb_Letter=str_word.length();
			}
			// With a non-empty word, newGame reuses it without querying the engine; with "" it
			// draws a new set.
			newGame(str_word,nb_Letter);
		}
		setGroupeNominal(); 						// on affiche le groupe nominal
		setScoreEnJeu();
		refreshScore();

		// Needs word_Anagram and both letter lists, which either branch above has set.
		setGrids();
		
		////////////////////////////////////////
		///		Preparation du Drag						/
		//////////////////////////////////////
		mDragController = new DragController(this);
		mDragController.setCheckWordListener(this);
		mDragLayer.setDragController(mDragController); // Give the DragController to the DragLayer
		mDragLayer.setGridBotView(gridSolutionAnagram);
		mDragLayer.setGridTopView(gridBeginAnagram);
		mDragController.setDragListener(mDragLayer);
		
		// On non-tablets above Ice Cream Sandwich, the header is collapsed to zero height.
		if(android.os.Build.VERSION.SDK_INT>android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH && !DixelApplication.isTablet(this))
			findViewById(R.id.anagram_header).getLayoutParams().height = 0;
		
		// An empty hidden list means every word of this set was already found, so the board is
		// locked until a new game. Otherwise the hint is restored; after a cold start word_hint is
		// still null, so setHint picks a random hidden word, and loadBtnHint then re-reveals
		// stored letters.
		if(liste_word_hide.isEmpty())
			waitingForNewGame();
		else
		{
			setHint(word_hint);
			loadBtnHint();
		}
	}
	
	private void setScoreEnJeu()
	{
		// The stake is computed by Score from the letter count and the number of words left.
		AnagramScore.setScoreEnJeuAnagram(nb_Letter,liste_word_hide.size());
	}
	
	private void setScoreTotal(boolean hasAskForSolution)
	{
		// isSolution has already removed the found word, so size()+1 is the count before that
		// removal.
		AnagramScore.setScoreTotalAnagram(hasAskForSolution,liste_word_hide.size()+1);
	}
	
	/**
	 * One column per letter keeps each letter in its own cell. New adapters are built each time
	 * because initWithWord replaces both letter lists.
	 */
	private void setGrids()
	{
		//STEP4 : Association de l'adapter au composant GUI
		gridBeginAnagram.setNumColumns(word_Anagram.getLabelCanon().length());
		gridSolutionAnagram.setNumColumns(word_Anagram.getLabelCanon().length());

		gridBeginAdapter = new GridGameAdapter(this,liste_lettre_Anagram,Grid.TOP);
		gridBeginAdapter.setEnable(true);
		gridBeginAnagram.setAdapter(gridBeginAdapter);
		
		gridSolutionAdapter = new GridGameAdapter(this,liste_lettre_solution,Grid.BOT);
		gridSolutionAdapter.setEnable(true);
		gridSolutionAnagram.setAdapter(gridSolutionAdapter);
		
		setGridMeasure(gridBeginAnagram);
		setGridMeasure(gridSolutionAnagram);
	}

	/**
	 * Both arrows are re-enabled first, then the one at a bound is disabled; for example, 4
	 * disables left and 12 disables right. The value itself is not clamped here.
	 */
	private void setTxtNbLetters(int new_anagram_letters)
	{
		nb_Letter = new_anagram_letters;
		txt_nbLetterGame.setText(nb_Letter+" lettres");
		
		img_left_arrow.setEnabled(true);
		img_right_arrow.setEnabled(true);

		if(nb_Letter==MIN_LETTERS)
			img_left_arrow.setEnabled(false);
		if(nb_Letter==MAX_LETTERS)
			img_right_arrow.setEnabled(false);
	}
	///////////////////////////////////////////////////////
	///					Initialisations						/
	/////////////////////////////////////////////////////
	private void initObject()
	{
		homeButton();
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		///////recup evenement/
		txt_word_found = (TextView) findViewById(R.id.tx_word_found);
		txt_word_found.setText("");
		AnagramScore = Score.getInstance(GAM_Session.Jeux.GameID_ANAGRAM, this);
		///////recup text/
		tx_trouve = (TextView) findViewById(R.id.tx_trouves);
		tx_atrouver = (TextView)findViewById(R.id.tx_atrouver );
		tx_enjeu = (TextView)findViewById(R.id.tx_enjeu );
		tx_total = (TextView)findViewById(R.id.tx_score );
		///////recup associé à l'anagramme/
		img_smiley = (ImageView) findViewById(R.id.img_smiley);
		gridBeginAnagram = (GridView)findViewById(R.id.grid_begin_anagram);
		gridSolutionAnagram = (GridView) findViewById(R.id.grid_solutions_anagram);
		mDragLayer = (DragLayer) findViewById(R.id.jeux_anagram_drag_layer);
		
		txt_nbLetterGame = (TextView) findViewById(R.id.txt_nb_lettres);
		img_left_arrow = (ImageButton) findViewById(R.id.btn_left_arrow);
		img_right_arrow = (ImageButton) findViewById(R.id.btn_right_arrow);
		
		txt_GroupeNominal = (TextView) findViewById(R.id.tx_groupnominal) ;
		txt_indiceGroupeNominal = (TextView) findViewById(R.id.indices_gn);
		txt_indiceDefs = (TextView) findViewById(R.id.indices_def);
		
		linear_anagram = (LinearLayout)findViewById(R.id.linear_anagram);
		

		footer();
		header();
	}

	private void addListFound(ArrayList<Mot> liste_found)
	{
		for(int i=0;i<liste_found.size();i++)
		{
			addWordFound(liste_found.get(i));
		}
	}
	/**
	 * Duplicates are detected by searching the displayed text, not the list. A label found
	 * anywhere inside the text counts as present: with "pirate" shown, adding "rate" finds it at
	 * index 2 and is skipped.
	 */
	private void addWordFound(Mot word_found)
	{
		if(txt_word_found.getText().toString().indexOf(word_found.getLabelCanon()) == -1)
		{
			liste_word_found.add(word_found);
			// The first word is written without a leading separator; later ones are appended after
			// ", ".
			if(txt_word_found.getText().equals(""))
				txt_word_found.setText(word_found.getLabelCanon());
			else
				txt_word_found.setText(txt_word_found.getText().toString()+", "+word_found.getLabelCanon());
		}
	}
	//////////////////////////////////////////////////
	///					Game 							/
	/////////////////////////////////////////////////
	/**
	 * <b>But :</b> créer un mot à trouver par anagramme.
	 * <br><b>Description :</b> cette méthode "magique" utilise <b>String play (GameID, GAM_PlayAction, GAM_PlayOption[], word)</b>. Elle permet de sélectionner des mots à partir de critères spécifiques, en particulier <b>GAM_PlayAction.PGS_ACT_NEW_PLAY</b>. 
	 */
	private void newGame(String old_word, int nbLetter)
	{
		// An empty old_word means a fresh draw: found and hidden lists are reset and the engine is
		// queried. A non-empty one restores a saved word whose lists loadWord_Anagram has already
		// refilled.
		Mot nouveau_mot = new Mot();
		if(old_word.equals(""))
		{
			txt_word_found.setText("");
			liste_word_found.clear();
			liste_word_hide.clear();
			// Asks for words of exactly nbLetter letters, with the noAccentDupl option as the
			// engine defines it.
			GAM_PlayOption[] options = { GAM_PlayOption.getWordSizeOption(nbLetter), GAM_PlayOption.PGS_OPT_PLAY_noAccentDupl };

			try 
			{
				// The engine answers with one word per line; each becomes a Mot whose canon and
				// label are the same string.
				String[] list = DimGamManager.getInstance().play(GAM_Session.Jeux.GameID_ANAGRAM,GAM_PlayAction.PGS_ACT_NEW_PLAY, options, old_word).split("\n");
				for (String word : list)
				{
					// Words already present in either list, compared after normalizeString, are
					// added only once.
					if(!containsCanon(liste_word_hide,word) && !containsCanon(liste_word_found, word))
						liste_word_hide.add(Mot.createWordWithLabelCanon(word, word));
				}
				if(old_word.equals(""))
				{
					Random rand = new Random();
					// The drawn word is removed from the hidden list, so it is not counted among
					// the words still to find.
					int posWord = rand.nextInt(liste_word_hide.size());
					nouveau_mot = liste_word_hide.get(posWord);
					liste_word_hide.remove(nouveau_mot);
				}
			} 
			catch (DicManagerException e) 
			{
				e.printStackTrace();
			}
		}
		else //on charge le mot qui a été stocké
		{
			nouveau_mot = Mot.createWordWithLabelCanon(old_word, old_word);
		}
		// The letter label and arrows are updated before the grids are rebuilt.
		setTxtNbLetters(nbLetter);
		initWithWord(nouveau_mot);
	}

	private void initWithWord(Mot newWord)
	{
		// Any drag in progress is cancelled before the letter lists it refers to are replaced;
		// during onCreate the controller does not exist yet.
		if(mDragController!=null)
			mDragController.cancelDrag();
		word_Anagram = newWord;
		liste_lettre_Anagram = new ArrayList<Lettre>(word_Anagram.getLabelCanon().length()); 
		liste_lettre_solution = new ArrayList<Lettre>(word_Anagram.getLabelCanon().length());

		for (int i=0;i < word_Anagram.getLabelCanon().length() ;i++)
		{
			// Top letters are normalized and start unused, while each bottom slot starts as " " in
			// the VIDE state. A word of n letters thus gives two lists of n entries with matching
			// positions.
			liste_lettre_Anagram.add( new Lettre( normalizeString(""+word_Anagram.getLabelCanon().charAt(i)),i ,Etat_Top.NOT_USE) );
			liste_lettre_solution.add( new Lettre(" ",i,Etat_Bot.VIDE) );	
		}
		// The displayed word itself enters liste_word_found, which is why refreshScore subtracts
		// one.
		addWordFound(word_Anagram);
	}
	
	////////////////////////////////////////////////////
	///					Interface								/
	///////////////////////////////////////////////////
	/**
	 * Ajuste la largeur de la grille au nombre de lettres et à la largeur de l'écran.
	 * 
	 * @return la taille d'une case
	 */
	private double setGridMeasure(GridView myGrid)
	{
	    Resources r = getResources();
	    int columnCount = Math.max(word_Anagram.getLabelCanon().length(), 1);
	    int gridWidth = r.getDisplayMetrics().widthPixels;
        int cellWidthDP = (int)r.getDimension(R.dimen.grid_item_width);
        int cellHeightDP = (int)r.getDimension(R.dimen.grid_item_height);
        double cellWidthPx = Math.min(cellWidthDP, gridWidth/columnCount);
        double cellHeightPx = cellHeightDP;
	    double square = Math.min(cellWidthPx, cellHeightPx);

	    ViewGroup.LayoutParams prm = myGrid.getLayoutParams();

	    prm.width =  (int) Math.ceil(columnCount * square);
	    myGrid.setLayoutParams(prm);
	    return square;
	}
	////////////////////////////////////////////////
	///				GESTION HEADER						/
	///////////////////////////////////////////////
	/**
	 * récuperation de la liste des mots possible
	 */
	private void header() 
	{
		final ImageButton btn_vision = (ImageButton)findViewById(R.id.jeux_info_mots);
		btn_vision.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View arg)
			{
				launchVision();
			}
		});
	}
	/**
	 * Sends the found words as a parcelable list; the reply is handled in onActivityResult.
	 */
	private void launchVision()
	{
		Intent i = new Intent(AnagramActivity.this,MainDecouverteActivity.class);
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
		footer_indices_header.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// Tapping the header of the hint footer collapses it back to the plain footer.
				switchFooter(false);
			}
		});

		indiceOn_btn_newGame = (ImageButton)footer_indices.findViewById(R.id.btn_new_game);
		indiceOn_btn_newGame.setOnClickListener(new View.OnClickListener()	
		{
			public void onClick(View v)
			{
				launcheNewAnagramGame(nb_Letter);
			}
		});

		indiceOn_btn_solution = (ImageButton)footer_indices.findViewById(R.id.btn_solution);
		indiceOn_btn_solution.setOnClickListener(new View.OnClickListener()	
		{
			public void onClick(View v)
			{
				// Placing the solution disables both solution buttons, so it is offered once per
				// word until checkWord re-enables them.
				switchFooter(false);
				displayOneSolution();
				indiceOn_btn_solution.setEnabled(false);
				indiceOff_btn_solution.setEnabled(false);
			}
		});
		
		for (int i=0;i<NB_BTN_INDICES;i++)
		{
			// Looks up the ids btn_indices_1 to btn_indices_3 by name inside the hint footer.
			btn_indices_lettre[i] = (Button) findViewByStringId(footer_indices, "btn_indices_"+(i+1));
			btn_indices_lettre[i].setOnClickListener(new View.OnClickListener()	
			{
				public void onClick(View v)
				{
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
				switchFooter(true);
			}
		});


		indiceOff_btn_newGame = (ImageButton)footer.findViewById(R.id.btn_new_game);
		indiceOff_btn_newGame.setOnClickListener(new View.OnClickListener()	
		{
			public void onClick(View v)
			{
				launcheNewAnagramGame(nb_Letter);
			}
		});

		indiceOff_btn_solution = (ImageButton)footer.findViewById(R.id.btn_solution);
		indiceOff_btn_solution.setOnClickListener(new View.OnClickListener()	
		{
			public void onClick(View v)
			{
				displayOneSolution();
				indiceOn_btn_solution.setEnabled(false);
				indiceOff_btn_solution.setEnabled(false);
			}
		});	

		//spécifique à ce jeu
		img_right_arrow.setOnClickListener(new View.OnClickListener()	
		{
			public void onClick(View v)
			{
				// The arrows change only the count used by the next draw; the current board stays
				// until a new game is launched.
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

	/**
	 * true shows the hint footer and hides the noun-group text, false does the reverse. decalGrid
	 * runs after the visibility change because it reads isShown.
	 */
	public void switchFooter(boolean bool)
	{
		if(bool)// on va passer au indices
		{
			footer.setVisibility(View.GONE);
			footer_indices.setVisibility(View.VISIBLE);
			txt_GroupeNominal.setVisibility(View.GONE);
		}
		else // on va passer au sans indice
		{
			footer.setVisibility(View.VISIBLE);
			footer_indices.setVisibility(View.GONE);
			txt_GroupeNominal.setVisibility(View.VISIBLE);
		}
		decalGrid();
		linear_anagram.setVisibility(View.VISIBLE);
		gridSolutionAnagram.setVisibility(View.VISIBLE);
		gridBeginAnagram.setVisibility(View.VISIBLE);
	}
	/**
	 *  Gere le decalage entre les grille afin de las centrer comm il faut lors d'un passage indices/sansindice
	 */
	public void decalGrid()
	{
		// With hints shown in landscape or on small screens, the grids get the
		// game_decalage_indice top margin. With hints hidden, they get the game_decalage_no_indice
		// margin. Portrait on larger screens with hints shown keeps the current margin, and the
		// cast assumes a FrameLayout parent.
		if(footer_indices.isShown() && (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE 
				|| ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) ==Configuration.SCREENLAYOUT_SIZE_SMALL )	) )	
		{
			FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)linear_anagram.getLayoutParams();
			lp.setMargins(0, getResources().getInteger(R.integer.game_decalage_indice), 0, 0);
			linear_anagram.setLayoutParams(lp);
		}
		else if(!footer_indices.isShown())
		{
			FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)linear_anagram.getLayoutParams();
			lp.setMargins(0, getResources().getInteger(R.integer.game_decalage_no_indice), 0, 0);
			linear_anagram.setLayoutParams(lp);
		}
	}
	private void showNextGame()
	{
		Toast.makeText(getBaseContext(), "Le prochain jeu aura "+nb_Letter+" lettres" , Toast.LENGTH_SHORT).show();		
	}

	//spécifique à ce jeu 
	private void launcheNewAnagramGame(int nbLettre)
	{

		btn_indices.setEnabled(true);
		indiceOff_btn_solution.setEnabled(true);
		indiceOn_btn_solution.setEnabled(true);
		indiceOff_btn_newGame.clearAnimation();
		img_smiley.setVisibility(View.INVISIBLE);

		newGame("",nbLettre);
		setScoreEnJeu();
		setGroupeNominal(); // affiche le groupe nominal
		refreshScore();
		setHint(null);
		setGrids();
		
		saveNbLetter();
		saveWord_Anagram();
	}

	/**
	 * Required by View.OnClickListener; each button uses its own anonymous listener instead.
	 */
	@Override
	public void onClick(View v) {}

	/**
	 * <b>But :</b> détecter le mouvement de glissement sur les lettres. 
	 * <br><b>Description :</b> lorsque l'utilisateur touche une lettre (d'une des deux grilles) alors le mouvement est associé au drag-drop. 
	 */
	public void startDrag(View v)
	{
		// The touched view must implement DragSource. Its child index in either grid is used
		// directly as the index in that grid's letter list, and a view found in neither grid
		// starts no drag.
		DragSource dragSource = (DragSource) v;

		// Let the DragController initiate a drag-drop sequence.
		// I use the dragInfo to pass along the object being dragged.
		int posLeft = gridBeginAnagram.indexOfChild(v);
		if (posLeft !=-1)
		{
			mDragController.startDrag(v, dragSource,liste_lettre_Anagram.get(posLeft) , Grid.TOP, DragController.DRAG_ACTION_MOVE);
			return;
		}
		int posRight = gridSolutionAnagram.indexOfChild(v);
		if (posRight !=-1)
		{
			mDragController.startDrag(v, dragSource,liste_lettre_solution.get(posRight), Grid.BOT, DragController.DRAG_ACTION_MOVE);
			return;
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent ev)
	{
		final int action = ev.getAction(); 
		switch (action)
		{
		case MotionEvent.ACTION_DOWN :
			startDrag(v);
			break;			
		default:
			break;
		}
		// Returning false leaves the touch unconsumed, so other handling of the event still runs.
		return false;
	}

	////////////////////////////////////////////////
	///			GESTION ACTIONBAR						///
	////////////////////////////////////////////////
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Menu items are inflated only on non-tablets above Honeycomb; otherwise the header button
		// gives access to the vision screen.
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
			setResult(Activity.RESULT_FIRST_USER);
			finish();
			break;
		case R.id.menu_vision: // récuperation de la liste des mots possible
			// No break: control falls into default, so the parent class also handles the item and
			// its result is returned.
			launchVision();
			// puis la classe mère traite aussi l'élément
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
		// A child closing with RESULT_FIRST_USER makes this activity finish with the same code,
		// passing it further up.
		switch (resultCode) 
		{
		case Activity.RESULT_FIRST_USER: //retour header
			setResult(Activity.RESULT_FIRST_USER);
			finish();
			break;
		}
	}

	@Override
	public Object onRetainNonConfigurationInstance()
	{
		// The array order must match the indices read back in onCreate (word, top letters, bottom
		// letters, found, hidden, hint).
		return new Object[]{ word_Anagram, liste_lettre_Anagram, liste_lettre_solution,liste_word_found, liste_word_hide , word_hint};
	}

	@Override
	public void onBackPressed()
	{
		// The first back press only closes the hint footer; the next one saves the game and leaves
		// with RESULT_CANCELED.
		if(footer_indices.isShown())
			switchFooter(false);
		else
		{
			saveNbLetter();
			saveWord_Anagram();
			setResult(Activity.RESULT_CANCELED);
			super.onBackPressed();		
		}

	}

	////////////////////////////////////////////////
	///			VERIFICATION   & Debut SOLUTION		///
	////////////////////////////////////////////////
	/**
	 * <b>But :</b> vérifier si le mot saisie est une réponse à l'anagramme.
	 * <br><b>Description :</b> Si c'est le cas alors le mot est affiché sous l'anagramme et il sera ajouté dans la liste de mot déjà trouvé.
	 * @param hasAskForSolution vrai si le mot a été placé par la demande de solution
	 */
	@Override
	public void checkWord(boolean hasAskForSolution) 
	{
		// A match removes the word from the hidden list. The angry face marks a word placed by the
		// solution button, and the happy face one found unaided.
		Mot m = isSolution(recupWord());
		if(m!=null) //trouvé 
		{
			if(hasAskForSolution)
				img_smiley.setImageResource(R.drawable.jeux_emoticone_colere);
			else
				img_smiley.setImageResource(R.drawable.jeux_emoticone_content);

			addWordFound(m);		
			SoundManager.play(getBaseContext(),R.raw.yes);
			setScoreTotal(hasAskForSolution);
			refreshScore();

			// Once the last hidden word is found, the board is locked. Otherwise the bottom grid
			// is cleared, the solution is offered again and a new hint is drawn from the remaining
			// words.
			if(liste_word_hide.isEmpty())
			{	
				//Bloquage on force à recharger une nouvelle partie
				waitingForNewGame();
			}
			else
			{
				mDragController.clearGrid(gridSolutionAnagram, liste_lettre_solution, true);
				indiceOn_btn_solution.setEnabled(true);
				indiceOff_btn_solution.setEnabled(true);

				setHint(null); // alors on crée un nouvel indice pour avoir uniquement le premier mot a trouver
			}
		}
		else 
		{
			// A wrong manual attempt gets the sad face, the buzz sound and the solution buttons
			// back. A wrong placement from the solution path only shows the angry face and leaves
			// those buttons disabled.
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
		// The grid, its adapter and each existing bottom cell are all disabled, so no letter can
		// be dragged. The hint-footer solution button cannot be reached, because btn_indices is
		// disabled and switchFooter(false) hides that footer.
		gridBeginAnagram.setEnabled(false);
		gridBeginAdapter.setEnable(false);
		gridSolutionAnagram.setEnabled(false);
		gridSolutionAdapter.setEnable(false);

		for(int i=0 ;i < gridSolutionAnagram.getChildCount() ; i++)
			gridSolutionAnagram.getChildAt(i).setEnabled(false);
		
		btn_indices.setEnabled(false);
		indiceOff_btn_solution.setEnabled(false);
		

		switchFooter(false);
		startBounceAnimation();
	}
	
	private void startBounceAnimation()
	{
		// Drops from 50 px above with a bounce over 1.5 s, reversing forever;
		// launcheNewAnagramGame stops it with clearAnimation.
		TranslateAnimation tAnim = new TranslateAnimation(0, 0, -50, 0);
		tAnim.setInterpolator(new BounceInterpolator());
		tAnim.setRepeatMode(Animation.REVERSE) ;
		tAnim.setRepeatCount(TranslateAnimation.INFINITE);
		tAnim.setDuration(1500); // nombre de milliseconde
		indiceOff_btn_newGame.startAnimation(tAnim);
	}

	/**
	 * <b>But :</b> se charger de vérifier si le mot saisie est une réponse à l'anagramme.
	 * <br>Si la chaine de caractère reçue est une solution alors le mot est retiré de la liste des mots à trouver.
	 * @param word le mot saisie par l'utilisateur
	 * @return un objet Mot si trouvé, <b>null</b> sinon
	 */
	private Mot isSolution(String word)
	{
		// The assembled string must equal normalizeString of a hidden label exactly. The first
		// match is removed from the hidden list and returned; with no match the list is unchanged
		// and null is returned.
		Mot MotEnlever = null;
		for(Mot m : liste_word_hide)
		{
			if(normalizeString(m.getLabelCanon()).equals(word))
			{	
				MotEnlever = m;
				break;
			}
		}
		if(MotEnlever!=null)
			liste_word_hide.remove(MotEnlever);
		return MotEnlever;
	}

	/**
	 * <b>But :</b> récupérer le mot que l'utilisateur a saisi dans l'anagramme.
	 * <br><b>Description :</b> Ce mot est une chaîne de caractères constituée, en minuscules, de toutes les Lettre de la grille solution.
	 */
	private String recupWord()
	{

		// Empty slots hold " ", so an incomplete answer contains spaces; for example, "ma s n"
		// matches no word.
		StringBuilder s = new StringBuilder("");
		for(Lettre l : liste_lettre_solution)
			s.append(l.getLettre().toLowerCase(Locale.FRANCE));
		return s.toString();
	}

	/**
	 * <b>But :</b> rafraichir l'affichage du score.
	 * <br><b>Description :</b> affiche le nombre de mots trouvés, le nombre de mots à trouver, l'enjeu et le score total.
	 */
	private void refreshScore()
	{
		// The starting word sits in liste_word_found, hence the minus one: after the start and two
		// finds the size is 3 and 2 is shown.
		tx_trouve.setText( getResources().getString(R.string.trouve)+ " "+(liste_word_found.size()-1));
		tx_atrouver.setText(getResources().getString(R.string.atrouver)+ " "+liste_word_hide.size());
		tx_enjeu.setText(getResources().getString(R.string.enjeu)+ " "+AnagramScore.getScoreEnJeu() +" pts");
		tx_total.setText(getResources().getString(R.string.score)+ " "+AnagramScore.getScoreTotal());
	}
	////////////////////////////////////////
	/// GESTION HINT					/ 
	///////////////////////////////////////

	/**
	 * <b>But :</b> afficher le groupe nominal dans l'anagramme.
	 * <br><b>Description :</b> cette méthode "magique" utilise <b>String play (GameID, GAM_PlayAction, GAM_PlayOption[], word)</b>. Elle permet d'obtenir les informations associées au mot à trouver grâce à <b>play (GAM_Session.Jeux.GameID_ANAGRAM,GAM_PlayAction.PGS_ACT_FLEXINFOS, options, word)</b>. 
	 */
	private void setGroupeNominal()
	{
		GAM_PlayOption[] options;
		String gNom = "";
		// Nothing is shown while no word is set. On an engine exception, the label reads "erreur".
		if(word_Anagram != null)
		{
			options =new GAM_PlayOption[] {GAM_PlayOption.PGS_OPT_FLEXINFOS_hiddenWord};
			try { gNom = DimGamManager.getInstance().play(GAM_Session.Jeux.GameID_ANAGRAM,GAM_PlayAction.PGS_ACT_FLEXINFOS, options, word_Anagram.getLabelCanon()); txt_GroupeNominal.setText(gNom); } catch (DicManagerException e) { txt_GroupeNominal.setText("erreur"); e.printStackTrace();	}	
		}
	}

	private void setHint(Mot hint)
	{
		// With null, a random hidden word is picked, so the hidden list must be non-empty; each
		// caller reaches here only after checking or refilling it.
		if(hint==null)
		{
			Random rand = new Random();
			int posWord = rand.nextInt(liste_word_hide.size());
			word_hint = liste_word_hide.get(posWord);
		}
		// A hint lacking an id is rebuilt from its canon and label through
		// createWordWithLabelCanon before use.
		if(word_hint.getId()==null)
			word_hint = Mot.createWordWithLabelCanon(word_hint.getCanon(), word_hint.getLabelCanon());
		
		String str_hintWord = word_hint.getLabelCanon();
		String gNom = "";
		GAM_PlayOption[] options =new GAM_PlayOption[] {GAM_PlayOption.PGS_OPT_HINT_ID_gramInfos};
		try 
		{ 
			// Requests grammatical info for the hint word; its mini definitions are shown below.
			gNom = DimGamManager.getInstance().play(GAM_Session.Jeux.GameID_ANAGRAM,GAM_PlayAction.PGS_ACT_HINT, options, str_hintWord); 
			txt_indiceGroupeNominal.setText(gNom);
		} 
		catch (DicManagerException e) 
		{ 
			txt_indiceGroupeNominal.setText("erreur"); 
			e.printStackTrace();
		}	
		txt_indiceDefs.setText(LoadData.loadMiniDefs(word_hint,true));
		
		// A new hint hides any letters revealed for the previous one.
		resetBtnIndicesLettre();
	}

	public void resetBtnIndicesLettre()
	{
		for (int i=0;i<NB_BTN_INDICES;i++)
			btn_indices_lettre[i].setEnabled(true);
		
		// Until revealed, each button shows its cost label: 10, 15 and 20 points.
		btn_indices_lettre[0].setText(R.string.texte_10pts);
		btn_indices_lettre[1].setText(R.string.texte_15pts);
		btn_indices_lettre[2].setText(R.string.texte_20pts);
	}

	private void revealLetter(View btn_view, boolean reload)
	{
		int posLetter = 0;
		// The button id selects the position and cost: btn_indices_2 gives position 1 and costs
		// 15, btn_indices_3 gives position 2 and costs 20, and any other id gives position 0 and
		// costs 10. With reload true, used when restoring from preferences, no points are charged.
		switch(btn_view.getId())
		{
		case R.id.btn_indices_2:
			posLetter = 1;
			if(!reload)
				AnagramScore.getHintAnagram(15);
			break;
		case R.id.btn_indices_3:
			posLetter = 2;
			if(!reload)
				AnagramScore.getHintAnagram(20);
			break;
		default:
			posLetter = 0;
			if(!reload)
				AnagramScore.getHintAnagram(10);
			break;
		}
		refreshScore();
		// A revealed button is disabled and shows its letter in upper case; for example, hint
		// "maison" and button 3 give "I". saveWord_Anagram later stores this disabled state as
		// revealed.
		btn_indices_lettre[posLetter].setEnabled(false);

		String s = "" + word_hint.getLabelCanon().charAt(posLetter);
		s = s.toUpperCase();
		btn_indices_lettre[posLetter].setText(s);
	}

	private GAM_PlayOption[] getLetterPosOption(int posLetter)
	{
		GAM_PlayOption[] options;
		// Maps position 1 to the second-letter option, 2 to the third, and anything else to the
		// first.
		switch (posLetter)
		{
		case 1:
			options = new GAM_PlayOption[]{GAM_PlayOption.PGS_OPT_HINT_ID_sndLetter};
			break;
		case 2:
			options = new GAM_PlayOption[]{GAM_PlayOption.PGS_OPT_HINT_ID_thdLetter};
			break;
		default:
			options = new GAM_PlayOption[]{GAM_PlayOption.PGS_OPT_HINT_ID_fstLetter};
			break;
		}
		return options;
	}

	private void displayOneSolution()
	{
		if(mDragController!=null)
			mDragController.cancelDrag();

		// The bottom grid is cleared before placement, so the solution starts from empty slots.
		mDragController.clearGrid(gridSolutionAnagram,liste_lettre_solution,false);

		ArrayList<Lettre> oneSolution = new ArrayList<Lettre>();
		// The shallow clone holds the same Lettre objects. Removing each match from it makes
		// repeated letters map to distinct tiles: for "elle", the e's take the first and second e
		// tiles, and the l's the first and second l tiles.
		ArrayList<Lettre> tmpAnagram = (ArrayList<Lettre>) liste_lettre_Anagram.clone();

		for(int i = 0 ; i < word_hint.getLabelCanon().length() ; i++ )
		{
			for(Lettre l:tmpAnagram)
			{
				if(!l.isUse() && normalizeString(word_hint.getLabelCanon().substring(i, i+1).toLowerCase()).equals(l.getLettre().toLowerCase()))
				{
					tmpAnagram.remove(l);
					oneSolution.add(l);
					break;
				}
			}
		}

		// Each chosen tile is clicked in word order through the drag controller, with the flag
		// marking a solution placement; indexOf finds the same object, since the clone shared
		// references.
		for(Lettre l : oneSolution)
		{
			View v = gridBeginAnagram.getChildAt(l.getPositionTop());
			mDragController.startClick(v,null,liste_lettre_Anagram.get(liste_lettre_Anagram.indexOf(l)), Grid.TOP, true);
		}
	}

	////////////////////////////////////////
	/// GESTION SYSTEM PREFERENCES / 
	///////////////////////////////////////
	public void saveNbLetter()
	{
		SharedPreferences sharedPreferences = getSharedPreferences("pref_file", MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();

		editor.putInt(NB_LETTERS, nb_Letter);
		// commit writes synchronously, so the value is stored before the method returns.
		editor.commit();
	}
	public void LoadNbLetter()
	{
		SharedPreferences sharedPreferences = getSharedPreferences("pref_file", MODE_PRIVATE);
		// Yields 0 when nothing was stored, which onCreate replaces with 6.
		nb_Letter = sharedPreferences.getInt(NB_LETTERS,0);
	}
	
	public void saveWord_Anagram()
	{
		SharedPreferences sharedPreferences = getSharedPreferences("pref_file", MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();

		editor.putString(WORD_ANA, word_Anagram.getLabelCanon());
		// Both list keys are first reset to "", so an empty list overwrites an older stored list.
		// Labels are joined by commas; for example, [lire, rile] becomes "lire,rile".
		editor.putString(WORDS_ANA_FOUND, "");
		StringBuilder s ;
		if(!liste_word_found.isEmpty())
		{
			//enregistrement des mots trouvés
			s = new StringBuilder("");
			for(int i=0;i<liste_word_found.size();i++)
			{
				s.append(liste_word_found.get(i).getLabelCanon());
				if(i!=liste_word_found.size()-1)
					s.append(",");
			}
			editor.putString(WORDS_ANA_FOUND, s.toString());
		}
		editor.putString(WORDS_ANA_HIDE, "");
		if(!liste_word_hide.isEmpty())
		{
			//enregistrement des mot a trouver
			s = new StringBuilder("");
			for(int i=0;i<liste_word_hide.size();i++)
			{
				s.append(liste_word_hide.get(i).getLabelCanon());
				if(i!=liste_word_hide.size()-1)
					s.append(",");
			}
			editor.putString(WORDS_ANA_HIDE, s.toString());
		}
			// Stores whether each hint letter is revealed, taken from whether its button is
			// disabled.
			editor.putBoolean(HINT_BTN_1, !btn_indices_lettre[0].isEnabled());
			editor.putBoolean(HINT_BTN_2, !btn_indices_lettre[1].isEnabled());
			editor.putBoolean(HINT_BTN_3, !btn_indices_lettre[2].isEnabled());
		editor.commit();
	}

	public String loadWord_Anagram()
	{
		SharedPreferences sharedPreferences = getSharedPreferences("pref_file", MODE_PRIVATE);

		String wds_found = sharedPreferences.getString(WORDS_ANA_FOUND,"");
		// Lists are replaced only when a non-empty string was stored; the found words go through
		// addListFound so the found-words text is refilled too.
		if(!wds_found.equals(""))
		{
			liste_word_found= new ArrayList<Mot>();	
			addListFound(reformFoundListe(wds_found));
		}
		String wds_hide = sharedPreferences.getString(WORDS_ANA_HIDE,"");
		if(!wds_hide.equals(""))
		{
			liste_word_hide= new ArrayList<Mot>();	
			liste_word_hide.addAll(reformFoundListe(wds_hide));
		}

		return sharedPreferences.getString(WORD_ANA,"");
	}
	
	public void loadBtnHint()
	{
		SharedPreferences sharedPreferences = getSharedPreferences("pref_file", MODE_PRIVATE);
		// The default is the button's current state, so a missing key changes nothing. Letters are
		// re-revealed with reload true so points are not charged twice, and this must run after
		// setHint, which resets the buttons.
		if(sharedPreferences.getBoolean(HINT_BTN_1,!btn_indices_lettre[0].isEnabled()))
			revealLetter(btn_indices_lettre[0],true);
		if(sharedPreferences.getBoolean(HINT_BTN_2,!btn_indices_lettre[1].isEnabled()))
			revealLetter(btn_indices_lettre[1],true);
		if(sharedPreferences.getBoolean(HINT_BTN_3,!btn_indices_lettre[2].isEnabled()))
			revealLetter(btn_indices_lettre[2],true);
		
	}

	@Override
	protected void onPause() 
	{
		super.onPause();
		// Saving at each pause lets onCreate restore the game when there is no retained instance.
		saveWord_Anagram();
	}

	////////////////////////////////////////
	/// UTILITE					/ 
	///////////////////////////////////////
	private ArrayList<Mot> reformFoundListe(String wds_found)
	{
		// Each comma-separated piece becomes a Mot whose canon and label are both that piece;
		// callers pass only non-empty strings.
		String mots[] = wds_found.split(",");
		ArrayList<Mot> liste = new ArrayList<Mot>();

		for(String s : mots)
			liste.add(Mot.createWordWithLabelCanon(s, s));

		return liste;
	}

	private boolean containsCanon(ArrayList<Mot> liste , String labelCanon_word)
	{
		boolean found = false;

		for(Mot m : liste)
		{
			// Both sides go through normalizeString, so words equal after that normalization count
			// as duplicates.
			if(normalizeString(labelCanon_word).equals(normalizeString(m.getLabelCanon())))
			{	
				found = true;
				break;
			}
		}
		return found;
	}
}
