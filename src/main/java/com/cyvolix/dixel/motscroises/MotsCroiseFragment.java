/*
 * A crossword-solver screen. The user builds a word pattern in a row of letter buttons, picks word
 * categories with six toggles, and starts a background search through the DimGamManager solver.
 * The solver's tab-separated answer is reduced to a sorted list of unique words, which appears in
 * a ListView. A ViewSwitcher swaps between the letter panel and the result list, and the btn_view
 * flag records which panel is showing. The host activity must implement MotCroisesFragListener,
 * and it must call onKeyDown to feed typed keys into the selected letter cell.
 */
package com.cyvolix.dixel.motscroises;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;
import android.widget.ViewSwitcher;

import com.cyvolix.androdiaglibs.util.DiagLog;
import com.cyvolix.dixel.application.DixelApplication;
import com.cyvolix.dixel.motscroises.accueil.MotsAccueilView;
import com.galneria.mtnj.dic.helper.DicManagerException;
import com.galneria.mtnj.dim.gam.helper.DimGamManager;
import com.galneria.mtnj.dim.gam.objects.GAM_Session.Jeux;
import com.galneria.mtnj.dim.gam.objects.GAM_SolvOption;

import ean9782321006534.com.lerobertmobile.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class MotsCroiseFragment extends Fragment {
	/**
	 * Letter buttons in bar order, with the clear ("X") button always last, so most loops stop at
	 * size()-1 to skip it.
	 */
	private ArrayList<Button> liste_search;
	/**
	 * The list the result adapter reads on every call; onPostExecute replaces it as a whole.
	 */
	private ArrayList<String> liste_solution;
	private TextView tx_nbLettres;
	private ListView listView_solution;
	private Button selected_button;
	/**
	 * nb_letter counts the letter cells (2 to 31, enforced by setXlettres); btn_layout_height
	 * stays -1 until the first layout pass records the real height.
	 */
	private int nb_letter = 0, btn_layout_height = -1;
	private Animation animInNext, animOutNext, animInPrev, animOutPrev;
	private ViewSwitcher switcher;
	private DisplayMetrics metrics = new DisplayMetrics();
	private LoadListeTask liste_task;
	private ProgressBar progress_bar;
	private MotCroisesFragListener mCallBack;
	private InputMethodManager imm;
	private ToggleButton[] btn_options;
	/**
	 * btn_view is true while the letter panel is shown; keyboardVisible mirrors the last
	 * keyboardOn call or the restored state.
	 */
	private boolean btn_view = true, keyboardVisible = true;
	/**
	 * Width and height are in dp and are multiplied by the screen density in addButtonAt; at
	 * density 2.0, 40 dp gives 80 px.
	 */
	private static final int button_width = 40, button_height = 40, button_textsize = 15, NB_TOGGLE_BTN = 6;
	private ImageView btn_less, btn_more;
	private LinearLayout ll_search, btn_layout;
	/**
	 * Static, so it is shared across instances in the process; only the first onResume after the
	 * class loads sees it true.
	 */
	public static boolean firstLoading = true;
	
	/**
	 * The handset flag goes into the arguments Bundle so it survives recreation; onCreateView
	 * reads it back with false as the default.
	 */
	public static MotsCroiseFragment newInstance(boolean handset){
		MotsCroiseFragment mcf = new MotsCroiseFragment();
        Bundle args = new Bundle();
        args.putBoolean("handset",handset);
        mcf.setArguments(args);
        return mcf;
	}
	@Override
	public View onCreateView(final LayoutInflater inflater,final ViewGroup container, final Bundle savedInstanceState) {
		View v= inflater.inflate(R.layout.mots_croises_layout, null);
		
		metrics = getResources().getDisplayMetrics();
		MotsAccueilView mav = (MotsAccueilView)v.findViewById(R.id.MotsAccueilView);
		mav.setBackgroundResource(R.drawable.fond_decouverte);
		mav.setMCFrag(this);	
		mav.setHandset(getArguments().getBoolean("handset",false));
		
			
		initObject(v);
		initButton(v);
		
		// setXlettres must run before setSearchBar, because setSearchBar builds nb_letter+1
		// buttons; btn_view is still true here, so the value is accepted.
		if (savedInstanceState != null) {
			setXlettres(savedInstanceState.getInt("nbLettre", 5));
			setSearchBar();
			ArrayList<String> liste_lettre = savedInstanceState.getStringArrayList("liste_lettre");
			for(int i =0; i<liste_search.size(); i++){
				liste_search.get(i).setText(liste_lettre.get(i));
			}
			liste_solution = savedInstanceState.getStringArrayList("liste_solution");
			// The "keyboard" key actually stores btn_view; false means the result list was
			// showing, so switchPanel brings that panel back.
			keyboardVisible = savedInstanceState.getBoolean("keyboard");
			if(!keyboardVisible)switchPanel();
		} else {
			setXlettres(5);
			setSearchBar();
			liste_solution = new ArrayList<String>();
		}				
		
		// The adapter reads the liste_solution field on each call, so assigning a new list and
		// calling notifyDataSetChanged refreshes the rows.
		listView_solution.setAdapter(new BaseAdapter() {

			public class ViewHolder {
				protected LinearLayout section;
				protected TextView tx_mot, tx_nature;
			}

			@Override
			public View getView(int position, View convertView,
					ViewGroup parent) {
				ViewHolder holder;
				// Rows are recycled: a new row is inflated only when there is no convertView, and
				// its child views are cached in the tag.
				if (convertView==null) {
					holder = new ViewHolder();
					convertView=LayoutInflater.from(getActivity()).inflate(R.layout.dico_sidebar_list_layout, null);
					holder.tx_mot = (TextView) convertView.findViewById(R.id.tx_mot);
					holder.tx_nature = (TextView) convertView.findViewById(R.id.tx_nature);
					holder.section = (LinearLayout) convertView.findViewById(R.id.section);
					convertView.setTag(holder);
				}else{
					holder = (ViewHolder) convertView.getTag();
				}
				holder.tx_mot.setText(getItem(position));
				// Rows show only the word; the nature and section parts of the shared row layout
				// are hidden.
				holder.tx_nature.setVisibility(View.INVISIBLE);
				holder.section.setVisibility(View.GONE);

				return convertView;
			}

			@Override
			public long getItemId(int position) {return position;}

			@Override
			public String getItem(int position) {return liste_solution.get(position);}

			@Override
			public int getCount() {return liste_solution.size();}
		});
		listView_solution.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The chosen word is handed to the host activity.
				mCallBack.onItemClick(liste_solution.get(position));
			}
		});
		
		/* Listener that resizes the button layout according to the keyboard */
		v.getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// The height is captured once, before keyboard() starts shrinking the layout, so
				// every later resize subtracts from the original height.
				if(btn_layout_height == -1) {btn_layout_height = btn_layout.getHeight();DiagLog.d("btn_layout Set : " + btn_layout_height);}
				keyboard();
			}
		});
		// Forces the soft keyboard open when the view is created.
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_NOT_ALWAYS);
		listView_solution.requestFocus();
	    return v;
	}
	/** 
	 * Initialisation of all objects used in this fragment 
	 * @param v
	 */
	private void initObject(View v){
		ll_search = (LinearLayout) v.findViewById(R.id.mots_croises_search);
		
		btn_layout = (LinearLayout) v.findViewById(R.id.btn_layout);
		
		switcher = (ViewSwitcher) v.findViewById(R.id.viewSwitcher);
		listView_solution = (ListView) v.findViewById(R.id.list_solution);
		
		tx_nbLettres = (TextView) v.findViewById(R.id.tx_nblettre);
		
		progress_bar = (ProgressBar) v.findViewById(R.id.croises_progress_bar);
		
		imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		
		/* Animation btw list of words and keyboard*/
		animInNext = AnimationUtils.loadAnimation(getActivity(), com.cyvolix.androdiaglibs.R.anim.slide_from_top);
		// The list is disabled while it slides in; when the slide ends, the keyboard is hidden so
		// the results are not covered.
		animInNext.setAnimationListener(new AnimationListener(){
			@Override
			public void onAnimationStart(Animation animation) {listView_solution.setEnabled(false);}
			@Override
			public void onAnimationRepeat(Animation animation) {}
			@Override
			public void onAnimationEnd(Animation animation) {keyboardOn(false);listView_solution.setEnabled(true);}
		});
		animOutNext = AnimationUtils.loadAnimation(getActivity(), com.cyvolix.androdiaglibs.R.anim.slide_to_bottom);
		animInPrev = AnimationUtils.loadAnimation(getActivity(), com.cyvolix.androdiaglibs.R.anim.slide_from_bottom_1sec);
		// On the slide back to the letter panel, the keyboard is shown again once the animation
		// ends.
		animInPrev.setAnimationListener(new AnimationListener(){
			@Override
			public void onAnimationStart(Animation animation) {listView_solution.setEnabled(false);}
			@Override
			public void onAnimationRepeat(Animation animation) {}
			@Override
			public void onAnimationEnd(Animation animation) {keyboardOn(true);listView_solution.setEnabled(true);}
		});
		animOutPrev = AnimationUtils.loadAnimation(getActivity(), com.cyvolix.androdiaglibs.R.anim.slide_to_top);
		
		btn_options = new ToggleButton[NB_TOGGLE_BTN];
		btn_options[0] = (ToggleButton) v.findViewById(R.id.btn_noms);
		btn_options[1] = (ToggleButton) v.findViewById(R.id.btn_adv);
		btn_options[2] = (ToggleButton) v.findViewById(R.id.btn_adj);
		btn_options[3] = (ToggleButton) v.findViewById(R.id.btn_noms_propres);
		btn_options[4] = (ToggleButton) v.findViewById(R.id.btn_verbes);
		btn_options[5] = (ToggleButton) v.findViewById(R.id.btn_autres);
		/* Listener that prevents to have no options selected */
		for(int i=0;i<NB_TOGGLE_BTN;i++){
			// If a change leaves all six toggles off, all six are switched back on; for example,
			// unchecking the last checked toggle turns every option back on.
			btn_options[i].setOnCheckedChangeListener(new OnCheckedChangeListener(){
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if(areAllUnChecked(false))areAllUnChecked(true);
				}});
		}		
	}
	/** 
	 * Listener return true if there is no option selected
	 * @param setAll if true check all options otherwise check if they all are not
	 * @return true or false depending of setAll
	 */
	private boolean areAllUnChecked(boolean setAll){
		// With setAll false, the loop returns false at the first checked toggle. With setAll true,
		// it checks every toggle and returns true; the listeners this fires then find a checked
		// toggle and do nothing.
		for(int i=0;i<NB_TOGGLE_BTN;i++){
			if(setAll)btn_options[i].setChecked(true);
			else if(btn_options[i].isChecked())return false;
		}
		return true;
	}
	/**
	 * Check which options are selected to search result
	 * @return an array of GAM_SolvOption
	 */
	public GAM_SolvOption[] recupSolvOption(){
		// Options are added in toggle-index order, one per checked toggle.
		ArrayList<GAM_SolvOption> opt = new ArrayList<GAM_SolvOption>();
		if(btn_options[0].isChecked())opt.add(GAM_SolvOption.SGS_OPT_SOLV_NOMs);
		if(btn_options[1].isChecked())opt.add(GAM_SolvOption.SGS_OPT_SOLV_ADVs);
		if(btn_options[2].isChecked())opt.add(GAM_SolvOption.SGS_OPT_SOLV_ADJs);
		if(btn_options[3].isChecked())opt.add(GAM_SolvOption.SGS_OPT_SOLV_NPs);
		if(btn_options[4].isChecked())opt.add(GAM_SolvOption.SGS_OPT_SOLV_VRBs);
		if(btn_options[5].isChecked())opt.add(GAM_SolvOption.SGS_OPT_SOLV_INTERJs);
		return opt.toArray(new GAM_SolvOption[0]);
	}
	/**
	 * Write into a string the user search
	 * @return
	 */
	public String recupWord(){
		// The last button (X) is skipped, and empty cells become "?"; cells "C", "", "T" give
		// "c?t".
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < liste_search.size()-1; i++) {
			String lettre = liste_search.get(i).getText().toString();
			s.append(!lettre.equals("")?lettre.toLowerCase():"?");
		}
		DiagLog.d(s.toString());
		return s.toString();
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// nb_letter is saved so onCreateView can rebuild the same number of cells before it
		// restores their texts.
		outState.putInt("nbLettre", nb_letter);
		ArrayList<String> liste_lettre = new ArrayList<String>();
		// Every button's text is saved, the X button included, so the restore loop in onCreateView
		// needs a list of the same length.
		for (int i = 0; i < liste_search.size(); i++) {
			liste_lettre.add(liste_search.get(i).getText().toString());
		}
		outState.putStringArrayList("liste_lettre", liste_lettre);
		outState.putStringArrayList("liste_solution", liste_solution);
		outState.putBoolean("keyboard", btn_view);
	}
	@Override
	public void onResume() {
		super.onResume();
		// On the first resume in landscape, keyboardOn(true) forces the keyboard open and sets
		// keyboardVisible back to true.
		if(firstLoading && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){keyboardVisible = false;keyboardOn(true);}
		firstLoading = false;
	}
	public void keyboardOn(boolean on){
		if(on){
			imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_NOT_ALWAYS);
			keyboardVisible = true;
		}else{
			// Needs selected_button to be non-null for its window token; setSearchBar always sets
			// it.
			imm.hideSoftInputFromWindow(selected_button.getWindowToken(), 0);
			keyboardVisible = false;
		}
		// Focus moves to MotsAccueilView whenever the keyboard state changes.
		if(getView()!=null)getView().findViewById(R.id.MotsAccueilView).requestFocus();
	}
	
	private void initButton(View v) {
		btn_more = (ImageButton) v.findViewById(R.id.btn_more_letter);
		btn_more.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {addBtnLetter();}
		});

		btn_less = (ImageButton) v.findViewById(R.id.btn_less_letter);
		btn_less.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {removeBtnLetter();}
		});
		
		ImageButton btn_lauch_search = (ImageButton) v.findViewById(R.id.btn_launch_search);
		btn_lauch_search.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The previous search is cancelled first; a cancelled AsyncTask does not run
				// onPostExecute, so stale results cannot overwrite newer ones.
				if (liste_task != null)liste_task.cancel(true);
				if (wordHasOneLetter()) {
					liste_task = new LoadListeTask();
					liste_task.launch(null);
				} else {
					Toast.makeText(getActivity(), getResources().getString(R.string.croises_no_letters),
							Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	/**
	 * True if any letter cell, not counting the X button, has text.
	 */
	private boolean wordHasOneLetter() {
		for (int i = 0; i < liste_search.size()-1; i++) {
			if (!liste_search.get(i).getText().toString().equals("")) {
				return true;
			}
		}
		return false;
	}

	private ArrayList<String> launchSearch() {
		// Searches only from the letter panel; otherwise null is returned and liste_solution is left
		// as it is.
		if (btn_view) {
			try {
				// Runs on the worker thread. If the solver throws, the trace is printed and null
				// is returned, just like the branch that skips the search.
				String s = DimGamManager.getInstance().solve(Jeux.GameID_CROSSWORDS, (short) 0, recupSolvOption(), recupWord());
				DiagLog.d(s);
				return populateListe(s);
			} catch (DicManagerException e) {e.printStackTrace();}
		}
		return null;
	}

	/** Builds a new list, so the one the adapter reads changes only on the UI thread. */
	private ArrayList<String> populateListe(String allSol) {
		ArrayList<String> liste = new ArrayList<String>();
		// Only lines with at least two tab-separated fields count, and their first field is kept
		// once; "chat\tN\nchat\tV\nair" yields just "chat".
		String[] sol = allSol.split("\n");
		for (String s : sol) {
			String[] parts = s.split("\t");
			if (parts.length > 1 && !liste.contains(parts[0])) {
				liste.add(parts[0]);
			}
		}
		// Sort alphabetically
		Collections.sort(liste, new Comparator<String>() {
			@Override
			public int compare(String lhs, String rhs) {return lhs.toLowerCase().compareTo(rhs.toLowerCase());}
		});
		return liste;
	}

	/** Add a button to the search bar **/
	private void addBtnLetter() {
		// The button is only added if the new number of letters is accepted
		if (setXlettres(nb_letter + 1)) {
			// After setXlettres raises nb_letter, the new cell goes at nb_letter-1, just before
			// the X button; going from 5 to 6 inserts at index 5, and X moves to index 6.
			addButtonAt(nb_letter - 1);
		}
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// A host that does not implement the listener fails at once with a clear message
			// instead of failing on the first item click.
			mCallBack = (MotCroisesFragListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()+ " must implement MotCroisesFragListener");
		}
	}
	/** Remove a button to the search bar **/
	private void removeBtnLetter() {
		// The button is only removed if the new number of letters is accepted
		if (setXlettres(nb_letter - 1)) {
			// After the decrement, nb_letter is the index of the last letter cell; if that cell
			// was selected, selection moves to the first cell before the cell is removed.
			if (selected_button == ll_search.getChildAt(nb_letter)) {
				selected_button = (Button) ll_search.getChildAt(0);
				selected_button.setBackgroundResource(R.drawable.mots_croises_search_letter_selected);
			}
			ll_search.removeViewAt(nb_letter);
			liste_search.remove(nb_letter);
		}
	}	
	/** Initialisation of the search bar (the bar with letter buttons) **/
	private void setSearchBar() {
		// Builds nb_letter letter cells, with the X button at index nb_letter, then selects the
		// first cell.
		liste_search = new ArrayList<Button>();
		for (int i = 0; i < nb_letter + 1; i++) {
			addButtonAt(i);
		}
		selected_button = (Button) ll_search.getChildAt(0);
		selected_button.setBackgroundResource(R.drawable.mots_croises_search_letter_selected);
	}
	/** Add a button to the search bar at a spacified position(index) **/
	private void addButtonAt(int position) {
		Button b = new Button(getActivity());
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) (button_width * metrics.density),(int) (button_height * metrics.density));

		b.setLayoutParams(params);
		b.setTextSize(TypedValue.COMPLEX_UNIT_SP, button_textsize);
		b.setGravity(Gravity.CENTER);
		
		// Only setSearchBar passes position == nb_letter; addBtnLetter passes nb_letter-1, so it
		// always creates a letter cell.
		if (position == nb_letter) {
			b.setBackgroundResource(R.drawable.mots_croises_btn_supp);
			b.setText("X");
			b.setTextColor(Color.WHITE);
			b.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The X button clears every letter, shows the keyboard, returns to the letter
					// panel if needed, and recomputes the layout height.
					deleteWord();
					keyboardOn(true);
					if(!btn_view)switchPanel();
					keyboard();
					getView().invalidate();
				}
			});
		} else {
			b.setBackgroundResource(R.drawable.mots_croises_search_letter_non_selected);
			b.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (selected_button != null) {
						// The old selection's focus listener is replaced by a no-op, so only the
						// current cell can drive keyboard visibility.
						selected_button.setOnFocusChangeListener( new OnFocusChangeListener(){
							@Override
							public void onFocusChange(View v,boolean hasFocus) {
							}});
						selected_button.setBackgroundResource(R.drawable.mots_croises_search_letter_non_selected);
					}
					selected_button = (Button) v;
					selected_button.setBackgroundResource(R.drawable.mots_croises_search_letter_selected);
					keyboardOn(true);
					
					selected_button.setOnFocusChangeListener(new OnFocusChangeListener(){
						@Override
						public void onFocusChange(View v,boolean hasFocus) {
							keyboardOn(hasFocus);
						}});
					if(!btn_view)switchPanel();
					getView().invalidate();
				}
			});
		}
		// The tag holds the cell's index, which onKeyDown uses to move the selection left or
		// right.
		b.setTag(position);
		liste_search.add(position, b);
		// indexOf(b) returns the position b was just inserted at, so the button is added to the
		// layout at the same index.
		ll_search.addView(liste_search.get(liste_search.indexOf(b)), position);
	}

	private void deleteWord() {
		// Skips the last child, the X button, whose label must stay.
		for (int i = 0; i < ll_search.getChildCount()-1; i++) {
			((Button) ll_search.getChildAt(i)).setText("");
		}
	}

	/**
	 * Initialize the text view that contains the number of letters at the top of the screen
	 * @param nbLettre
	 * @return true if the number of letters was changed
	 */
	private boolean setXlettres(int nbLettre) {
		boolean result = false;
		// While the result list is showing, the header shows the solution count and the +/-
		// buttons are hidden; nbLettre is ignored and false is returned, so adding or removing
		// cells does nothing.
		if (!btn_view) {
			tx_nbLettres.setText(liste_solution.size() + " " + getString(R.string.solutions));
			btn_more.setVisibility(View.INVISIBLE);	
			btn_less.setVisibility(View.INVISIBLE);
		} else {
			btn_more.setVisibility(View.VISIBLE);	
			btn_less.setVisibility(View.VISIBLE);
			// Only 2 to 31 letters are accepted; asking for 1 or 32 leaves nb_letter unchanged and
			// returns false.
			if (nbLettre < 32 && nbLettre > 1) { // between 2 and 31 letters
				nb_letter = nbLettre;
				tx_nbLettres.setText(nb_letter + " " +getString(R.string.lettres));
				result = true;
			}
		}
		return result;
	}
	
	/**
	 * Switch from list of word panel to keyboard panel
	 */
	private void switchPanel() {
		// btn_view is flipped before setXlettres runs, so the header matches the panel being
		// shown.
		if (btn_view) {
			btn_view = false;
			switcher.setInAnimation(animInNext);
			switcher.setOutAnimation(animOutNext);
		} else {
			btn_view = true;
			switcher.setInAnimation(animInPrev);
			switcher.setOutAnimation(animOutPrev);
		}
		// The ViewSwitcher has two children, so showNext alternates between them.
		switcher.showNext();
		setXlettres(nb_letter);
	}
	
	/** Key listner*/
	public void onKeyDown(int keyCode, KeyEvent event) {
		// Requires a non-null selected_button with an Integer tag. The current cell is cleared
		// first. DEL then moves the selection back one cell, leaving the cell empty. Any other key
		// writes an uppercase letter, or leaves the cell empty for a non-letter, and moves forward
		// unless this is the last cell; with nb_letter 5 and tag 4, the selection stays put.
		char key = (char) event.getUnicodeChar();
		int tag = (Integer) selected_button.getTag();
		selected_button.setText("");
		if (keyCode == KeyEvent.KEYCODE_DEL) {
			if (tag > 0) {
				selected_button.setBackgroundResource(R.drawable.mots_croises_search_letter_non_selected);
				selected_button = (Button) ll_search.getChildAt(tag - 1);
				selected_button.setBackgroundResource(R.drawable.mots_croises_search_letter_selected);
			}
		} else {
			if (!Character.isDigit(key) && Character.isLetter(key)) {selected_button.setText("" + Character.toUpperCase(key));}
			if (tag < nb_letter-1) {
				selected_button.setBackgroundResource(R.drawable.mots_croises_search_letter_non_selected);
				selected_button = (Button) ll_search.getChildAt(tag + 1);
				selected_button.setBackgroundResource(R.drawable.mots_croises_search_letter_selected);
			}
		}
	}
	
    public boolean isKeyboardVisible() {return keyboardVisible;}
	public void setKeyboardVisible(boolean keyboardVisible) {this.keyboardVisible = keyboardVisible;}
	
	public void keyboard(){
		// Only on tablets in landscape. The gap between the root height and the visible frame is
		// taken as the keyboard height and subtracted from the original height; a root of 1200 and
		// a frame of 700 take 500 off. When the gap is 0, the height is left as it is.
		if(DixelApplication.isTablet(getActivity())&&getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
			Rect r = new Rect();

		    ((View) getView().getParent()).getWindowVisibleDisplayFrame(r);
		    
		    int screenHeight = ((View) getView().getParent()).getRootView().getHeight();

		    int heightDifference = screenHeight - (r.bottom - r.top);
		    if(heightDifference!=0){
		    	btn_layout.getLayoutParams().height = btn_layout_height-heightDifference;
		    }
		    getView().invalidate();
		}
	}
	
	private class LoadListeTask extends AsyncTask<Void, Integer, ArrayList<String>> {
		public void launch(Void param) {
			// Above Honeycomb, the search runs on the thread-pool executor; otherwise it uses
			// plain execute().
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
				executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, param);
			} else {
				super.execute();
			}
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (progress_bar != null) progress_bar.setVisibility(View.VISIBLE);
			
		}
		@Override
		protected ArrayList<String> doInBackground(Void... params) {
			return launchSearch();
		}
		@Override
		protected void onPostExecute(ArrayList<String> result) {
			// A null result keeps the previous list, but switchPanel always runs, so the panel
			// toggles after every search.
			if (result != null) liste_solution = result;
			((BaseAdapter)listView_solution.getAdapter()).notifyDataSetChanged();
			switchPanel();
			if (progress_bar != null) progress_bar.setVisibility(View.INVISIBLE);
		}
	}

	// Container Activity must implement this interface
	public interface MotCroisesFragListener {
		public void onItemClick(String elem);
	}
}
