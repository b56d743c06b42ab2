/*
 * Shows a 7 by 7 grid of random letters that hides one word for the anagram game and one for the
 * bigram game, and launches the matching game when a cell of either word is tapped.
 * createNewListLetter fills gridItems, and placeWord writes each hidden word along its direction;
 * this list backs GridAdapter. Tapping any other cell plays a buzz, scatters every visible tile
 * with randomAnimation and regenerates the grid halfway through. On return from a game, the GAM
 * session opened before launch is closed, and a HOME result closes this screen and brings
 * MainActivity forward.
 */
package com.cyvolix.dixel.jeux;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.Pair;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvolix.androdiaglibs.util.DiagLog;
import com.cyvolix.dixel.MainActivity;
import com.cyvolix.dixel.application.DixelApplication;
import com.cyvolix.dixel.classes_support.MyActivity;
import com.cyvolix.dixel.jeux.accueil.GridAdapter;
import com.cyvolix.dixel.jeux.accueil.NomsJeux;
import com.cyvolix.dixel.jeux.anagram.AnagramActivity;
import com.cyvolix.dixel.jeux.bigram.BigramActivity;
import com.cyvolix.dixel.statics.SoundManager;
import com.galneria.mtnj.dic.helper.DicManagerException;
import com.galneria.mtnj.dim.gam.helper.DimGamManager;
import com.galneria.mtnj.dim.gam.objects.GAM_Session;

import ean9782321006534.com.lerobertmobile.R;

import java.util.ArrayList;
import java.util.Random;

public class MainJeuxActivity extends MyActivity {
	/**
	 * Seven columns and the 49 items built in createNewListLetter give seven rows; setGridMeasure
	 * also uses this value for the height.
	 */
	public static final int NUM_COLUMNS = 7;

	private RelativeLayout header;
	private LinearLayout ll_grid;

	private ArrayList<Pair<String, NomsJeux.LettreJeux>> gridItems;
	private GridView grid;
    private GridAdapter gridAdapter;
	/**
	 * Candidate letters for filler cells, picked uniformly by index 0 to 25.
	 */
	private static String[] letters = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"}; 
	/**
	 * Maximum translation in pixels for the scatter animation; onCreate replaces it with a
	 * resource value before any animation can start.
	 */
	private int random_size = 200;
	/**
	 * BACK equals RESULT_CANCELED, so a game that finishes without setting a result is handled as
	 * BACK.
	 */
	public static final int BACK = RESULT_CANCELED;
	public static final int HOME = RESULT_FIRST_USER;

	/**
	 * Used as request codes for startActivityForResult; the case labels in the click switch are
	 * the LettreJeux constants of the same names.
	 */
	private static final int ANAGRAM = 0;
	private static final int BIGRAM  = 1;

	private ImageButton btn_sound;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(R.style.MyGameTheme);
		overridePendingTransition(R.anim.slow_slide_in_left, com.cyvolix.androdiaglibs.R.anim.hold);
		
		setContentView(R.layout.jeux_main_layout);

		// Must be positive, since rand(-random_size, random_size) passes 2 * random_size to
		// Random.nextInt.
		random_size = getResources().getInteger(R.integer.random_animation_size);
		
		homeButton();
    	
		setActionBarTitle(R.string.choix_du_jeu);
    	
        ll_grid = (LinearLayout) findViewById(R.id.ll_grid);
        header = (RelativeLayout)findViewById(R.id.jeux_header);

        grid = (GridView)findViewById(R.id.grid);
        grid.setNumColumns(NUM_COLUMNS);
        
        // Réglage du Header
        TextView tx = (TextView)findViewById(R.id.jeux_header_text);
        tx.setText(R.string.choix_du_jeu);
        
        findViewById(R.id.jeux_info_mots).setVisibility(View.GONE);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        
        initButton();
        
        // gridItems must exist before the adapter is built from it on the next line.
        createNewListLetter();
        
        
        gridAdapter = new GridAdapter(this, gridItems, getResources().getInteger(R.integer.text_size_grid_jeux));

		grid.setAdapter(gridAdapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View v, int position, long id) {
            	// The cell's LettreJeux tag decides the action: a cell of the hidden anagram or
            	// bigram word opens that game, and any other cell reshuffles the grid.
            	switch (gridAdapter.getItem(position).second) {
				case ANAGRAM:
					// If the GAM session fails to open, the failure is logged and the game
					// activity is still started.
					try {
						GAM_Session.Jeux currentGame = GAM_Session.Jeux.GameID_ANAGRAM;
						DimGamManager.getInstance().open(currentGame);
						DiagLog.d("Anagram Open");
						
					}
					catch (Exception e) {
						DiagLog.forceE("Impossible d'initialiser GAM", true);
						e.printStackTrace();
					}
					Intent intent_anagram = new Intent(MainJeuxActivity.this, AnagramActivity.class);
			        startActivityForResult(intent_anagram, ANAGRAM);
					break;
					
				case BIGRAM:
					try {
						GAM_Session.Jeux currentGame = GAM_Session.Jeux.GameID_BIGRAM;
						DimGamManager.getInstance().open(currentGame);
						DiagLog.d("Bigram Open");
						
					}
					catch (Exception e) {
						DiagLog.forceE("Impossible d'initialiser GAM", true);
						e.printStackTrace();
					}
					Intent intent_bigram = new Intent(MainJeuxActivity.this, BigramActivity.class);
			        startActivityForResult(intent_bigram, BIGRAM);
					break;
					
				// DOUBLON marks a cell shared by both words, so it launches neither game.
				case DOUBLON:
				case WHITE:
					SoundManager.play(getBaseContext(), R.raw.buzz);
					// Only children currently attached are animated, which for a GridView are the
					// visible cells.
					for (int i = 0 ; i < grid.getChildCount() ; i++) {
						grid.getChildAt(i).startAnimation(randomAnimation());
						// A single listener, on the last tile, drives the reshuffle; every tile's
						// set has the same timing, so it stands for all of them.
						if(i==grid.getChildCount()-1) {
							((AnimationSet)(grid.getChildAt(i).getAnimation())).getAnimations().get(0).setAnimationListener(new Animation.AnimationListener() {
								@Override
								public void onAnimationStart(Animation animation) {
									// Disabling the grid blocks further taps during the roughly
									// one-second animation.
									grid.setEnabled(false);
								}
								
								@Override
								public void onAnimationRepeat(Animation animation) {
									createNewListLetter();
									gridAdapter.notifyDataSetChanged();
								}
		
								@Override
								public void onAnimationEnd(Animation animation) {
									ll_grid.invalidate();
									header.invalidate();
									grid.setEnabled(true);
								}
							});
						}
					}
					break;
				}
            }
        });
        
       ((ViewGroup)findViewById(android.R.id.content)).bringChildToFront(ll_grid);
       ll_grid.bringChildToFront(grid);
       for(int i=0; i<grid.getChildCount() ; i++) {
    	   grid.bringChildToFront(grid.getChildAt(i));
       }
       
	setGridMeasure(grid);
	// Si ce n'est pas une tablette, on masque le header
	if(android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH
			&& !DixelApplication.isTablet(this)) {
			// A zero height hides the header while it stays in the layout.
			findViewById(R.id.jeux_header).getLayoutParams().height = 0;
	}
	}
	
	private void initButton() {
    	// Réglage du bouton SOUND
        btn_sound = (ImageButton)findViewById(R.id.btn_sound);
        btn_sound.setImageResource(SoundManager.soundOn? R.drawable.sound_on : R.drawable.sound_off);
        btn_sound.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// soundOn is a static flag, so the toggle applies to every screen that reads
				// SoundManager.
				SoundManager.soundOn = !SoundManager.soundOn;
				btn_sound.setImageResource(SoundManager.soundOn? R.drawable.sound_on : R.drawable.sound_off);
			}
		});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = true;
		switch(item.getItemId())
		{
			case android.R.id.home:
                // HOME is the same code that onActivityResult treats as a request to return to
                // MainActivity.
                setResult(HOME);
				finish();
				break;
			default:
				ret = super.onOptionsItemSelected(item);
				break;
		}
		return ret;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
			// Closes the GAM session that the click handler opened before either game launched; it
			// runs for any result code.
			DimGamManager.getInstance().close();
		} catch (DicManagerException e) {
			e.printStackTrace();
		}
		
		switch(resultCode) {
		case BACK:
			break;
			
		case HOME:
			// With REORDER_TO_FRONT, an existing MainActivity instance is brought forward instead
			// of a new one being created.
			finish();
			Intent parentActivityIntent = new Intent(this, MainActivity.class);
			parentActivityIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(parentActivityIntent);
			break;
		}		
	}
	
	
	
	
	@Override
	public void finish() {
		// Every finish, including the one after a HOME result, plays the slide-out transition.
		super.finish();
		overridePendingTransition(com.cyvolix.androdiaglibs.R.anim.hold, R.anim.slow_slide_out_left);
	}	
	
	
	
	private void createNewListLetter() {
		if(gridItems == null) {
			// 49 cells fill the 7 by 7 grid. On later calls the same list object is overwritten
			// with set rather than replaced, keeping the instance handed to GridAdapter.
			gridItems = new ArrayList<Pair<String,NomsJeux.LettreJeux>>(49);
			for ( int i = 0; i < 49; i++ ) {
				gridItems.add(new Pair<String, NomsJeux.LettreJeux>(letters[(new Random()).nextInt(26)], NomsJeux.LettreJeux.WHITE) );
			}
		}
		else {
			for ( int i = 0; i < 49; i++ ) {
				gridItems.set(i, new Pair<String, NomsJeux.LettreJeux>(letters[(new Random()).nextInt(26)], NomsJeux.LettreJeux.WHITE));
			}
		}
		
		// Clearing BIGRAM forces at least one pass; anagram words are drawn again until
		// generateBIGRAM leaves a non-empty BIGRAM array for the chosen one.
		NomsJeux.BIGRAM = null;
		NomsJeux anagram = null;
		while (NomsJeux.BIGRAM == null || NomsJeux.BIGRAM.length == 0) {
			anagram = NomsJeux.ANAGRAM[(new Random()).nextInt(NomsJeux.ANAGRAM.length)];
			NomsJeux.generateBIGRAM(anagram);
		}
		
		// The anagram is placed first so that the bigram placement can detect overlapping cells.
		placeWord(anagram, NomsJeux.LettreJeux.ANAGRAM);
		
		NomsJeux bigram = NomsJeux.BIGRAM[(new Random()).nextInt(NomsJeux.BIGRAM.length)];
		placeWord(bigram, NomsJeux.LettreJeux.BIGRAM);		
	}
	
	private void placeWord(NomsJeux word, NomsJeux.LettreJeux lettreJeux) {
		// Walks one cell per character from the word's start position, stepping by its deltas
		// through NomsJeux.nextPosition. When the bigram lands on a cell already tagged ANAGRAM,
		// that cell takes the bigram's letter and the DOUBLON tag; otherwise the cell gets the
		// given tag.
		int pos = word.getPosition();
		
		for ( int i = 0; i < word.getNomsJeux().length(); i++) {
			if(lettreJeux == NomsJeux.LettreJeux.BIGRAM && gridItems.get(pos).second == NomsJeux.LettreJeux.ANAGRAM) {
				gridItems.set(pos, new Pair<String, NomsJeux.LettreJeux>("" + word.getNomsJeux().charAt(i), NomsJeux.LettreJeux.DOUBLON) );
			}
			else {
				gridItems.set(pos, new Pair<String, NomsJeux.LettreJeux>("" + word.getNomsJeux().charAt(i), lettreJeux) );
			}
			
			pos = NomsJeux.nextPosition(pos, word.getDeltaX(), word.getDeltaY());
		}
	}



	
	private AnimationSet randomAnimation() {
		// false means each child keeps its own interpolator. Both children last 500 ms and repeat
		// once in reverse, so a tile moves up to random_size pixels on each axis while fading to
		// 10 percent, then comes back, for about 1000 ms in total.
		AnimationSet as = new AnimationSet(false);
		
		Animation ta= new TranslateAnimation(0, rand(-random_size,random_size), 0, rand(-random_size,random_size));
		ta.setDuration(500);
		ta.setRepeatCount(1);
		ta.setRepeatMode(Animation.REVERSE);
		
		Animation aa= new AlphaAnimation(1, 0.1f);
		aa.setDuration(500);
		aa.setRepeatCount(1);
		aa.setRepeatMode(Animation.REVERSE);
		
		as.addAnimation(aa);
		as.addAnimation(ta);

		return as;
	}
	
	/**
	 * Returns a value in [low, high); high must be greater than low, or nextInt throws. For low
	 * -200 and high 200, nextInt(400) gives 0..399, shifted to -200..199.
	 */
	public int rand(int low, int high) {
		return ((new Random()).nextInt(high-low) + low);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	/**
	 * Sizes the grid as a square of 7 cells per side. Each cell is the smaller of the resource
	 * cell size and one eighth of the available width or height, where the height is the screen
	 * height minus twice the top band. Example: width 800 with a cell-width resource of 120 gives
	 * min(120, 100) = 100; height 1280 with a band of 60 gives 1160 / 8 = 145 against 120, so 120;
	 * square is 100, and each side is 700 plus paddings.
	 */
	private void setGridMeasure(GridView myGrid) {
    	 	Resources r = getResources();

    	 	
        	int gridWidth = r.getDisplayMetrics().widthPixels;
        	int gridHeight = r.getDisplayMetrics().heightPixels - ((int)r.getDimension(R.dimen.bandeau_top_height))*2;

        	int cellWidth_Res	= (int) r.getDimension(R.dimen.grid_item_width);
        	int cellHeight_Res	= (int) r.getDimension(R.dimen.grid_item_height);
        	
        	double cellWidthPx = Math.min(cellWidth_Res, gridWidth/8);
        	double cellHeightPx = Math.min(cellHeight_Res, gridHeight/8);
        	
        	// Largeur minimale des cellules
        	double square = Math.min(cellWidthPx, cellHeightPx);
        	

    	 	// Réglage de la largeur et de la hauteur
    	 	ViewGroup.LayoutParams prm = myGrid.getLayoutParams();
    	 	prm.width = (int) (Math.ceil(square * NUM_COLUMNS) + r.getDimension(R.dimen.padding_grid_jeux_left) + r.getDimension(R.dimen.padding_grid_jeux_right) );
    	 	// The height uses NUM_COLUMNS as the row count, which holds because the grid has 49
    	 	// items.
    	 	prm.height = (int) (Math.ceil(square * NUM_COLUMNS) + r.getDimension(R.dimen.padding_grid_jeux_top) + r.getDimension(R.dimen.padding_grid_jeux_bot) );

    	 	
    	 	DiagLog.e("Width/Height : " + prm.width + " CellW_PX : " + cellWidthPx + " CellW_DP : " + cellWidth_Res + " CellH_PX : " + cellHeightPx + " CellH_DP : " + cellHeight_Res + " square : " + square);
    	 	myGrid.setLayoutParams(prm);
    	 	
    	 	myGrid.setAnimationCacheEnabled(false);
    }

	@Override
	public void onBackPressed() {
		// Sets BACK as the result before the default back handling finishes the activity.
		setResult(BACK);
		super.onBackPressed();
	}
	
}
