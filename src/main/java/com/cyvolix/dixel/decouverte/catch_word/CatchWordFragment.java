/*
 * Shows a word list as a horizontally paged gallery with one WordFragment per word, under a header
 * holding the current word and an "n / total" index. The list comes from the saved state or the
 * "CatchWordList" argument, and the host can swap it later through setListe, which rebuilds the
 * adapter and returns to the first page. currentPosition and currentWord track the selected page.
 * The pepite and marque buttons use them to toggle the word in the shared HistoriqueSupport lists,
 * then ask the host through CatchWordFragListener to refresh its views. The world argument hides
 * the history button and recolours the panels for game mode.
 */
package com.cyvolix.dixel.decouverte.catch_word;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.cyvolix.androdiaglibs.myWidget.myGallery.PagerContainer;
import com.cyvolix.dixel.application.DixelApplication;
import com.cyvolix.dixel.classes_support.GroupWordDeletable;
import com.cyvolix.dixel.classes_support.Mot;
import com.cyvolix.dixel.classes_support.MyFragmentActivity;
import com.cyvolix.dixel.classes_support.WordDeletable;
import com.cyvolix.dixel.statics.HistoriqueSupport;

import ean9782321006534.com.lerobertmobile.R;

import java.util.ArrayList;

public class CatchWordFragment extends Fragment {

	private TextView mot;
	/**
	 * Index in liste_mot of the selected page. It is reset to 0 whenever a list is loaded.
	 */
	private int currentPosition;
	private TextView indexWord;
	
	/**
	 * Page fragment of the selected word, used to switch its pepite and marque marks. It stays
	 * null until a page is selected, a list is set or a button is pressed.
	 */
	private WordFragment currentWord;
	
	private PagerContainer mGallery;
	private ViewPager mPager;
	private PagerAdapter mAdapter;
	private ArrayList<Mot> liste_mot;
	private CatchWordFragListener mCallBack;

	private int world = DixelApplication.DECOUVERTE;

	/**
	 * Arguments survive fragment re-creation, so the list and world remain readable in
	 * onCreateView.
	 */
	public static CatchWordFragment newInstance(ArrayList<Mot> liste, int world){
		CatchWordFragment cwf = new CatchWordFragment();
		
		Bundle args = new Bundle();
		args.putInt("world", world);
		args.putParcelableArrayList("CatchWordList", liste);
		cwf.setArguments(args);
		
		return cwf;
	}

	// The container Activity must implement this interface so the frag can deliver messages
    public interface CatchWordFragListener {
        public void onHistoClick();
        
        public void notifyAdapter();
    }
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View v = inflater.inflate(
				R.layout.decouverte_catch_word_viewer_layout, null);

		// A saved list takes precedence over the arguments, so a list installed through setListe
		// survives re-creation.
		if (savedInstanceState != null)
			liste_mot = savedInstanceState.getParcelableArrayList("liste");
		else liste_mot = getArguments().getParcelableArrayList("CatchWordList");
		
		
		// The adapter's count is fixed from the list size when it is built, so a new list needs a
		// new adapter, as setListe does.
		mAdapter = new MyAdapter(getActivity().getSupportFragmentManager(), liste_mot.size());

		mGallery = (PagerContainer) v.findViewById(R.id.pager_container);
		// Layouts with a PagerContainer supply its ViewPager; other layouts hold a plain pager
		// under wordPager.
		if (mGallery != null)
			mPager = mGallery.getViewPager();
		else mPager = (ViewPager) v.findViewById(R.id.wordPager);
		// With the limit equal to the list size, every page stays loaded. This lets
		// instantiateItem hand back the existing fragment for any position.
		mPager.setOffscreenPageLimit(liste_mot.size());
		mPager.setPageMargin(15);
		mPager.setClipChildren(false);
		
		mPager.setAdapter(mAdapter);

		mot = (TextView) v.findViewById(R.id.mot);
		// Expects at least one word, since the header reads index 0.
		mot.setText(liste_mot.get(0).getCanon());

		indexWord = (TextView) v.findViewById(R.id.indexWord);
		indexWord.setText("1 / " + liste_mot.size());

		currentPosition = 0;
		
		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

					@Override
					public void onPageScrolled(int position,
							float positionOffset, int positionOffsetPixels) {

					}

					@Override
					public void onPageSelected(int position) {
						currentPosition = position;
						mot.setText(liste_mot.get(currentPosition).getCanon());
						setActionBarTitle(liste_mot.get(currentPosition).getCanon());
						indexWord.setText((currentPosition + 1) + " / "
								+ liste_mot.size());
						// instantiateItem returns the already-created page fragment, so
						// currentWord follows the selection.
						currentWord = (WordFragment) mAdapter.instantiateItem(mPager, currentPosition);
						}

					@Override
					public void onPageScrollStateChanged(int state) {

					}

				});

		ImageButton historique = (ImageButton) v.findViewById(R.id.histo_button);
		if (historique != null)
			historique.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mCallBack.onHistoClick();
				}
			});

		ImageButton pepite = (ImageButton) v.findViewById(R.id.pepite_button);
		pepite.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Before any page change currentWord can still be null, so it is fetched for the
				// pager's current item.
				if (currentWord == null)
					currentWord = (WordFragment) mAdapter.instantiateItem(null, mPager.getCurrentItem());
				
				// Toggles membership. A word not yet in pepite is added at the front, wrapped in a
				// group with an empty label; otherwise it is removed. The page's mark follows, and
				// the host then refreshes its history lists.
				if (!HistoriqueSupport.wordIn(HistoriqueSupport.pepite, liste_mot.get(currentPosition))) {
					HistoriqueSupport.pepite.add(0, new GroupWordDeletable("", new WordDeletable(liste_mot.get(currentPosition), false)));
					currentWord.setPepiteVisible(true);
				}
				else {
					HistoriqueSupport.remove(HistoriqueSupport.pepite, liste_mot.get(currentPosition));
					currentWord.setPepiteVisible(false);
				}
				mCallBack.notifyAdapter();
			}
		});

		ImageButton marque = (ImageButton) v.findViewById(R.id.marque_button);
		marque.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (currentWord == null)
					currentWord = (WordFragment) mAdapter.instantiateItem(null, mPager.getCurrentItem());
				
				// Same toggle as the pepite button, applied to the marque list and the page's
				// marque mark.
				if (!HistoriqueSupport.wordIn(HistoriqueSupport.marque, liste_mot.get(currentPosition))){
					HistoriqueSupport.marque.add(0, new GroupWordDeletable("", new WordDeletable(liste_mot.get(currentPosition), false)));
					currentWord.setMarqueVisible(true);
				}
				else {
					HistoriqueSupport.remove(HistoriqueSupport.marque, liste_mot.get(currentPosition));
					currentWord.setMarqueVisible(false);
				}
				mCallBack.notifyAdapter();

			}
		});
		
		world = getArguments().getInt("world", DixelApplication.DECOUVERTE);
		
		// Game mode hides the history button and gives the panels the game gradient and a fixed
		// background colour.
		if (world == DixelApplication.JEUX){
			if (historique != null)
				historique.setVisibility(View.GONE);
			v.findViewById(R.id.catch_word_top).setBackgroundResource(R.drawable.jeux_gradient);
			v.findViewById(R.id.bottom_word_viewer).setBackgroundResource(R.drawable.jeux_gradient);
			v.findViewById(R.id.RelativeLayout1).setBackgroundColor(Color.argb(255, 164, 203, 14));
		}
		
		// Above API 14, on devices that are not tablets, the top bar is collapsed to zero height.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH && !DixelApplication.isTablet(getActivity()))
			v.findViewById(R.id.catch_word_top).getLayoutParams().height = 0;
		
		return v;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
    	
    	// This makes sure that the container activity has implemented
        // the callback interface. If not, it throws an exception
        try {
            mCallBack = (CatchWordFragListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement CatchWordFragListener");
        }
	}
	
	public void setPage(int position){
		// ViewPager clamps the position, so -1 (a word not found) selects the first page.
		mPager.setCurrentItem(position);
	}

	public class MyAdapter extends FragmentStatePagerAdapter {
		private int sizeListe = 0;
		
		public MyAdapter(FragmentManager mFragmentManager, int sizeListe) {
			super(mFragmentManager);
			this.sizeListe = sizeListe;
		}

		@Override
		public int getCount() {
			return sizeListe;
		}

		@Override
		public Fragment getItem(int position) {
			return WordFragment
					.newInstance(liste_mot.get(position), world, position);
		}
		
		/**
		 * A single page fills the pager. With more pages, each takes 0.8 of the width so that the
		 * neighbouring page shows at the edge.
		 */
		@Override
		public float getPageWidth(int position) {
			return getCount() == 1 ? super.getPageWidth(position) : (float) 0.8;
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
 	  	super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
	    super.onSaveInstanceState(outState);
	    
	    // Saves the current list so that onCreateView restores it instead of the original
	    // argument.
	    outState.putParcelableArrayList("liste", getListe());
	}

	
	public void setListe(ArrayList<Mot> newliste) {
		// Does nothing when the fragment is detached, leaving the old list in place. Otherwise the
		// adapter is replaced rather than notified, because its count is fixed. The pager returns
		// to page 0, and the header, title and currentWord are reset to the first word.
		if (getActivity() != null){

			this.liste_mot = newliste;
			
			mAdapter = new MyAdapter(getActivity().getSupportFragmentManager(), liste_mot.size());
			mPager.setAdapter(mAdapter);
			mAdapter.notifyDataSetChanged();

			currentPosition = 0;
			mot.setText(liste_mot.get(currentPosition).getCanon());
			setActionBarTitle(liste_mot.get(currentPosition).getCanon());
			indexWord.setText((currentPosition + 1) + " / "
					+ liste_mot.size());
			
			currentWord = (WordFragment) mAdapter.instantiateItem(mPager, currentPosition);
			getView().invalidate();
		}
	}
	
	/**
	 * Forwards the title to the host, which must be a MyFragmentActivity.
	 */
	public void setActionBarTitle(String text){
		((MyFragmentActivity)getActivity()).setActionBarTitle(text);
	}

	public ArrayList<Mot> getListe() {
		return liste_mot;
	}

	public int getCurrentPosition(){
		return currentPosition;
	}
	

}
