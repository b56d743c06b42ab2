/*
 * Shows one dictionary word across five tabs held by a TabsAdapter over a TabHost and a ViewPager:
 * definition, profile, synonyms, locutions and conjugation. A tab is enabled only when the
 * dictionary engine reports data of that kind for the word. The word comes from saved state, from
 * the creation arguments or from the most recent search. Every later change goes through
 * updateDefView, which peeks the engine again, re-enables the tabs, hands the word to the adapter
 * and refreshes the marque and pepite badges. Those lists and the back/forward link stacks are
 * static in HistoriqueSupport, and the host activity must implement WatchFragListener.
 */
package com.cyvolix.dixel.dictionnaire;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.Spanned;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvolix.androdiaglibs.activity.PrintDialogActivity;
import com.cyvolix.androdiaglibs.util.DiagLog;
import com.cyvolix.dixel.application.DixelApplication;
import com.cyvolix.dixel.classes_support.GroupWordDeletable;
import com.cyvolix.dixel.classes_support.Mot;
import com.cyvolix.dixel.classes_support.WordDeletable;
import com.cyvolix.dixel.statics.HistoriqueSupport;
import com.galneria.mtnj.dic.helper.DicManagerException;
import com.galneria.mtnj.dic.objects.DIC_DataType;
import com.galneria.mtnj.dim.fon.helper.objects.FON_ExportPhonData;
import com.galneria.mtnj.dim.fon.objects.FON_ShowPhonOption;
import com.galneria.mtnj.dim.helper.DimManager;
import com.galneria.mtnj.dim.objects.DIM_Session_Type;

import ean9782321006534.com.lerobertmobile.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WatchFragment extends Fragment implements DicoFragment.LookUpListener {

	/**
	 * Arguments are read in onActivityCreated only when there is no saved state; mode is compared
	 * against DixelApplication constants such as DICTIONNAIRE and CROISES.
	 */
	public static WatchFragment newInstance(Mot word, int mode) {
		WatchFragment frag = new WatchFragment();
		Bundle b = new Bundle();
		b.putParcelable("word", word);
		b.putInt("mode", mode);
		frag.setArguments(b);

		return frag;
	}

	/**
	 * MARQUE and PEPITE are the codes passed to WatchFragListener.notifyAdapter so the host knows
	 * which static list was toggled.
	 */
	public final static int MARQUE = 1;
	public final static int PEPITE = 2;

	private TextView section;
	private ViewPager mViewPager;
	/**
	 * One inflated indicator per tab, indexed by tab position; entry 1 is kept so its icon can be
	 * swapped when the word changes.
	 */
	private RelativeLayout[] tabIcone;

	private TabHost mTabHost;
	private TabsAdapter mTabsAdapter;
	private Mot word;
	private int mode = DixelApplication.DICTIONNAIRE;
	private ImageButton btn_link_prev;
	private ImageButton btn_link_next;
	private RelativeLayout linkLayout;
	private ImageView img_black_check;
	private ImageView img_black_diam;
	/**
	 * Overlay state for showPhon; list_Phon keeps the last overlay so removeListPhon can detach it
	 * on any word change.
	 */
	private ArrayList<FON_ExportPhonData> info_phon;
	private ListView list_Phon;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {

		// Inflated without a parent, so the XML root's layout params are not resolved against the
		// container.
		return inflater.inflate(R.layout.dico_watch_word_layout, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		View v = getView();

		// Taking focus hides the soft keyboard, typically left open by a search field on another
		// screen.
		v.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					//Hides the keyboard
					InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
				}
			}
		});

		section = (TextView) v.findViewById(R.id.dico_section);
		linkLayout = (RelativeLayout) v.findViewById(R.id.link_histo_layout);
		// The link history bar starts hidden; linkUpdate shows it and removeLinkView hides it
		// again.
		linkLayout.setVisibility(View.GONE);
		img_black_check = (ImageView) v.findViewById(R.id.img_black_check);
		img_black_diam = (ImageView) v.findViewById(R.id.img_black_diam);


		// Saved state wins over the creation arguments. mode falls back to DICTIONNAIRE.
		if (savedInstanceState != null) {
			word = savedInstanceState.getParcelable("word");
			mode = savedInstanceState.getInt("mode", DixelApplication.DICTIONNAIRE);
		} else if (getArguments() != null) {
			word = getArguments().getParcelable("word");
			mode = getArguments().getInt("mode", DixelApplication.DICTIONNAIRE);
		}

		// With no word in state or arguments, the first recent search is shown, or a word built
		// from "bienvenu" when the history is empty.
		if (word == null) {
			if (HistoriqueSupport.recherche_recentes.isEmpty()) {
				word = Mot.createWord("bienvenu");
			} else {
				word = HistoriqueSupport.recherche_recentes.get(0).getSoloItem().getWord();
			}
		}

		// The badges must be set after word is resolved, since both check word against the static
		// lists.
		setMarques();
		setPepites();

		DiagLog.d("WatchFragment : " + word);

		// crossword mode
		if (mode == DixelApplication.CROISES) {
			section.setBackgroundResource(R.drawable.mots_croises_gradient_header);
			v.findViewById(R.id.dico_bot).setBackgroundResource(R.drawable.mots_croises_gradient_header);
		}

		mTabHost = (TabHost) v.findViewById(android.R.id.tabhost);
		mTabHost.setup();

		mViewPager = (ViewPager) v.findViewById(R.id.pager);
		mViewPager.clearDisappearingChildren();
		// A limit of 4 keeps all five pages alive around the current one, so switching tabs never
		// rebuilds a page.
		mViewPager.setOffscreenPageLimit(4);

		// Six flags: indices 0 to 4 match the tab positions, and index 5 only chooses the profile
		// tab's icon.
		boolean[] areEnable = firstWordTabAreEnabled();

		// The adapter must exist before createTab, which adds each tab to it; saved state is
		// passed so it can restore the child fragments stored by onSaveInstanceState.
		mTabsAdapter = new TabsAdapter(this, mTabHost, mViewPager, section, word, areEnable, mode, savedInstanceState);
		tabIcone = new RelativeLayout[5];

		createTab(0, R.drawable.ic_defs, R.string.definition);
		createTab(1, (areEnable[5]) ? R.drawable.ic_misc : R.drawable.ic_gram, R.string.profil);
		createTab(2, R.drawable.ic_syno, R.string.synonymes);
		createTab(3, R.drawable.ic_locs, R.string.locution);
		createTab(4, R.drawable.ic_conj, R.string.conj);

		// Tab 0 is never touched by setAllTabEnabled; the loop stops before index 5 because there
		// is no sixth tab.
		setAllTabEnabled(false);
		for (int i = 0; i < areEnable.length - 1; i++) {
			setTabEnabled(i, areEnable[i]);
		}

		initButton(v);

		// On phones above Ice Cream Sandwich the top header is collapsed by giving it zero height
		// before the first layout.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH && !DixelApplication.isTablet(getActivity())) {
			View topView = v.findViewById(R.id.dicoTop);
			ViewGroup.LayoutParams param = topView.getLayoutParams();
			param.height = 0;
		}
	}

	/**
	 * Peeks the engine for four data types at once and reads the returned bitmask. For example,
	 * with only the SYNOS and FLEX bits set and a qualifying nature, the result is [true, true,
	 * true, false, true, false]. Unlike setTab it touches no tab, because it runs before the tabs
	 * exist. On a DicManagerException, the flags not yet set stay false.
	 */
	private boolean[] firstWordTabAreEnabled() {
		boolean[] res = new boolean[6];

		res[0] = true;
		if (word == null) {
			return res;
		}
		Integer result = 0;
		DIC_DataType[] dataTypes = new DIC_DataType[4];
		dataTypes[0] = DIC_DataType.DIC_DATATYPE_MISC;
		dataTypes[1] = DIC_DataType.DIC_DATATYPE_SYNOS;
		dataTypes[2] = DIC_DataType.DIC_DATATYPE_LEGACY_AUTOUR_DU_MOT;
		dataTypes[3] = DIC_DataType.DIC_DATATYPE_FLEX;

		try {
			result = DimManager.getInstance().peekEntryForId(DIM_Session_Type.DIM_DEFS_SESSION, word.getId(), dataTypes);

			// The profile tab depends on the word's nature: its first character must belong to a
			// fixed set of letters, and a null nature disables it.
			if (word.getNature() != null)
				res[1] = "abceEfgjkKmnNopqrsv".contains("" + word.getNature().charAt(0));
			else
				res[1] = false;

			res[2] = (result & DIC_DataType.DIC_DATATYPE_SYNOS.getDataType()) != 0;
			res[3] = (result & DIC_DataType.DIC_DATATYPE_LEGACY_AUTOUR_DU_MOT.getDataType()) != 0;
			res[4] = (result & DIC_DataType.DIC_DATATYPE_FLEX.getDataType()) != 0;
			// Index 5 reports the MISC bit, which selects ic_misc over ic_gram for the profile
			// tab.
			res[5] = !((result & DIC_DataType.DIC_DATATYPE_MISC.getDataType()) == 0); //mis à part : specifique

		} catch (DicManagerException e) {
			e.printStackTrace();
		}
		return res;
	}

	/**
	 * Leaves tab 0 alone, so the definition tab stays usable whatever the engine reports.
	 */
	public void setAllTabEnabled(boolean isEnabled) {
		setTabEnabled(1, isEnabled);
		setTabEnabled(2, isEnabled);
		setTabEnabled(3, isEnabled);
		setTabEnabled(4, isEnabled);
	}

	/**
	 * Returns its argument so setTab can apply a flag and record it in one expression.
	 */
	public boolean setTabEnabled(int tab, boolean isEnabled) {
		mTabHost.getTabWidget().getChildAt(tab).setEnabled(isEnabled);
		return isEnabled;
	}

	/**
	 * Same computation as firstWordTabAreEnabled, but each flag is also applied to its tab.
	 * updateDefView disables tabs 1 to 4 first, so after a failed peek only the definition tab is
	 * usable. A null word returns just res[0] and changes no tab.
	 */
	public boolean[] setTab(Mot newWord) {
		boolean[] res = new boolean[6];

		res[0] = true;
		if (newWord == null) {
			return res;
		}
		Integer result = 0;
		DIC_DataType[] dataTypes = new DIC_DataType[4];
		dataTypes[0] = DIC_DataType.DIC_DATATYPE_MISC;
		dataTypes[1] = DIC_DataType.DIC_DATATYPE_SYNOS;
		dataTypes[2] = DIC_DataType.DIC_DATATYPE_LEGACY_AUTOUR_DU_MOT;
		dataTypes[3] = DIC_DataType.DIC_DATATYPE_FLEX;

		try {
			result = DimManager.getInstance().peekEntryForId(DIM_Session_Type.DIM_DEFS_SESSION, newWord.getId(), dataTypes);

			if (newWord.getNature() != null)
				res[1] = setTabEnabled(1, "abceEfgjkKmnNopqrsv".contains("" + newWord.getNature().charAt(0)));
			else
				res[1] = false;

			res[2] = setTabEnabled(2, (result & DIC_DataType.DIC_DATATYPE_SYNOS.getDataType()) != 0);
			res[3] = setTabEnabled(3, (result & DIC_DataType.DIC_DATATYPE_LEGACY_AUTOUR_DU_MOT.getDataType()) != 0);
			res[4] = setTabEnabled(4, (result & DIC_DataType.DIC_DATATYPE_FLEX.getDataType()) != 0);
			res[5] = !((result & DIC_DataType.DIC_DATATYPE_MISC.getDataType()) == 0); //mis à part : specifique

		} catch (DicManagerException e) {
			e.printStackTrace();
		}
		return res;
	}


	private void setPepites() {
		if (HistoriqueSupport.wordIn(HistoriqueSupport.pepite, word))
			img_black_diam.setVisibility(View.VISIBLE);
		else
			img_black_diam.setVisibility(View.GONE);
	}


	private void setMarques() {
		if (HistoriqueSupport.wordIn(HistoriqueSupport.marque, word))
			img_black_check.setVisibility(View.VISIBLE);
		else
			img_black_check.setVisibility(View.GONE);
	}

	/**
	 * Besides word and mode, each child fragment is stored under "DicoFrag_" plus its index, so
	 * the adapter can get it back from the saved state on re-creation.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("word", word);
		outState.putInt("mode", mode);
		for (int i = 0; i < mTabsAdapter.getTabDicoFrag().length; i++) {
			getActivity().getSupportFragmentManager().putFragment(outState, "DicoFrag_" + i, mTabsAdapter.getTabDicoFrag()[i]);
		}
	}

	/**
	 * Builds the indicator from dico_tabwidget_view, applies the crossword selector in CROISES
	 * mode, and uses the localized title string as the tab tag.
	 */
	private void createTab(int pos, int drawable, int string) {
		tabIcone[pos] = (RelativeLayout) LayoutInflater.from(getActivity())
				.inflate(getResources().getLayout(R.layout.dico_tabwidget_view), null);
		if (mode == DixelApplication.CROISES) {
			tabIcone[pos].setBackgroundResource(R.drawable.mots_croises_tabwidget_selector);
		}
		ImageView twImg = (ImageView) tabIcone[pos].findViewById(R.id.twImg);
		twImg.setImageResource(drawable);
		mTabsAdapter.addTab(mTabHost.newTabSpec(getResources().getString(string)).setIndicator(tabIcone[pos]), pos);
	}

	/**
	 * The marque and pepite buttons are null-checked because a layout may omit them; the zoom and
	 * send buttons are used without a check.
	 */
	private void initButton(View v) {
		ImageButton marque = (ImageButton) v.findViewById(R.id.marque_button);
		if (marque != null)
			marque.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (word != null) {
						// Toggles membership. A new entry goes to the head of the list, wrapped in
						// a GroupWordDeletable with an empty group name. The badge is then
						// refreshed and the host is told which list changed.
						if (!HistoriqueSupport.wordIn(HistoriqueSupport.marque, word))
							HistoriqueSupport.marque.add(0, new GroupWordDeletable("", new WordDeletable(word, false)));
						else
							HistoriqueSupport.remove(HistoriqueSupport.marque, word);
						setMarques();
						mCallBack.notifyAdapter(MARQUE);
					}
				}
			});
		ImageButton pepite = (ImageButton) v.findViewById(R.id.pepite_button);
		if (pepite != null)
			pepite.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (word != null) {
						if (!HistoriqueSupport.wordIn(HistoriqueSupport.pepite, word))
							HistoriqueSupport.pepite.add(0, new GroupWordDeletable("", new WordDeletable(word, false)));
						else
							HistoriqueSupport.remove(HistoriqueSupport.pepite, word);
						setPepites();
						mCallBack.notifyAdapter(PEPITE);
					}
				}
			});

		// Back navigation: the current word goes onto the next stack and the top of the prev stack
		// is shown. Example: prev=[A], current B; pressing gives next=[B], shows A, and disables
		// the button because prev is now empty.
		btn_link_prev = (ImageButton) v.findViewById(R.id.btn_link_histo_previous);
		if (btn_link_prev != null)
			btn_link_prev.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					removeListPhon();
					// Pushed before updateDefView, which overwrites word.
					HistoriqueSupport.link_next_stack.push(word);

					btn_link_next.setEnabled(true);
					updateDefView(HistoriqueSupport.link_prev_stack.pop(), false);
					if (HistoriqueSupport.link_prev_stack.isEmpty())
						btn_link_prev.setEnabled(false);
					else
						btn_link_prev.setEnabled(true);

					setMarques();
					setPepites();
				}
			});

		btn_link_next = (ImageButton) v.findViewById(R.id.btn_link_histo_next);
		if (btn_link_next != null)
			btn_link_next.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					removeListPhon();
					// Mirror of the back button: the current word moves to the prev stack, and the
					// button turns off once the next stack empties.
					HistoriqueSupport.link_prev_stack.push(word);

					btn_link_prev.setEnabled(true);
					updateDefView(HistoriqueSupport.link_next_stack.pop(), false);
					if (HistoriqueSupport.link_next_stack.isEmpty())
						btn_link_next.setEnabled(false);
					else
						btn_link_next.setEnabled(true);

					setMarques();
					setPepites();
				}
			});

		ImageButton btn_zoom_more = (ImageButton) v.findViewById(R.id.zoom_more_button);
		btn_zoom_more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getBigger();
			}
		});

		ImageButton btn_zoom_less = (ImageButton) v.findViewById(R.id.zoom_less_button);
		btn_zoom_less.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getSmaller();
			}
		});

		// the export button is hidden
		ImageButton btn_send = (ImageButton) v.findViewById(R.id.send_button);
		((View) btn_send.getParent()).setVisibility(View.GONE);
	}

	/**
	 * Set in onAttach; the marque and pepite listeners call it without a null check.
	 */
	private WatchFragListener mCallBack;

	public interface WatchFragListener {

		public void notifyAdapter(int marqueOrPepite);

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// Fails fast at attach time if the activity does not implement the callback, instead
			// of failing later on the first toggle.
			mCallBack = (WatchFragListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement WatchFragListener");
		}
	}

	/**
	 * Update le mot a voir dans tous les onglets definition
	 *
	 * @param newWord le mot a afficher
	 */
	public void updateDefView(final Mot newWord, final boolean newOne) {
		// The phonetic overlay belongs to the old word, so it is detached before anything else
		// changes.
		removeListPhon();
		word = newWord;

		// Disabling tabs 1 to 4 first means a failed peek in setTab leaves only the definition tab
		// enabled.
		setAllTabEnabled(false);
		boolean[] areEnabled = setTab(word);
		mTabsAdapter.changeWord(word, areEnabled, newOne);

		// The profile icon follows the MISC flag, as in onActivityCreated.
		ImageView twImg = (ImageView) tabIcone[1].findViewById(R.id.twImg);
		twImg.setImageResource((areEnabled[5]) ? R.drawable.ic_misc : R.drawable.ic_gram);

		// Every word change returns to the definition page.
		mViewPager.setCurrentItem(0);
		mTabsAdapter.notifyDataSetChanged();
		setMarques();
		setPepites();

	}

	/**
	 * A fresh lookup starts a new link history, so both stacks are cleared before the word is
	 * shown.
	 */
	public void updateNewWord(final Mot newWord) {
		removeLinkView();
		updateDefView(newWord, false);
	}

	public void removeLinkView() {
		// The stacks are cleared even when the link buttons are missing from the layout.
		if (btn_link_next != null) {
			btn_link_prev.setEnabled(false);
			btn_link_next.setEnabled(false);
			linkLayout.setVisibility(View.GONE);
		}
		HistoriqueSupport.link_next_stack.clear();
		HistoriqueSupport.link_prev_stack.clear();
	}

	public Mot getWord() {
		return word;
	}

	/**
	 * Offers an email export or a cancel; the dialog cannot be dismissed by back or by tapping
	 * outside.
	 */
	public void export() {

		AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
		alertDialog.setCancelable(false);
		alertDialog.setTitle("Choissisez le type d'exportation");

		alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Envoyer par mail",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						exportEmail();
					}
				});

		alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Annuler",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});

		alertDialog.show();

	}

	/**
	 * The mail body is the current page's HTML file, taken from the app's files directory under
	 * html/ and converted with that page's index. Any failure, including a missing file, ends in a
	 * short error toast.
	 */
	public void exportEmail() {

		try {

			Intent i = new Intent(Intent.ACTION_SEND);
			i.setType("message/rfc822");
			i.putExtra(Intent.EXTRA_EMAIL, new String[]{"contact@mail.example"});
			i.putExtra(Intent.EXTRA_SUBJECT, "Dixel : " + word.getCanon());
			String basePath = getActivity().getFilesDir().getPath() + "/html/";

			i.putExtra(Intent.EXTRA_TEXT, getSpannedFromFile(basePath + mTabsAdapter.getItem(mViewPager.getCurrentItem()).resultFile.getName(), mViewPager.getCurrentItem()));

			try {
				startActivityForResult(Intent.createChooser(i, "Send mail..."), 10);

			} catch (ActivityNotFoundException ex) {
				Toast.makeText(getActivity(), "There are no email clients installed.", Toast.LENGTH_SHORT).show();
			}

		} catch (Exception e) {
			Toast.makeText(getActivity(), "Erreur lors de l'export", Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
	}

	/**
	 * Hands the current page's result file to PrintDialogActivity, typed as PDF; request code 11
	 * sets it apart from the email chooser's 10.
	 */
	public void exportPrint()

	{

		Intent printIntent = new Intent(getActivity(), PrintDialogActivity.class);

		printIntent.setDataAndType(Uri.fromFile(mTabsAdapter.getItem(mViewPager.getCurrentItem()).resultFile), "application/pdf");
		printIntent.putExtra("title", "Dixel");

		startActivityForResult(printIntent, 11);
	}

	/**
	 * Reads line by line and appends "\n" after each line, so a last line without a newline still
	 * gains one; the reader is closed on success.
	 */
	public static String convertStreamToString(InputStream is) throws Exception {

		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		StringBuilder sb = new StringBuilder();
		String line = null;
		while ((line = reader.readLine()) != null) {
			sb.append(line + "\n");
		}
		reader.close();
		return sb.toString();
	}

	/**
	 * Reads the whole file and keeps only part of it before converting with Html.fromHtml. For
	 * page 2 it takes the EntryHead div that ends just before </body>; for other pages it takes
	 * the body's inner content. Example: "<body id=x><p>Hi</p></body>" yields "<p>Hi</p>".
	 * Patterns are compiled without DOTALL, so "." stops at the "\n" added after each line and the
	 * tags must share a line. Without a match, the whole file is converted.
	 */
	public static Spanned getSpannedFromFile(String filePath, int position) throws Exception {

		File file = new File(filePath);
		FileInputStream fin = new FileInputStream(file);

		String ret = convertStreamToString(fin);

		fin.close();

		Pattern pattern = Pattern.compile("<body(.*?)>(.*?)</body>");
		if (position == 2) {
			pattern = Pattern.compile("<div class=\"EntryHead\">(.*?)</div></body>");
		}

		Matcher matcher = pattern.matcher(ret);

		if (matcher.find()) {
			if (position != 2) {
				ret = matcher.group(2);
			} else {
				ret = matcher.group(1);
			}

		}

		return Html.fromHtml(ret);

	}

	/**
	 * zoom plus
	 */
	public void getBigger() {
		mTabsAdapter.setBigger();
	}

	/**
	 * zoom moins
	 */
	public void getSmaller() {
		mTabsAdapter.setSmaller();
	}

	/**
	 * affiche la barre d'histo de liens
	 */
	public void linkUpdate(Mot w, boolean newOne) {
		// Shows the link bar with back enabled and forward disabled; the stacks themselves are not
		// changed here.
		linkLayout.setVisibility(View.VISIBLE);
		btn_link_prev.setEnabled(true);
		btn_link_next.setEnabled(false);
		updateDefView(w, newOne);
	}

	@Override
	public void launchLookUp() {
		setMarques();
		setPepites();

	}

	/**
	 * Affiche la liste des phons
	 */
	public void showPhon(String phon) {
		// Any earlier overlay is detached first, so at most one phonetic list is on screen.
		removeListPhon();
		list_Phon = new ListView(getActivity());
		list_Phon.setBackgroundColor(Color.argb(200, 0, 0, 0));
		list_Phon.setSelector(new ColorDrawable(0));
		info_phon = new ArrayList<FON_ExportPhonData>();
		try {
			// If the engine throws, info_phon stays an empty list and the overlay shows no rows.
			info_phon = FON_ExportPhonData.retrievePhon(DimManager.getInstance().showPhon(phon, FON_ShowPhonOption.ShPh_NO_OPT));
		} catch (DicManagerException e) {
			e.printStackTrace();
		}
		// The observer methods are empty, so the adapter never notifies the list; the data is
		// fixed when showPhon builds it.
		list_Phon.setAdapter(new ListAdapter() {

			class ViewHolder {
				TextView tx_phon;
				TextView tx_like;
				TextView tx_example;
			}

			@Override
			public void unregisterDataSetObserver(DataSetObserver observer) {

			}

			@Override
			public void registerDataSetObserver(DataSetObserver observer) {

			}

			@Override
			public boolean isEmpty() {
				return false;
			}

			@Override
			public boolean hasStableIds() {
				return true;
			}

			@Override
			public int getViewTypeCount() {
				return 1;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ViewHolder holder;
				if (convertView == null) {
					holder = new ViewHolder();
					convertView = LayoutInflater.from(getActivity()).inflate(R.layout.dico_list_phon_item, null);
					holder.tx_phon = (TextView) convertView.findViewById(R.id.tx_phon);
					holder.tx_like = (TextView) convertView.findViewById(R.id.tx_like);
					holder.tx_example = (TextView) convertView.findViewById(R.id.tx_example);

					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();

				}
				convertView.setBackgroundColor(Color.argb(200, 0, 0, 0));

				// A random example is picked each time a row is bound, so a recycled row can show
				// a different example for the same sound.
				int rand = (int) (Math.random() * info_phon.get(position).getExample().length);
				String example = info_phon.get(position).getExample()[rand];

				holder.tx_phon.setText("[" + info_phon.get(position).getSound() + "]");

				// The text between the first "(" and the first ")" goes into tx_like, and the
				// parentheses become orange font tags in tx_example. For "b(on)jour", tx_like
				// shows "on" and tx_example shows "bonjour" with "on" in orange. With no
				// parentheses, tx_like shows the whole example.
				int i = 0;
				if (example.indexOf("(") != -1) { //reformatage. le like est affiché dans un autre textView
					i = example.indexOf("(") + 1;
				}
				int j = example.length();
				if (example.indexOf(")") != -1) {
					j = example.indexOf(")");
				}
				holder.tx_like.setText(example.substring(i, j));//reformatage. le like est affiché dans un autre textView
				String html = example.replace("(", "<font color='#E67E30'>");
				html = html.replace(")", "</font>");
				holder.tx_example.setText(Html.fromHtml(html));

				return convertView;
			}

			@Override
			public int getItemViewType(int position) {
				return 0;
			}

			@Override
			public long getItemId(int position) {
				return 0;
			}

			@Override
			public Object getItem(int position) {
				return info_phon.get(position);
			}

			@Override
			public int getCount() {
				return info_phon.size();
			}

			@Override
			public boolean isEnabled(int position) {
				return true;
			}

			@Override
			public boolean areAllItemsEnabled() {
				return true;
			}
		});

		((ViewGroup) getView()).addView(list_Phon);
		// The cast assumes the fragment root is a FrameLayout. Height is the row count times 25dp
		// plus 10px: for 3 rows at density 2, that is 3*50+10 = 160px. The top margin pushes the
		// list to the bottom edge.
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) list_Phon.getLayoutParams();
		lp.height = (int) (info_phon.size() * TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, getResources().getDisplayMetrics())) + 10;
		lp.gravity = Gravity.BOTTOM;
		lp.topMargin = getView().getHeight() - lp.height;
		list_Phon.setLayoutParams(lp);

		list_Phon.setClickable(false);

		// Slides in from its own height below over one second; fillAfter keeps it in its final
		// position.
		TranslateAnimation ta = new TranslateAnimation(0, 0, lp.height, 0);
		ta.setDuration(1000);
		ta.setFillAfter(true);
		list_Phon.startAnimation(ta);

		// Tapping any row starts the slide-out, hides the list and detaches it from the root.
		list_Phon.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				list_Phon.startAnimation(AnimationUtils.loadAnimation(getActivity(), com.cyvolix.androdiaglibs.R.anim.slide_to_bottom));
				list_Phon.setVisibility(View.GONE);
				removeListPhon();
			}
		});

	}

	/**
	 * enlève la liste des phons.
	 */
	public void removeListPhon() {
		// Detaches only when the list is still a child of this fragment's root; the list_Phon
		// reference itself is kept.
		if (list_Phon != null) {
			if (list_Phon.getParent() != null && list_Phon.getParent() == getView()) {
				((ViewGroup) getView()).removeView(list_Phon);
			}
		}
	}

}
