/*
 * Hosts the discovery screen in one of two layouts. When the layout holds the
 * decouverte_fragment_container ViewSwitcher, the catch and histo fragments are stacked in it and
 * swapped with showNext. Otherwise the list_frame ViewFlipper shows the list and histo fragments
 * beside a separate catch_frame. The word list comes from the saved state or the intent extra
 * "CatchWordList"; without one, the catch fragment starts on a seed word and the screen opens on
 * histo. currentView records which switcher child is showing, is saved across re-creation and is
 * replayed in onResumeFragments. The listener callbacks route clicks from the list, history and
 * pepite views into the catch fragment.
 */
package com.cyvolix.dixel.decouverte;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ViewFlipper;
import android.widget.ViewSwitcher;

import com.cyvolix.androdiaglibs.util.DiagLog;
import com.cyvolix.dixel.application.DixelApplication;
import com.cyvolix.dixel.classes_support.Mot;
import com.cyvolix.dixel.classes_support.MyFragmentActivity;
import com.cyvolix.dixel.decouverte.catch_word.CatchWordFragment;
import com.cyvolix.dixel.decouverte.catch_word.ListCatchWordFragment;
import com.cyvolix.dixel.decouverte.historique.DecouverteHistoFragment;
import com.cyvolix.dixel.decouverte.historique.HistoriqueFragment;
import com.cyvolix.dixel.decouverte.historique.PepiteFragment;
import com.cyvolix.dixel.statics.HistoriqueSupport;

import ean9782321006534.com.lerobertmobile.R;

import java.util.ArrayList;

public class MainDecouverteActivity extends MyFragmentActivity implements ListCatchWordFragment.ListCatchWordFragListener, CatchWordFragment.CatchWordFragListener, DecouverteHistoFragment.DecouverteHistoFragListener, HistoriqueFragment.HistoFragListener, PepiteFragment.PepiteFragListener{
	
	private ViewFlipper mListFlipper;
	private ViewSwitcher viewSwitcher;
	
	private ListCatchWordFragment listFragment;
	public DecouverteHistoFragment histoFragment;
	private CatchWordFragment catchFragment;
	
	private ArrayList<Mot> liste;
	public static final int CATCH = 0;
	public static final int HISTO = 1;
	/**
	 * Chooses the theme and is handed to every fragment. It is read from the intent extra "world",
	 * defaulting to DECOUVERTE.
	 */
	private int world = DixelApplication.DECOUVERTE;

	private int currentView = CATCH;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.slow_slide_in_left, com.cyvolix.androdiaglibs.R.anim.hold);

		world = getIntent().getIntExtra("world", DixelApplication.DECOUVERTE);
		
		// The theme must be set before setContentView, so that the inflated views pick it up.
		if (world == DixelApplication.JEUX)
			setTheme(R.style.MyGameTheme);
		else setTheme(R.style.MyDiscoverTheme);
	
		setContentView(R.layout.decouverte_main_layout);
		homeButton();

		// After a restore, the list and the switcher position come from the bundle. On a fresh
		// start, the list comes from the intent and may be null.
		if (savedInstanceState != null){
			liste = savedInstanceState.getParcelableArrayList("CatchWordList");
			currentView = savedInstanceState.getInt("currentView", CATCH);
		}
			else liste = getIntent().getParcelableArrayListExtra("CatchWordList");
		
		// Fragments are built here even on restore; the restore branches below then overwrite
		// these references with the instances the fragment manager re-created. The histo fragment
		// gets argument 0 when a list was passed and 1 otherwise.
		if (liste != null){
			catchFragment = CatchWordFragment.newInstance(liste, world);
			histoFragment = DecouverteHistoFragment.newInstance(0);
		}
		else {
			// No list was passed: a one-word list is seeded from the word of the last entry in
			// recherche_recentes, or from a fixed word when that history is empty.
			ArrayList<Mot> als = new ArrayList<Mot>();
			if (!HistoriqueSupport.recherche_recentes.isEmpty())
				als.add(HistoriqueSupport.recherche_recentes.get(HistoriqueSupport.recherche_recentes.size()-1).getSoloItem().getWord());
			else als.add(Mot.createWord("bienvenu"));
			
			catchFragment = CatchWordFragment.newInstance(als, world);
			histoFragment = DecouverteHistoFragment.newInstance(1);
		}
		
		// Assigns and tests in one step. A non-null switcher means the single-pane layout.
		if ((viewSwitcher = (ViewSwitcher)findViewById(R.id.decouverte_fragment_container)) != null) {
			
			if (savedInstanceState != null){
				histoFragment = (DecouverteHistoFragment) getSupportFragmentManager().getFragment(savedInstanceState, "histo");
				catchFragment = (CatchWordFragment) getSupportFragmentManager().getFragment(savedInstanceState, "catch");
			}
			else {
				// Both fragments go into the same switcher, catch first, so their child order
				// matches CATCH = 0 and HISTO = 1.
				getSupportFragmentManager().beginTransaction().add(R.id.decouverte_fragment_container, catchFragment).commit();
				getSupportFragmentManager().beginTransaction().add(R.id.decouverte_fragment_container, histoFragment).commit();
	
				if (liste != null)
					setActionBarTitle(liste.get(0).getCanon());
				else {
					// With no caller list, the screen opens on histo.
					currentView = HISTO;
					setActionBarTitle(R.string.cueillettes_recentes);
				}
			}
	    }
		else {
			// Two-pane layout: list and histo share the flipper, while catch has its own frame.
			// The tags "List", "Histo" and "Catch" let the callbacks find these fragments' views
			// later.
			setActionBarTitle(R.string.app_name);
			mListFlipper = (ViewFlipper) findViewById(R.id.list_frame);
			if (savedInstanceState != null){
				listFragment = (ListCatchWordFragment) getSupportFragmentManager().getFragment(savedInstanceState, "liste");
				histoFragment = (DecouverteHistoFragment) getSupportFragmentManager().getFragment(savedInstanceState, "histo");
				catchFragment = (CatchWordFragment) getSupportFragmentManager().getFragment(savedInstanceState, "catch");
			}
			else {
				// The list fragment exists only when a list was passed.
				if (liste != null){
					listFragment = ListCatchWordFragment.newInstance(liste, world);
					getSupportFragmentManager().beginTransaction().add(R.id.list_frame, listFragment, "List").commit();
				}
				getSupportFragmentManager().beginTransaction().add(R.id.list_frame, histoFragment, "Histo").commit();
				getSupportFragmentManager().beginTransaction().add(R.id.catch_frame, catchFragment, "Catch").commit();
			}
		}
	}

	@Override
	protected void onResumeFragments() {
		super.onResumeFragments();

		// Replays the saved switcher position. currentView 1 shows histo, otherwise the title
		// is taken from the catch fragment's current word.
		if ((viewSwitcher = (ViewSwitcher)findViewById(R.id.decouverte_fragment_container)) != null) {
			if (currentView == HISTO){
				viewSwitcher.setDisplayedChild(HISTO);
				setActionBarTitle(R.string.cueillettes_recentes);
			}
			else if (catchFragment != null && catchFragment.getListe() != null)
				setActionBarTitle(catchFragment.getListe().get(catchFragment.getCurrentPosition()).getCanon());
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
		// The list may be null here. In that case a restored onCreate takes the seed-word path
		// again.
		outState.putParcelableArrayList("CatchWordList", liste);
		outState.putInt("currentView", currentView);
		// putFragment throws for a fragment that is not held by the manager. The catch logs the
		// failure and keeps whatever state was already written. The list fragment is saved only in
		// the flipper layout.
		try{
			if (mListFlipper != null)
				if (listFragment != null)
					getSupportFragmentManager().putFragment(outState, "liste", listFragment);
			getSupportFragmentManager().putFragment(outState, "histo", histoFragment);
			getSupportFragmentManager().putFragment(outState, "catch", catchFragment);
		}catch(Exception e) {
			DiagLog.e("MainDecouverteA  onSaveInstanceState");
			e.printStackTrace();
		}
	   
	}

	@Override
	protected void onPause() {
		super.onPause();
		// HistoriqueSupport.save runs on every pause, after any edits the fragments made to the
		// shared history lists.
		HistoriqueSupport.save();
	}

	@Override
	public void finish() {
		super.finish();
		// Mirrors the transition from onCreate: the caller holds while this screen slides out to
		// the left.
		overridePendingTransition(com.cyvolix.androdiaglibs.R.anim.hold, R.anim.slow_slide_out_left);
	}

	@SuppressLint("NewApi")
	private void homeButton(){
		// Guards both the API level and a null action bar before enabling the up arrow.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
			if (getActionBar() != null)
				getActionBar().setDisplayHomeAsUpEnabled(true);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				// Home finishes with RESULT_FIRST_USER, unlike back, which finishes with the
				// default result.
				setResult(RESULT_FIRST_USER);
				finish();
				break;
			default:
				return super.onOptionsItemSelected(item);
		}
		return true;
	}
	
	@Override
	public void onListItemClick(Mot word) {
			// Only the two-pane layout has a list pane. The catch fragment is reloaded with the
			// activity's list only when it shows a different one. It is then paged to the clicked
			// word's index whether or not it was reloaded.
			if (mListFlipper != null){
				if (!catchFragment.getListe().equals(liste))
					catchFragment.setListe(liste);
					catchFragment.setPage(liste.indexOf(word));
			}
		
	}

	@Override
	public void onHistoClick() {
		if (mListFlipper != null){
			// Brings histo forward by finding its view's position among the flipper's children.
			mListFlipper.setDisplayedChild(mListFlipper.indexOfChild(getSupportFragmentManager().findFragmentByTag("Histo").getView()));
		} else {
			// The switcher holds two children, so showNext toggles from catch to histo.
			viewSwitcher.showNext();
			setActionBarTitle(R.string.cueillettes_recentes);
			currentView = HISTO;
		}
			
	}
	
	@Override
	public void showList(){
		if (mListFlipper != null)
			mListFlipper.setDisplayedChild(mListFlipper.indexOfChild(getSupportFragmentManager().findFragmentByTag("List").getView()));
	}

	@Override
	public void onClickHistorique(ArrayList<Mot> newliste) {
		if (mListFlipper != null){
			catchFragment.setListe(newliste);
		}
		else {
			if (catchFragment != null){
				catchFragment.setListe(newliste);
			}
			else {
				catchFragment = CatchWordFragment.newInstance(newliste, world);
				getSupportFragmentManager().beginTransaction().add(R.id.decouverte_fragment_container, catchFragment).commit();
			}
			currentView  = CATCH;
			setActionBarTitle(newliste.get(0).getCanon());
			viewSwitcher.showNext();
		}

	}

	@Override
	public void onBackPressed() {
		
		if (mListFlipper != null) {
			super.onBackPressed();
		}
		else {
			// Single-pane back. From histo, it returns to catch with the caller's list when one
			// was passed. From catch showing a list other than the caller's, for example one
			// picked from history, it returns to histo. Otherwise it leaves the activity.
			if (histoFragment.isVisible()){
				if (viewSwitcher.getChildCount() != 1 && catchFragment != null && liste != null){
					currentView  = CATCH;
					catchFragment.setListe(liste);
					viewSwitcher.showNext();
				}
				else super.onBackPressed();
			}
			else {
				if (catchFragment.getListe() != null && catchFragment.getListe().equals(liste))
					super.onBackPressed();
				else {
					currentView  = HISTO;
					viewSwitcher.showNext();
				}
			}
		}
	}

	@Override
	public void notifyAdapter() {
		// Refreshes and redraws both tabs of the histo fragment after the shared pepite and marque
		// lists change. Any exception is logged and ignored.
		try{ 
			((PepiteFragment)histoFragment.getFrag(DecouverteHistoFragment.PEPITE)).getAdapter().notifyDataSetChanged();
			((PepiteFragment)histoFragment.getFrag(DecouverteHistoFragment.MOT_MARQUE)).getAdapter().notifyDataSetChanged();
			((PepiteFragment)histoFragment.getFrag(DecouverteHistoFragment.PEPITE)).getView().invalidate();
			((PepiteFragment)histoFragment.getFrag(DecouverteHistoFragment.MOT_MARQUE)).getView().invalidate();
			DiagLog.d("Notifie Adapter");
		}
		catch(Exception e){
			DiagLog.e("notify Error");
		}
		
	}

	@Override
	public void onPepiteClick(ArrayList<Mot> liste) {
		// Same routing as onClickHistorique, but no title is set here. A reused catch fragment's
		// setListe sets the title itself.
		if (mListFlipper != null){
			catchFragment.setListe(liste);
		}
		else {
			if (catchFragment != null){
				catchFragment.setListe(liste);
			}
			else {
				catchFragment = CatchWordFragment.newInstance(liste, world);
				getSupportFragmentManager().beginTransaction().add(R.id.decouverte_fragment_container, catchFragment).commit();
			}
			currentView = CATCH;
			viewSwitcher.showNext();
		}
	}

}
