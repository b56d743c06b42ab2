/*
 * Runs dictionary lookups as the user types and shows the matches in a list whose adapter and sort
 * order depend on the selected search mode (phonetic, beginning, middle or end). Each text change
 * goes through generateList, which clears the shared list and starts a LoadSearchListTask thread.
 * That thread calls makeListe and sortListe off the UI thread, then posts its result back only if
 * its text still equals lastSearch. The selected mode lives in btnAxesId; it is persisted to
 * shared preferences and read by the buttons, refreshAdapter, sortListe and makeListe. Item clicks
 * and the history button are forwarded to the host activity through SearchFragListener.
 */
package com.cyvolix.dixel.dictionnaire;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.cyvolix.androdiaglibs.myWidget.ClearableEditText;
import com.cyvolix.androdiaglibs.myWidget.SideBarList.SideBar;
import com.cyvolix.androdiaglibs.util.DiagLog;
import com.cyvolix.dixel.application.DixelApplication;
import com.cyvolix.dixel.classes_support.Mot;
import com.galneria.mtnj.dic.helper.DicManagerException;
import com.galneria.mtnj.dic.helper.objects.SearchExportData;
import com.galneria.mtnj.dim.helper.DimManager;
import com.galneria.mtnj.dim.objects.DIM_DSF_OPT;
import com.galneria.mtnj.dim.objects.DIM_SearchOption;
import com.galneria.mtnj.dim.objects.DIM_Session_Type;

import ean9782321006534.com.lerobertmobile.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;

public class SearchFragment extends Fragment implements TextWatcher {

	/**
	 * Bundle key under which lastSearch survives a saved instance state.
	 */
	private static final String KEY_LAST_SEARCH = "lastSearch";
	/**
	 * Backing list shared by both adapters; it is changed in generateList and in the runnable that
	 * endThread posts to the UI thread.
	 */
	private ArrayList<Mot> liste_mot;
	private static final int MIN_LETTERS = 1;
	private SearchFragListener mCallBack;
	private ListView lv_liste;
	private ClearableEditText seekVerb;
	private DicoListAdapter nonIndexeurAdapter;
	private DicoListIndexeurAdapteur indexeurAdapter;
	private SideBar sidebar;
	private TextView tx_nbMots;
	private TextView tx_seekInd;
	private Button btnPhon;
	private Button btnDeb;
	private Button btnMilieu;
	private Button btnFin;
	private static final int EXACT = 0;
	private static final int PHON = 1;
	private static final int DEBUT = 2;
	private static final int MILIEU = 3;
	private static final int FIN = 4;
	private ProgressBar loading_spinner;
	/**
	 * Text of the most recent lookup request; lookup threads compare their own text against it to
	 * tell whether they have been superseded.
	 */
	private String lastSearch = "";

	private static final String KEY = "btnAxesId";
	/**
	 * Current search mode, one of the five mode constants; loaded from and saved to preferences
	 * under KEY.
	 */
	private int btnAxesId = 1;

	public SearchFragment() {

	}

	public static SearchFragment newInstance() {
		return new SearchFragment();
	}

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		setHasOptionsMenu(false);
		// The retained instance keeps liste_mot and both adapters across configuration changes,
		// which is why they are only built when liste_mot is still null.
		setRetainInstance(true);
		View v = inflater.inflate(R.layout.dico_search_layout, null);
		lv_liste = (ListView) v.findViewById(android.R.id.list);
		tx_nbMots = (TextView) v.findViewById(R.id.tx_nbmots);
		tx_nbMots.setText("0 mot");
		sidebar = (SideBar) v.findViewById(R.id.sidebar);
		tx_seekInd = (TextView) v.findViewById(R.id.seekInd);
		loading_spinner = (ProgressBar) v.findViewById(R.id.loading_spinner);
		seekVerb = (ClearableEditText) v.findViewById(R.id.seekBar);

		initBouton(v);
		LoadBtnAxesId();
		// Applies the persisted mode before the adapters exist, so setIndexeurOn may set a null
		// adapter here; refreshAdapter in onResume sets the real one.
		enabledButtonById(btnAxesId);

		if (liste_mot == null) {
			liste_mot = new ArrayList<Mot>();
			nonIndexeurAdapter = new DicoListAdapter(getActivity(), liste_mot);
			indexeurAdapter = new DicoListIndexeurAdapteur(getActivity(),
					liste_mot);
		}
		if (savedInstanceState != null) {
			lastSearch = savedInstanceState.getString(KEY_LAST_SEARCH);
		}

		sidebar.setListView(lv_liste, indexeurAdapter);
		// Picks the label by mode index, e.g. btnAxesId 3 gives R.string.milieu; index 0 maps to
		// the phonetic label.
		tx_seekInd.setText(getResources().getString(new int[] { R.string.phon, R.string.phon, R.string.debut, R.string.milieu, R.string.fin }[btnAxesId]));
		seekVerb.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI
				| EditorInfo.IME_ACTION_DONE);
		seekVerb.setCompoundDrawables(seekVerb.getDrawableLeft(), null, null,
				null);
		seekVerb.setTextSize(TypedValue.COMPLEX_UNIT_SP,
				getResources().getInteger(R.integer.fontSize));
		tx_nbMots.setTextSize(TypedValue.COMPLEX_UNIT_SP,
				getResources().getInteger(R.integer.fontSize));
		final InputMethodManager imm = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		lv_liste.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Any change of scroll state hides the soft keyboard.
				imm.hideSoftInputFromWindow(lv_liste.getWindowToken(), 0);
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
		lv_liste.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
				// The clicked Mot is read from whichever adapter the list currently holds and
				// passed to the host activity.
				mCallBack.onItemClick((Mot) lv_liste.getAdapter().getItem(
								position));
			}
		});

		// Above ICS on a phone, the top bar is collapsed to zero height and the field is not
		// focusable, and no text watcher is attached. Text then has to arrive through the public
		// onTextChanged(String).
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			if (!DixelApplication.isTablet(getActivity())) {
				v.findViewById(R.id.top).getLayoutParams().height = 0;
				seekVerb.setFocusable(false);
			} else {
				setSeekVerbListener(imm);
			}
		} else {
			setSeekVerbListener(imm);
		}

		return v;
	}

	private void setSeekVerbListener(final InputMethodManager imm) {
		seekVerb.addTextChangedListener(this);
		seekVerb.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Any editor action only hides the keyboard and is reported as consumed, so no
				// lookup is triggered here.
				imm.hideSoftInputFromWindow(seekVerb.getWindowToken(), 0);
				return true;
			}
		});
		seekVerb.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					imm.showSoftInput(seekVerb, 0);
				} else {
					imm.hideSoftInputFromWindow(seekVerb.getWindowToken(), 0);
				}
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		refreshAdapter();
		// A lookup that onPause stopped before its end is run again for the same text.
		if (lookupStopped) generateList(lastSearch);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString(KEY_LAST_SEARCH, lastSearch);
	}

	@Override
	public void onPause() {
		// Records whether a lookup was still running before interrupting it, so onResume can start
		// it again.
		if (lslt != null) {
			lookupStopped = lslt.isAlive();
			lslt.interrupt();
		}
		super.onPause();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// Fails fast at attach time if the host activity does not implement the callback
			// interface.
			mCallBack = (SearchFragListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement clickOnSearchFragListener");
		}
	}

	/**
	 * The indexed adapter and the side bar are used together; the plain adapter hides the side
	 * bar.
	 */
	private void setIndexeurOn(boolean indexOn) {
		if (indexOn == true) {
			lv_liste.setAdapter(indexeurAdapter);
			sidebar.setVisibility(View.VISIBLE);
		} else {
			lv_liste.setAdapter(nonIndexeurAdapter);
			sidebar.setVisibility(View.GONE);
		}
	}

	private void initBouton(View v) {
		btnPhon = ((Button) v.findViewById(R.id.btn_phon));
		btnPhon.setEnabled(false);
		btnPhon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				enabledButtonById(PHON);
				tx_seekInd
						.setText(getResources().getString(R.string.phon));
				generateList(lastSearch);
			}
		});

		btnDeb = ((Button) v.findViewById(R.id.btn_debut));
		btnDeb.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				enabledButtonById(DEBUT);
				tx_seekInd
						.setText(getResources().getString(R.string.debut));
				generateList(lastSearch);

			}
		});

		btnMilieu = ((Button) v.findViewById(R.id.btn_milieu));
		btnMilieu.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				enabledButtonById(MILIEU);
				tx_seekInd
						.setText(getResources().getString(R.string.milieu));
				generateList(lastSearch);

			}
		});

		btnFin = ((Button) v.findViewById(R.id.btn_fin));
		btnFin.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				enabledButtonById(FIN);
				tx_seekInd.setText(getResources().getString(R.string.fin));
				generateList(lastSearch);

			}
		});
		btnPhon.setTextSize(TypedValue.COMPLEX_UNIT_SP, getResources()
				.getInteger(R.integer.searchBtn_fontsize));
		btnDeb.setTextSize(TypedValue.COMPLEX_UNIT_SP, getResources()
				.getInteger(R.integer.searchBtn_fontsize));
		btnMilieu.setTextSize(TypedValue.COMPLEX_UNIT_SP, getResources()
				.getInteger(R.integer.searchBtn_fontsize));
		btnFin.setTextSize(TypedValue.COMPLEX_UNIT_SP, getResources()
				.getInteger(R.integer.searchBtn_fontsize));

		ImageButton histo = (ImageButton) v.findViewById(R.id.btn_dico_histo);
		histo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mCallBack.onClickHisto();
			}
		});

	}

	public void setEnabledAllButton(boolean enabled) {
		btnPhon.setEnabled(enabled);
		btnDeb.setEnabled(enabled);
		btnMilieu.setEnabled(enabled);
		btnFin.setEnabled(enabled);
	}

	/**
	 * Re-enables every mode button and then disables only the chosen one, so the active mode reads
	 * as selected. It swaps the adapter and persists the mode. For EXACT all buttons stay enabled
	 * and the adapter is left as it was.
	 */
	private void enabledButtonById(int btnId) {
		btnAxesId = btnId;
		setEnabledAllButton(true);
		switch (btnAxesId) {
		case EXACT:
			break;
		case PHON:
			btnPhon.setEnabled(false);
			setIndexeurOn(false);
			break;
		case DEBUT:
			btnDeb.setEnabled(false);
			setIndexeurOn(false);
			break;
		case MILIEU:
			btnMilieu.setEnabled(false);
			setIndexeurOn(true);
			break;
		case FIN:
			btnFin.setEnabled(false);
			setIndexeurOn(true);
			break;
		default:
			break;
		}
		SaveBtnAxesId(btnAxesId);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// The right-hand drawable is shown only while the field has text.
		int nbChar = seekVerb.getText().toString().length();
		if (nbChar == 0) {
			seekVerb.setCompoundDrawables(seekVerb.getDrawableLeft(), null,
					null, null);
		} else {
			seekVerb.setCompoundDrawables(seekVerb.getDrawableLeft(), null,
					seekVerb.getDrawableRight(), null);
		}
		// A lookup starts only when the text differs from lastSearch, so setting the same text
		// again does not restart it.
		if (!lastSearch.equals(seekVerb.getText().toString())) {
			generateList(seekVerb.getText().toString());
		}
	}

	/**
	 * Entry point for text coming from outside the field; unlike afterTextChanged, it always
	 * restarts the lookup, even for the same text.
	 */
	public void onTextChanged(String newText) {
		generateList(newText);
	}

	/**
	 * The previous task is interrupted and lastSearch updated before the new thread starts. A late
	 * task then finds its text no longer matches and drops its result. The cleared list is shown
	 * at once; empty text starts no lookup.
	 */
	private void generateList(String newText) {
		if (lslt != null) {
			lslt.interrupt();
		}
		liste_mot.clear();
		lastSearch = newText;
		refreshAdapter();
		if (newText.length() != 0) {
			loading_spinner.setVisibility(View.VISIBLE);
			lslt = new LoadSearchListTask(newText);
			lslt.start();
		}
	}

	/**
	 * Most recent lookup thread; generateList and onPause interrupt it.
	 */
	private LoadSearchListTask lslt;
	private boolean lookupStopped;

	/**
	 * One thread per search text. Interruption is checked only before and after makeListe, so an
	 * interrupted thread still finishes a lookup that is already underway.
	 */
	private class LoadSearchListTask extends Thread {

		private String search;
		private ArrayList<Mot> liste;

		public LoadSearchListTask(String sea) {
			search = sea;
			liste = new ArrayList<Mot>();
		}

		@Override
		public void run() {
			// Skips the lookup when a newer text has already replaced this one and the thread was
			// interrupted before doing any work.
			if (!search.equals(lastSearch) && isInterrupted()) {
				DiagLog.d("Type Fast : " + lastSearch + " / "
						+ search);
			} else {
				DiagLog.d("make Begin : " + lastSearch + " / "
						+ search);
				// makeListe returns a set, so results that are equal under Mot's equals and
				// hashCode appear only once even if both searches return them.
				liste.addAll(makeListe(search));
				if (isInterrupted()) {
					DiagLog.d("STOP : " + lastSearch
							+ " / " + search);
				} else {
					sortListe(liste);
					DiagLog.d("make End : " + lastSearch
							+ " / " + search);
					// The list is handed to the UI thread so that liste_mot and the adapters are
					// only touched there.
					getActivity().runOnUiThread(endThread());
				}
			}
		}

		private Runnable endThread() {
			return new Runnable() {
				@Override
				public void run() {
					DiagLog.d("OnPost Begin : " + lastSearch
							+ " / " + search);
					// Re-checked at posting time, because the user may have typed again between
					// the end of the search and this runnable running.
					if (search.equals(lastSearch)) {
						liste_mot.clear();
						liste_mot.addAll(liste);
						DiagLog.d("OnPost End : " + lastSearch
								+ " / " + search);
						refreshAdapter();
					} else {
						DiagLog.e("OnPost Fail : " + lastSearch
								+ " / " + search);
					}
				}
			};
		}

		@Override
		public void interrupt() {
			super.interrupt();
			if (this.isAlive()) {
				DiagLog.w("Interrupt : " + lastSearch + " / "
						+ search);
			}
		}
	}

	/**
	 * Middle and end modes, the same ones that use the indexed adapter, sort case-insensitively by
	 * canonical form. The other modes use Mot's natural ordering.
	 */
	public void sortListe(ArrayList<Mot> alm) {
		if (btnAxesId == MILIEU || btnAxesId == FIN) {
			Collections.sort(alm, new Comparator<Mot>() {
				@Override
				public int compare(Mot lhs, Mot rhs) {
					return lhs.getCanon().toLowerCase()
							.compareTo(rhs.getCanon().toLowerCase());
				}
			});
		} else {
			Collections.sort(alm);
		}
	}

	/**
	 * Reassigns the adapter for the current mode on every refresh and rebinds the side bar for
	 * middle and end modes. It always hides the spinner and updates the word count, even for
	 * EXACT, where no adapter is touched.
	 */
	public void refreshAdapter() {
		switch (btnAxesId) {
		case PHON:
		case DEBUT:
			lv_liste.setAdapter(nonIndexeurAdapter);
			nonIndexeurAdapter.notifyDataSetChanged();
			break;
		case MILIEU:
		case FIN:
			lv_liste.setAdapter(indexeurAdapter);
			sidebar.setListView(lv_liste, indexeurAdapter);
			indexeurAdapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
		loading_spinner.setVisibility(View.GONE);
		setNbWord();
	}

	/**
	 * The count comes from the adapter, e.g. 0 gives "0 mot", 1 gives "1 mot" and 5 gives "5
	 * mots"; a null adapter also shows "0 mot".
	 */
	private void setNbWord() {
		if (lv_liste.getAdapter() != null && lv_liste.getAdapter().getCount() != 0) {
			if (lv_liste.getAdapter().getCount() == 1) {
				tx_nbMots.setText("1 mot");
			} else {
				tx_nbMots
						.setText(lv_liste.getAdapter().getCount() + " " + "mots");
			}
		} else {
			tx_nbMots.setText("0 mot");
		}
	}

	/**
	 * Synchronized, so lookup threads on this fragment run it one at a time. An exact search runs
	 * first in phonetic mode or when the text has at most one character. The mode search then
	 * runs, except that beginning, middle and end modes need more than one character. For example,
	 * "a" in beginning mode gives exact results only, while "ab" gives beginning results only. On
	 * a DicManagerException, the results gathered so far are returned.
	 */
	public synchronized HashSet<Mot> makeListe(String searchtext) {
		HashSet<Mot> alm = new HashSet<Mot>();
		SearchExportData[] searchData = null;
		if ((btnAxesId == PHON) || searchtext.length() <= 1) {
			try {
				searchData = DimManager.getInstance().smartSearch(
						DIM_Session_Type.DIM_DEFS_SESSION, searchtext,
						getAxes(EXACT), "");
				if (searchData != null) {
					for (int i = 0; i < searchData.length; i++) {
						alm.add(new Mot(searchData[i]));
					}
				}
			} catch (DicManagerException e) {
				DiagLog.e("No Exact Answer");
				e.printStackTrace();
			}
		}
		// Cleared so that the loop below adds nothing more when the switch runs no search, for
		// example in EXACT mode or with short text.
		searchData = null;
		try {
			switch (btnAxesId) {
			case EXACT:
				break;
			case PHON:
				searchData = DimManager.getInstance().smartSearch(
						DIM_Session_Type.DIM_DEFS_SESSION, searchtext,
						getAxes(PHON), "");
				break;
			case DEBUT:
				if (searchtext.length() > 1) {
					searchData = DimManager.getInstance().smartSearch(
							DIM_Session_Type.DIM_DEFS_SESSION, searchtext,
							getAxes(DEBUT), "");
				}
				break;
			case MILIEU:
				if (searchtext.length() > 1) {
					searchData = DimManager.getInstance().specialSearch(
							DIM_Session_Type.DIM_DEFS_SESSION, searchtext,
							DIM_DSF_OPT.DSF_OPT_MiddleWordKind);
				}
				break;
			case FIN:
				if (searchtext.length() > 1) {
					searchData = DimManager.getInstance().specialSearch(
							DIM_Session_Type.DIM_DEFS_SESSION, searchtext,
							DIM_DSF_OPT.DSF_OPT_EndWordKind);
				}
				break;
			default:
				break;
			}
			if (searchData != null) {
				for (int i = 0; i < searchData.length; i++) {
					Mot m = new Mot(searchData[i]);
					alm.add(m);
				}
			}
		} catch (DicManagerException e) {
			e.printStackTrace();
		}
		return alm;
	}

	/**
	 * Every mode but phonetic, beginning, middle and end falls back to the exact option. Beginning
	 * mode, for example, asks for begin-like matches capped at 200 and without proper nouns.
	 */
	public DIM_SearchOption[] getAxes(int id) {
		DIM_SearchOption[] axes = new DIM_SearchOption[] { DIM_SearchOption.DSS_OPT_ExactListLike };
		switch (id) {
		case PHON:
			axes = new DIM_SearchOption[] { DIM_SearchOption.DSS_OPT_PhonoListLike,
					DIM_SearchOption.DSS_OPT_MAX_SEARCH_200 };
			break;
		case DEBUT:
			axes = new DIM_SearchOption[] {
					DIM_SearchOption.DSS_OPT_BeginListLike,
					DIM_SearchOption.DSS_OPT_MAX_SEARCH_200,
					DIM_SearchOption.DSS_OPT_NoProperNouns };
			break;
		case MILIEU:
			axes = new DIM_SearchOption[] { DIM_SearchOption.DSS_OPT_MiddleListLike };
			break;
		case FIN:
			axes = new DIM_SearchOption[] { DIM_SearchOption.DSS_OPT_EndListLike };
			break;
		default:
			break;
		}
		return axes;
	}

	/**
	 * commit writes synchronously on the calling thread.
	 */
	public void SaveBtnAxesId(int value) {
		SharedPreferences sharedPreferences = getActivity()
				.getSharedPreferences("pref_file", Context.MODE_PRIVATE);
		Editor editor = sharedPreferences.edit();
		editor.putInt(KEY, value);
		editor.commit();
	}

	public void LoadBtnAxesId() {
		SharedPreferences sharedPreferences = getActivity()
				.getSharedPreferences("pref_file", Context.MODE_PRIVATE);
		// Phonetic mode is the default when nothing has been saved yet.
		btnAxesId = sharedPreferences.getInt(KEY, PHON);
	}

	public String getLastSearch() {
		return lastSearch;
	}

	public interface SearchFragListener {
		void onItemClick(Mot m);

		void onClickHisto();
	}

}
