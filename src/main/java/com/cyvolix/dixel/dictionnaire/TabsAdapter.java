/*
 * Pages five DicoFragment views in a ViewPager and keeps it in step with a TabHost: a tab change
 * moves the pager, and a page swipe moves the tab, steering away from disabled tabs. The fragments
 * are either restored from the saved state or created for the current word, and each gets the
 * WatchFragment as its lookup listener. Word changes and text-size changes are passed on to all
 * five fragments.
 */
package com.cyvolix.dixel.dictionnaire;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;
import android.widget.TabWidget;
import android.widget.TextView;

import com.cyvolix.androdiaglibs.util.DiagLog;
import com.cyvolix.dixel.classes_support.Mot;
import com.cyvolix.dixel.classes_support.MyFragmentActivity;

public class TabsAdapter extends FragmentPagerAdapter
		implements TabHost.OnTabChangeListener, ViewPager.OnPageChangeListener {

	/**
	 * Fixed page count; areEnabled must hold at least this many entries.
	 */
	private static int NB_PAGES = 5;
	private final Context mContext;
	private TabHost mTabHost;
	private ViewPager mViewPager;

	private DicoFragment[] tabDicoFrag;
	private Mot currentWord;
	private int world;
	private TextView section;

	public TabsAdapter(WatchFragment wFrag, TabHost tabHost, ViewPager pager,
			TextView tx_section, Mot word, boolean areEnabled[], int worldNum,
			Bundle savedInstanceState) {
		super(wFrag.getActivity().getSupportFragmentManager());
		currentWord = word;
		world = worldNum;
		mContext = wFrag.getActivity();
		mTabHost = tabHost;
		mViewPager = pager;
		section = tx_section;

		mTabHost.setOnTabChangedListener(this);
		mViewPager.setAdapter(this);
		mViewPager.setOnPageChangeListener(this);

		tabDicoFrag = new DicoFragment[NB_PAGES];
		if (savedInstanceState != null) {
			// Restoration expects each fragment to have been saved under the key "DicoFrag_"
			// followed by its index.
			for (int i = 0; i < NB_PAGES; i++) {
				tabDicoFrag[i] = (DicoFragment) wFrag
						.getActivity()
						.getSupportFragmentManager()
						.getFragment(savedInstanceState, "DicoFrag_" + i);
				tabDicoFrag[i].setLoookupListener(wFrag);
			}

		} else {
			for (int i = 0; i < NB_PAGES; i++) {
				tabDicoFrag[i] = DicoFragment.newInstance(currentWord, i,
						areEnabled[i], world);
				tabDicoFrag[i].setLoookupListener(wFrag);
			}
		}

	}

	public void addTab(TabSpec tabSpec, int args) {
		// The tab gets an empty view as its content, because the pages themselves are shown by the
		// ViewPager.
		tabSpec.setContent(new DummyTabFactory(mContext));
		mTabHost.addTab(tabSpec);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return NB_PAGES;
	}

	@Override
	public DicoFragment getItem(int position) {
		return tabDicoFrag[position];
	}

	public void changeWord(Mot word, boolean[] areEnabled, boolean refresh) {
		currentWord = word;
		for (int i = 0; i < tabDicoFrag.length; i++) {
			tabDicoFrag[i].refresh(currentWord, areEnabled[i], refresh);
		}
	}

	@Override
	public void onTabChanged(String tabId) {
		// Mirrors the chosen tab into the pager and the section title, then hides the soft
		// keyboard.
		int position = mTabHost.getCurrentTab();
		mViewPager.setCurrentItem(position);
		section.setText(mTabHost.getCurrentTabTag());
		InputMethodManager imm = (InputMethodManager) mContext
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(mViewPager.getWindowToken(), 0);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		int oldP = mTabHost.getCurrentTab();
		TabWidget widget = mTabHost.getTabWidget();
		int oldFocusability = widget.getDescendantFocusability();
		// Descendant focus on the tab widget is blocked while the tab is switched and restored
		// afterwards.
		widget.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		if (mTabHost.getTabWidget().getChildAt(position).isEnabled()) {
			mTabHost.setCurrentTab(position);
			mViewPager.setCurrentItem(position);
			((MyFragmentActivity) mContext).setActionBarTitle(mTabHost
					.getCurrentTabTag());
			section.setText(mTabHost.getCurrentTabTag());

		} else {
			// A disabled target is replaced by the nearest enabled tab in the swipe direction, and
			// the method runs again for that tab.
			onPageSelected(getNextEnabled(oldP, position));
		}
		widget.setDescendantFocusability(oldFocusability);
	}

	/**
	 * Walks from newP away from oldP until it finds an enabled tab; at the first or last tab it
	 * gives up and returns oldP. For example, with oldP 1 and tab 2 disabled but tab 3 enabled, it
	 * returns 3; if tabs 2 to 4 are all disabled, it returns 1.
	 */
	private int getNextEnabled(int oldP, int newP) {
		if (mTabHost.getTabWidget().getChildAt(newP).isEnabled()) {
			DiagLog.v("" + newP);
		} else if (newP < oldP && newP != 0) {
			newP = getNextEnabled(oldP, newP - 1);
		} else if (newP > oldP && newP != getCount() - 1) {
			newP = getNextEnabled(oldP, newP + 1);
		} else {
			DiagLog.v("" + oldP);
			newP = oldP;
		}
		return newP;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	/** A simple factory that returns dummy views to the Tabhost */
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

	public DicoFragment[] getTabDicoFrag() {
		return tabDicoFrag;
	}

	public void setBigger() {
		for (int i = 0; i < tabDicoFrag.length; i++) {
			tabDicoFrag[i].setBigger();
		}
	}

	public void setSmaller() {
		for (int i = 0; i < tabDicoFrag.length; i++) {
			tabDicoFrag[i].setSmaller();
		}
	}
}
