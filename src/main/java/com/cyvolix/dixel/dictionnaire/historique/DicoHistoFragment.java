/*
 * Shows HistoriqueSupport.recherche_recentes, marque and pepite as three tabs of a TabHost kept in
 * step with a ViewPager by the inner TabsAdapter, each page being a DicoListHistoFragment built
 * for one list type. The bottom buttons switch the current page into a manage mode, add empty
 * folder groups to the marque or pepite list through a DossierDialogFragment, and clear either a
 * whole list or only its entries flagged deletable. Those lists are static and read by the pages
 * too, so every change here ends by notifying the current page's adapter. The host activity must
 * implement DicoHistoFragListener, which onAttach checks.
 */
package com.cyvolix.dixel.dictionnaire.historique;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvolix.androdiaglibs.util.DiagLog;
import com.cyvolix.dixel.application.DixelApplication;
import com.cyvolix.dixel.classes_support.GroupWordDeletable;
import com.cyvolix.dixel.classes_support.MyFragmentActivity;
import com.cyvolix.dixel.classes_support.WordDeletable;
import com.cyvolix.dixel.decouverte.historique.DossierDialogFragment;
import com.cyvolix.dixel.statics.HistoriqueSupport;

import ean9782321006534.com.lerobertmobile.R;

import java.util.ArrayList;
import java.util.Iterator;

public class DicoHistoFragment extends Fragment {

	/**
	 * These values are both tab positions and list types. They must match the order of the addTab
	 * calls, because the switch statements compare the pager's current item against them.
	 */
	public static final int HISTO = 0;
	public static final int MOT_MARQUE = 1;
	public static final int PEPITE = 2;

	private TextView section;
	private ViewPager mViewPager;
	private TabHost mTabHost;

	private TabsAdapter mTabsAdapter;
	/**
	 * Set only through setManageModeOn; the endModif button reads it to decide which way to
	 * toggle.
	 */
	public boolean isManage = false;
	private DicoHistoFragListener mCallback;

	private DossierDialogFragment editFolderNameDialog;
	private AlertDialog clearDialog;

	private ImageButton delete, newDossier;
	private Button endModif;

	private boolean isHandset = false;

	/**
	 * The flag goes into the arguments bundle so that it is still there when the system recreates
	 * the fragment.
	 */
	public static DicoHistoFragment newInstance(boolean handsetMode) {
		DicoHistoFragment dhf = new DicoHistoFragment();
		Bundle args = new Bundle();
		args.putBoolean("isHandset", handsetMode);
		dhf.setArguments(args);
		return dhf;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.dico_historique_layout, null);

		// getArguments() is null when the fragment was built without newInstance; the resulting
		// exception is caught and the flag falls back to false.
		try {
			isHandset = getArguments().getBoolean("isHandset", false);
		} catch (Exception e) {
			isHandset = false;
		}

		section = (TextView) v.findViewById(R.id.histo_section);

		mTabHost = (TabHost) v.findViewById(android.R.id.tabhost);
		mTabHost.setup();

		mViewPager = (ViewPager) v.findViewById(R.id.histo_pager);

		// The adapter's constructor registers it as the pager's adapter and as the listener of
		// both the pager and the tab host, so it must exist before any addTab call.
		mTabsAdapter = new TabsAdapter(getActivity(), mTabHost, mViewPager);

		RelativeLayout twHisto = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(getResources().getLayout(R.layout.dico_tabwidget_view), null);

		((ImageView) twHisto.findViewById(R.id.twImg)).setImageResource(R.drawable.decouverte_history);

		// The tab tag is the localized title string, and it is reused as the text of the section
		// label and of the action bar title.
		mTabsAdapter.addTab(mTabHost.newTabSpec(getResources().getString(R.string.recherches_recentes)).setIndicator(twHisto), HISTO);

		RelativeLayout twMM = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(getResources().getLayout(R.layout.dico_tabwidget_view), null);

		((ImageView) twMM.findViewById(R.id.twImg)).setImageResource(R.drawable.decouverte_check);

		mTabsAdapter.addTab(mTabHost.newTabSpec(getResources().getString(R.string.mots_marques)).setIndicator(twMM), MOT_MARQUE);

		RelativeLayout twPP = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(getResources().getLayout(R.layout.dico_tabwidget_view), null);

		((ImageView) twPP.findViewById(R.id.twImg)).setImageResource(R.drawable.decouverte_diamand);

		mTabsAdapter.addTab(mTabHost.newTabSpec(getResources().getString(R.string.pepites)).setIndicator(twPP), PEPITE);

		if (savedInstanceState != null) {
			mTabHost.setCurrentTabByTag(savedInstanceState.getInt("tab") + "");
		}

		// This sets the section label for the first display, before any tab change has fired.
		section.setText(mTabHost.getCurrentTabTag());

		initButton(v);

		// A folder dialog saved in onSaveInstanceState is given a listener bound to this instance
		// and is then dismissed at once. A dialog open across recreation is therefore closed
		// rather than kept.
		if (savedInstanceState != null) {
			editFolderNameDialog = (DossierDialogFragment) getActivity().getSupportFragmentManager().getFragment(savedInstanceState, "dialog");
			if (editFolderNameDialog != null) {
				editFolderNameDialog.setEditFolderNameDialogListener(new DossierDialogFragment.EditFolderNameDialogListener() {
					@Override
					public void onFinishEditDialog(String inputText) {
						finishEditDialog(inputText);
					}

					@Override
					public void onCancelEditDialog() {
						editFolderNameDialog = null;
					}
				});
				editFolderNameDialog.dismiss();
				editFolderNameDialog = null;
			}
		}
		// On API levels above ICE_CREAM_SANDWICH on non-tablets, the histoTop header is collapsed
		// to zero height.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH && !DixelApplication.isTablet(getActivity())) {
			v.findViewById(R.id.histoTop).getLayoutParams().height = 0;
		}
		return v;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Only the position is stored; onCreateView reads it back under the same "tab" key.
		outState.putInt("tab", mTabHost.getCurrentTab());
		if (editFolderNameDialog != null) {
			getActivity().getSupportFragmentManager().putFragment(outState, "dialog", editFolderNameDialog);
		}
		// The clear dialog is not saved with the state, so it is dismissed here and the user has
		// to reopen it.
		if (clearDialog != null) {
			clearDialog.dismiss();
			clearDialog = null;
		}
	}

	/**
	 * Wires the bottom buttons. The search button may be missing from the layout, so it alone is
	 * null-checked.
	 */
	private void initButton(View v) {

		delete = (ImageButton) v.findViewById(R.id.btn_delete);
		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clearAction();
			}
		});
		endModif = (Button) v.findViewById(R.id.btn_endModif);
		endModif.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Fragment frag = getCurrentFrag();
				if (isManage) {
					endModif.setText(getResources().getString(R.string.editer));
					setManageModeOn(frag, false);
				} else {
					endModif.setText(getResources().getString(R.string.termine));
					setManageModeOn(frag, true);
				}
			}
		});
		newDossier = (ImageButton) v.findViewById(R.id.btn_newdossier);
		newDossier.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showEditDialog();
			}
		});
		
		final ImageButton search = (ImageButton) v.findViewById(R.id.btn_search);
		if(search != null) {
			search.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mCallback.onClickSearch();
				}
			});
		}
	}

	/**
	 * A host that does not implement DicoHistoFragListener fails here with a ClassCastException
	 * instead of failing later on a search click.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		try {
			mCallback = (DicoHistoFragListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement clickOnSearchFragListener");
		}
	}

	public interface DicoHistoFragListener {
		public void onClickSearch();
	}

	/**
	 * Removes entries flagged deletable, in place. A group with no items is removed only if it has
	 * a solo item that is deletable, so an empty folder with no solo item stays. In a group with
	 * items, each deletable item is removed, and the group goes once its list becomes empty.
	 * Example: items [a deletable, b deletable] leaves [b] after the first pass, then an empty
	 * list, so the group is removed. Items [a kept] keep the group.
	 */
	protected void deleteInHistoSupport(ArrayList<GroupWordDeletable> liste) {
		Iterator<GroupWordDeletable> groupIterator = liste.iterator();
		while (groupIterator.hasNext()) {
			GroupWordDeletable gwd = groupIterator.next();
			if (gwd.getListe_items().isEmpty()) {
				if (gwd.getSoloItem() != null) {
					if (gwd.getSoloItem().isDeletable()) {
						groupIterator.remove();
					}
				}
			} else {
				Iterator<WordDeletable> itemsIterator = gwd.getListe_items().iterator();
				while (itemsIterator.hasNext()) {
					WordDeletable wd = itemsIterator.next();

					if (wd.isDeletable()) {
						itemsIterator.remove();
					}

					// After groupIterator.remove the item list is empty, so the inner loop ends on
					// its next hasNext check and the group is never removed twice.
					if (gwd.getListe_items().isEmpty()) {
						groupIterator.remove();
					}
				}
			}
		}
	}

	public void setEnabledButton(boolean isEnabled) {
		endModif.setEnabled(isEnabled);
		delete.setEnabled(isEnabled);
		newDossier.setEnabled(isEnabled);
	}

	/**
	 * The new-folder button is shown only off the HISTO page, because finishEditDialog adds
	 * folders only to marque or pepite.
	 */
	public void setVisibleButton(boolean isVisible) {
		if (isVisible) {
			delete.setVisibility(View.VISIBLE);
			if (mViewPager.getCurrentItem() != HISTO) {
				newDossier.setVisibility(View.VISIBLE);
			}
		} else {
			delete.setVisibility(View.GONE);
			newDossier.setVisibility(View.GONE);
		}
	}

	/**
	 * On cancel the field is cleared, so that onSaveInstanceState does not try to save a dialog
	 * that is gone.
	 */
	private void showEditDialog() {
		editFolderNameDialog = new DossierDialogFragment();
		editFolderNameDialog.setEditFolderNameDialogListener(new DossierDialogFragment.EditFolderNameDialogListener() {
			@Override
			public void onFinishEditDialog(String inputText) {
				finishEditDialog(inputText);
			}

			@Override
			public void onCancelEditDialog() {
				editFolderNameDialog = null;
			}
		});
		editFolderNameDialog.show(getActivity().getSupportFragmentManager(), "dossier_fragment_layout");
	}

	/**
	 * Names that are blank or whitespace only are ignored. Otherwise an empty group with that name
	 * is appended to the list of the current page, and only MOT_MARQUE and PEPITE have a case.
	 */
	private void finishEditDialog(String inputText) {
		editFolderNameDialog = null;
		if (!inputText.trim().equals("")) {

			GroupWordDeletable ewd = new GroupWordDeletable(inputText, new ArrayList<WordDeletable>());
			switch (mViewPager.getCurrentItem()) {
			case MOT_MARQUE:
				HistoriqueSupport.marque.add(ewd);
				break;
			case PEPITE:
				HistoriqueSupport.pepite.add(ewd);
				break;
			}
			DicoListHistoFragment frag = getCurrentFrag();
			frag.getAdapter().notifyDataSetChanged();
			Toast.makeText(getActivity(), "New Folder : " + inputText, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * The negative button clears only flagged entries through clearCase, the neutral one empties
	 * the whole list through clearListe, and the positive one just cancels. The reference is kept
	 * so that onSaveInstanceState can dismiss it.
	 */
	public void clearAction() {
		clearDialog = new AlertDialog.Builder(getActivity()).setIcon(android.R.drawable.ic_dialog_alert).setTitle(R.string.title_vider)
				.setNegativeButton(R.string.vider_check, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						clearCase();
					}

				}).setNeutralButton(R.string.vider, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						clearListe();
					}
				}).setPositiveButton(R.string.annuler, null).show();
		// The window width is set after show() returns, so the dialog spans the full screen width.
		clearDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	/**
	 * Empties the static list shown on the current page, then refreshes that page's rows.
	 */
	private void clearListe() {
		switch (mViewPager.getCurrentItem()) {
		case HISTO:
			HistoriqueSupport.recherche_recentes.clear();
			break;
		case MOT_MARQUE:
			HistoriqueSupport.marque.clear();
			break;
		case PEPITE:
			HistoriqueSupport.pepite.clear();
			break;
		}
		DicoListHistoFragment frag = getCurrentFrag();
		frag.getAdapter().notifyDataSetChanged();
	}

	private void clearCase() {
		Fragment frag = getCurrentFrag();
		switch (mViewPager.getCurrentItem()) {
		case HISTO:
			deleteInHistoSupport(HistoriqueSupport.recherche_recentes);
			((DicoListHistoFragment) frag).getAdapter().notifyDataSetChanged();
			break;
		case MOT_MARQUE:
			deleteInHistoSupport(HistoriqueSupport.marque);
			((DicoListHistoFragment) frag).getAdapter().notifyDataSetChanged();
			break;
		case PEPITE:
			deleteInHistoSupport(HistoriqueSupport.pepite);
			((DicoListHistoFragment) frag).getAdapter().notifyDataSetChanged();
			break;

		}
		// Forces the page to redraw after the removal.
		frag.getView().invalidate();
	}

	public void set_Modif() {
		setManageModeOn(getCurrentFrag(), !isManage);
	}

	/**
	 * FragmentPagerAdapter.instantiateItem returns the fragment already in the FragmentManager for
	 * that position and calls getItem only when there is none. The cast holds because getItem
	 * creates only DicoListHistoFragment pages.
	 */
	public DicoListHistoFragment getCurrentFrag() {
		return (DicoListHistoFragment) mTabsAdapter.instantiateItem(mViewPager, mViewPager.getCurrentItem());
	}

	public DicoListHistoFragment getFrag(int fragPosition) {
		return (DicoListHistoFragment) mTabsAdapter.instantiateItem(mViewPager, fragPosition);
	}

	/**
	 * Order matters here. The flag and button visibility change first. Then the page's adapter
	 * enters deleting mode, dragging is enabled, every group is expanded and collapsing is
	 * disabled while managing. If the page has no view yet, its adapter and list are null, so the
	 * exception is logged and swallowed. isManage and the buttons keep their new state, but the
	 * label is not updated.
	 */
	public void setManageModeOn(Fragment frag, boolean activated) {

		try {
			isManage = activated;
			setVisibleButton(isManage);
			((DicoListHistoFragment) frag).getAdapter().setDeleting(isManage);
			((DicoListHistoFragment) frag).getListView().setDragEnabled(isManage);

			for (int i = 0; i < ((DicoListHistoFragment) frag).getAdapter().getGroupCount(); i++) {
				((DicoListHistoFragment) frag).getListView().expandGroup(i);
			}

			((DicoListHistoFragment) frag).getListView().setCanCollapse(!isManage);
			((DicoListHistoFragment) frag).getListView().invalidateViews();

			endModif.setText(getResources().getString(activated ? R.string.termine : R.string.editer));
		} catch (Exception e) {
			DiagLog.w("DicoHistoFrag error");
		}
	}

	/**
	 * Keeps the TabHost and the ViewPager in step: the tab indices and the pager positions are the
	 * same numbers, in the order tabs were added.
	 */
	public class TabsAdapter extends FragmentPagerAdapter implements TabHost.OnTabChangeListener, ViewPager.OnPageChangeListener {
		private final Context mContext;
		private final TabHost mTabHost;
		private final ViewPager mViewPager;
		private final ArrayList<TabInfo> mTabs = new ArrayList<TabsAdapter.TabInfo>();

		private final class TabInfo {
			private final String tag;
			private final int listType;

			TabInfo(String _tag, int _listType) {
				tag = _tag;
				listType = _listType;
			}
		}

		/**
		 * Registers this adapter on both widgets, so each widget's changes reach the other.
		 */
		public TabsAdapter(FragmentActivity activity, TabHost tabHost, ViewPager pager) {
			super(activity.getSupportFragmentManager());
			mContext = activity;
			mTabHost = tabHost;
			mViewPager = pager;
			mTabHost.setOnTabChangedListener(this);
			mViewPager.setAdapter(this);
			mViewPager.setOnPageChangeListener(this);
		}

		/**
		 * TabHost requires content for every tab, so each tab gets an empty placeholder view while
		 * the pager shows the real page. notifyDataSetChanged lets the pager see the new count.
		 */
		public void addTab(TabHost.TabSpec tabSpec, int listType) {
			tabSpec.setContent(new DummyTabFactory(mContext));
			String tag = tabSpec.getTag();

			TabInfo info = new TabInfo(tag, listType);
			mTabs.add(info);
			mTabHost.addTab(tabSpec);
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return mTabs.size();
		}

		/**
		 * Called only when no fragment exists yet for the position; the page is built from the
		 * list type stored for that tab.
		 */
		@Override
		public Fragment getItem(int position) {
			TabInfo info = mTabs.get(position);
			return DicoListHistoFragment.newInstance(info.listType);
		}

		@Override
		public void onTabChanged(String tabId) {
			int position = mTabHost.getCurrentTab();
			mViewPager.setCurrentItem(position);
			((MyFragmentActivity) mContext).setActionBarTitle(mTabHost.getCurrentTabTag());
			section.setText(mTabHost.getCurrentTabTag());
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// Block focus on the tab widget while switching so the tab change does not steal it
			TabWidget widget = mTabHost.getTabWidget();
			int oldFocusability = widget.getDescendantFocusability();
			widget.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
			mTabHost.setCurrentTab(position);
			widget.setDescendantFocusability(oldFocusability);

			// A swipe to another page always leaves manage mode on the page now shown.
			Fragment h = (Fragment) mTabsAdapter.instantiateItem(mViewPager, mViewPager.getCurrentItem());
			setManageModeOn(h, false);
			// The label is reset here as well, because setManageModeOn skips its own reset when it
			// throws.
			endModif.setText(getResources().getString(R.string.editer));
			// The page's view may not exist yet; that case is only logged.
			try {
				h.getView().invalidate();
			} catch (Exception e) {
				DiagLog.w("TabsAdapter error");
			}
			((MyFragmentActivity) mContext).setActionBarTitle(mTabHost.getCurrentTabTag());
			section.setText(mTabHost.getCurrentTabTag());

		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		/**
		 * Supplies the zero-size view each tab needs as content.
		 */
		private class DummyTabFactory implements TabHost.TabContentFactory {
			private final Context mContext;

			public DummyTabFactory(Context context) {
				mContext = context;
			}

			@Override
			public View createTabContent(String tag) {
				View v = new View(mContext);
				v.setMinimumWidth(0);
				v.setMinimumHeight(0);
				return v;
			}
		}
	}
}
