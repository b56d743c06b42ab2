/*
 * Runs the dictionary screen, which hosts three fragments (search, recent searches and a word's
 * definition) and moves between them. When the layout has a ViewFlipper, the fragments are added
 * in code in the order search, history, watch, so each of the constants SEARCH, HISTO and WATCH is
 * also a flipper child index. Otherwise the fragments come from the layout, and a ViewSwitcher
 * toggles search and history while the definition pane stays in view. Callbacks from the fragments
 * end up here: a chosen word moves to the front of the shared recent-search list, the history
 * adapter is refreshed, and the word is handed to the definition fragment. The fields currentView,
 * previousView and firstView decide the menu, the title and where back navigation goes.
 */
package com.cyvolix.dixel.dictionnaire;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.SearchView;
import android.widget.ViewFlipper;
import android.widget.ViewSwitcher;

import com.cyvolix.androdiaglibs.myWidget.ClearableEditText;
import com.cyvolix.androdiaglibs.util.DiagLog;
import com.cyvolix.dixel.MainActivity;
import com.cyvolix.dixel.application.DixelApplication;
import com.cyvolix.dixel.classes_support.GroupWordDeletable;
import com.cyvolix.dixel.classes_support.Mot;
import com.cyvolix.dixel.classes_support.MyFragmentActivity;
import com.cyvolix.dixel.classes_support.WordDeletable;
import com.cyvolix.dixel.dictionnaire.historique.DicoHistoFragment;
import com.cyvolix.dixel.dictionnaire.historique.DicoListHistoFragment;
import com.cyvolix.dixel.statics.HistoriqueSupport;

import ean9782321006534.com.lerobertmobile.R;

public class MainDicoActivity extends MyFragmentActivity implements SearchFragment.SearchFragListener, DicoHistoFragment.DicoHistoFragListener, WatchFragment.WatchFragListener, DicoListHistoFragment.DicoListHistoFragListener {
    private SearchFragment searchFragment;
    private DicoHistoFragment histoFragment;
    private WatchFragment watchFragment;
    private ViewFlipper mFlipper;
    private ViewSwitcher mSearchSwitcher;
    private SearchView mSearchView;

    /**
     * View asked for by the "mode" intent extra. In flipper mode, back leaves the activity only
     * while this view is the one shown.
     */
    private int firstView;
    private int currentView = SEARCH;
    /**
     * Stays -1 until a different view has been shown, so the switcher branch of onResumeFragments
     * can tell a fresh start from a restored one.
     */
    private int previousView = -1;
    /**
     * Query text pushed back into the action bar SearchView whenever the menu is rebuilt or the
     * search view is shown again.
     */
    private String lastSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.MyDicoTheme);
        setActionBarTitle(R.string.app_name);
        overridePendingTransition(R.anim.slow_slide_in_left, com.cyvolix.androdiaglibs.R.anim.hold);
        setContentView(R.layout.dico_layout);
        homeButton();
        // Any value other than SEARCH, HISTO or WATCH matches no case in displayView or
        // onBackPressed.
        firstView = getIntent().getIntExtra("mode", SEARCH);
        Mot word = null;

        // When opened straight on a definition, the word arrives as the "clipboard" parcelable and
        // is recorded as a recent search before the fragments exist.
        if (firstView == WATCH) {
            word = getIntent().getParcelableExtra("clipboard");
            // A word already in the list is removed and added again, so each word appears once and
            // the newest search sits at index 0.
            if (!HistoriqueSupport.wordIn(HistoriqueSupport.recherche_recentes, word)) {
                HistoriqueSupport.recherche_recentes.add(0, new GroupWordDeletable("", new WordDeletable(word, false)));
            } else {
                HistoriqueSupport.remove(HistoriqueSupport.recherche_recentes, word);
                HistoriqueSupport.recherche_recentes.add(0, new GroupWordDeletable("", new WordDeletable(word, false)));
            }
            // Called before any fragment is attached, so the call normally fails and is only
            // logged by notifyAdapter's catch.
            notifyAdapter(0);
        }

        // The flipper container only exists in one of the two layouts, and its presence picks the
        // navigation mode for the whole activity.
        if ((mFlipper = (ViewFlipper) findViewById(R.id.dico_fragment_container)) != null) {
            if (savedInstanceState != null) {
                // On recreation the fragment manager has already re-attached the fragments, so the
                // references are looked up from the bundle instead of adding new copies.
                searchFragment = (SearchFragment) getSupportFragmentManager().getFragment(savedInstanceState, "search");
                histoFragment = (DicoHistoFragment) getSupportFragmentManager().getFragment(savedInstanceState, "histo");
                watchFragment = (WatchFragment) getSupportFragmentManager().getFragment(savedInstanceState, "watch");
                currentView = savedInstanceState.getInt("currentView", SEARCH);
                lastSearch = savedInstanceState.getString("last_search");
                // A missing value becomes "" so that setupSearchView never sets the query to the
                // text "null".
                lastSearch = lastSearch == null ? "" : lastSearch;
            } else {
                searchFragment = SearchFragment.newInstance();
                histoFragment = DicoHistoFragment.newInstance(true);
                watchFragment = WatchFragment.newInstance(word, DixelApplication.DICTIONNAIRE);
                // Order matters here: each add appends a flipper child, and the constants
                // SEARCH=0, HISTO=1 and WATCH=2 rely on this sequence.
                getSupportFragmentManager().beginTransaction().add(R.id.dico_fragment_container, searchFragment, "search").commit();
                getSupportFragmentManager().beginTransaction().add(R.id.dico_fragment_container, histoFragment, "histo").commit();
                getSupportFragmentManager().beginTransaction().add(R.id.dico_fragment_container, watchFragment, "watch").commit();
                // Sets the title and previousView for the first view, and also switches the
                // flipper to it.
                displayView(firstView);
                lastSearch = "";
            }
        } else {
            mSearchSwitcher = (ViewSwitcher) findViewById(R.id.search_switcher);
            searchFragment = (SearchFragment) getSupportFragmentManager().findFragmentById(R.id.dico_fragment_search);
            histoFragment = (DicoHistoFragment) getSupportFragmentManager().findFragmentById(R.id.dico_fragment_histo);
            watchFragment = (WatchFragment) getSupportFragmentManager().findFragmentById(R.id.dico_fragment_watch);

            if (savedInstanceState != null) {
                currentView = savedInstanceState.getInt("currentView", SEARCH);
                // The switcher has only two children, so the previous view is simply the other
                // one. For example, currentView=HISTO gives previousView=SEARCH.
                previousView = currentView == SEARCH ? HISTO : SEARCH;
            } else {
                currentView = firstView;
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Writes the recent-search list to storage each time the screen leaves the foreground.
        HistoriqueSupport.save();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("currentView", currentView);
        // The live query is taken from the fragment rather than the lastSearch field, because the
        // field is only refreshed when SEARCH is displayed.
        outState.putString("last_search", searchFragment.getLastSearch());
        getSupportFragmentManager().putFragment(outState, "search", searchFragment);
        getSupportFragmentManager().putFragment(outState, "histo", histoFragment);
        // The watch fragment is saved only when it exists. In the layout-based branch it comes
        // from findFragmentById and may be absent.
        if (watchFragment != null) getSupportFragmentManager().putFragment(outState, "watch", watchFragment);
    }

    @Override
    protected void onResumeFragments() {
        // Re-applies the stored view after restore, because the flipper itself does not keep the
        // displayed index through recreation.
        if (mFlipper != null) displayView(currentView);
        else if ((firstView == HISTO && previousView == -1) || currentView == HISTO) displayView(HISTO);
        super.onResumeFragments();
    }

    @Override
    public void finish() {
        super.finish();
        // Plays the reverse of the slide-in animation used in onCreate.
        overridePendingTransition(com.cyvolix.androdiaglibs.R.anim.hold, R.anim.slow_slide_out_left);
    }

    private void homeButton(){
        // The up arrow is only turned on from Ice Cream Sandwich onward, and only when an action
        // bar is present.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && getActionBar() != null)
            getActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The menu is cleared and rebuilt from scratch on each call, so its content always follows
        // currentView. displayView triggers this through invalidateOptionsMenu.
        menu.clear();
        boolean result;
        if (mFlipper != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                switch (currentView) {
                    case SEARCH:
                        getMenuInflater().inflate(R.menu.dico_layout, menu);
                        MenuItem searchItem = menu.findItem(R.id.action_search);
                        mSearchView = (SearchView) searchItem.getActionView();
                        setupSearchView(searchItem);
                        break;
                    case HISTO:
                        getMenuInflater().inflate(R.menu.historique_menu, menu);
                        break;
                    default:
                        getMenuInflater().inflate(R.menu.dico_layout_searchoff, menu);
                        break;
                }
                result = true;
            } else {
                switch (currentView) {
                    case SEARCH:
                    case WATCH:
                        result = false;
                        break;
                    case HISTO:
                        getMenuInflater().inflate(R.menu.historique_menu, menu);
                        result = true;
                        break;
                    default:
                        result = super.onPrepareOptionsMenu(menu);
                        break;
                }
            }
        } else {
            if (currentView == HISTO) getMenuInflater().inflate(R.menu.historique_menu, menu);
            // In the two-pane layout, the history actions appear only while history is the
            // switcher's visible child.
            result = super.onPrepareOptionsMenu(menu);
        }
        return result;
    }

    private void setupSearchView(MenuItem searchItem) {
        // The search field opens already expanded, with the saved query restored just below.
        setIconified(false);
        mSearchView.setSubmitButtonEnabled(false);
        mSearchView.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        if (searchFragment != null && mSearchView != null) mSearchView.setQuery(lastSearch + "", false);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        if (searchManager != null) {
            mSearchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        }
        mSearchView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focusing the search field brings the search page forward, and losing focus
                // collapses the field back to its icon.
                if (hasFocus) displayView(SEARCH);
                else setIconified(true);
            }
        });
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // The field collapses, and returning false leaves the SearchView's own submit
                // handling in place.
                setIconified(true);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Each keystroke goes straight to the search fragment, which works on the partial
                // text, so no submit step is needed.
                searchFragment.onTextChanged(newText);
                return true;
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        InputMethodManager imm;

        switch (item.getItemId()) {
            case android.R.id.home:
                Intent parentActivityIntent = new Intent(this, MainActivity.class);
                // REORDER_TO_FRONT brings an existing MainActivity forward instead of stacking a
                // new one on top. This screen then finishes.
                parentActivityIntent.addFlags(
                        Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(parentActivityIntent);
                finish();
                return true;
            case R.id.action_search:
                displayView(SEARCH);
                return true;
            case R.id.menu_histo:
                imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // The keyboard is hidden using the seekBar edit field's window token before
                // history is shown.
                imm.hideSoftInputFromWindow(((ClearableEditText) findViewById(R.id.seekBar)).getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                displayView(HISTO);
                break;
            case R.id.menu_modif:
                histoFragment.set_Modif();
                break;
            case R.id.menu_vider:
                histoFragment.clearAction();
                break;
            default:
                break;
        }

        // Items that hit break, and the default case, still go through the superclass handler.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemClick(Mot mot) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(((ClearableEditText) findViewById(R.id.seekBar)).getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        // Words with no id are rebuilt from their canonical form and nature with
        // Mot.createWordWithNature, so the history and definition code receive a word built by
        // that factory.
        mot = mot.getId() == null ? Mot.createWordWithNature(mot.getCanon(), mot.getNature()) : mot;
        clickOnItemWord(mot);
    }

    @Override
    public void onItemHistoClick(Mot word) {
        clickOnItemWord(word);
    }

    private void clickOnItemWord(Mot mot) {
        // Same move-to-front rule as in onCreate: remove any earlier entry, then insert at index
        // 0.
        if (!HistoriqueSupport.wordIn(HistoriqueSupport.recherche_recentes, mot)) {
            HistoriqueSupport.recherche_recentes.add(0, new GroupWordDeletable("", new WordDeletable(mot, false)));
        } else {
            HistoriqueSupport.remove(HistoriqueSupport.recherche_recentes, mot);
            HistoriqueSupport.recherche_recentes.add(0, new GroupWordDeletable("", new WordDeletable(mot, false)));
        }
        notifyAdapter(0);
        // The link stacks hold back and forward navigation between linked words inside a
        // definition. A new word chosen from a list starts a fresh chain.
        HistoriqueSupport.link_next_stack.clear();
        HistoriqueSupport.link_prev_stack.clear();
        // In the two-pane layout the definition is already visible, so only its content changes.
        // In flipper mode the flipper must also move to WATCH.
        if (mSearchSwitcher != null)
            watchFragment.updateNewWord(mot);
        else {
            watchFragment.updateNewWord(mot);
            displayView(WATCH);
        }
    }

    @Override
    public void notifyAdapter(int position) {
        // Any failure, such as a history page whose view or adapter does not exist yet, is only
        // logged, so refreshing never interrupts the caller.
        try {
            histoFragment.getFrag(position).getAdapter().notifyDataSetChanged();
            histoFragment.getFrag(position).getView().invalidate();
            DiagLog.d("Notifie Adapter : " + position);
        } catch (Exception e) {
            DiagLog.e("notify Error : " + position);
        }
    }

    @Override
    public void onClickHisto() {
        // Hides the keyboard before history is shown.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(((ClearableEditText) findViewById(R.id.seekBar)).getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        if (mSearchSwitcher != null)
            displayView(HISTO);
        else
            displayView(HISTO);
    }

    @Override
    public void onClickSearch() {
        if (mSearchSwitcher != null)
            displayView(SEARCH);
        else
            displayView(SEARCH);
    }

    public void displayView(int child) {
        if (mFlipper != null) {
            // The outgoing index is kept so onBackPressed can return to it; showing the shown view
            // again (as onResumeFragments does) keeps it.
            if (mFlipper.getDisplayedChild() != child) previousView = mFlipper.indexOfChild(mFlipper.getCurrentView());
            mFlipper.setDisplayedChild(child);
            currentView = child;
            switch (currentView) {
                case SEARCH:
                    // The search view exists only after the menu has been inflated, so the query
                    // is synced only once that has happened.
                    if (mSearchView != null) {
                        if (searchFragment.getLastSearch() != null) {
                            lastSearch = searchFragment.getLastSearch();
                            mSearchView.setQuery(lastSearch, false);
                        }
                    }
                    setActionBarTitle(R.string.app_name);
                    break;
                case HISTO:
                    setActionBarTitle(R.string.recherches_recentes);
                    break;
                case WATCH:
                    setActionBarTitle(R.string.definition);
                    break;
            }
        } else if (mSearchSwitcher != null) {
            // In the switcher there is no flipper history to read, so the other child is recorded
            // directly.
            previousView = child == SEARCH ? HISTO : SEARCH;
            mSearchSwitcher.setDisplayedChild(child);
            currentView = child;
        }

        // Forces onPrepareOptionsMenu to run again so the action bar matches the newly shown view.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) invalidateOptionsMenu();
    }

    public void clickOnLinkWord(Mot word, boolean refresh) {
        // Delegates to the definition fragment. The refresh flag is passed through unchanged.
        watchFragment.linkUpdate(word, refresh);
    }

    public void showPhon(String phon) {
        watchFragment.showPhon(phon);
    }

    @Override
    public void onBackPressed() {
        if (mSearchSwitcher != null) {
            super.onBackPressed();
        } else {
            // Back leaves the activity only from the view the activity opened on. Every other view
            // steps back inside the flipper.
            if (firstView == currentView)
                super.onBackPressed();
            else {
                switch (currentView) {
                    case SEARCH:
                        // From search, back goes to history only if the activity opened on
                        // history. Otherwise nothing happens.
                        if (firstView == HISTO) displayView(HISTO);
                        break;
                    case HISTO:
                        displayView(SEARCH);
                        break;
                    case WATCH:
                        watchFragment.removeListPhon();
                        // For example, after opening on SEARCH and tapping a word, previousView=0
                        // and currentView=2, so back shows search again. If previousView also
                        // points to WATCH, back falls back to SEARCH.
                        if (previousView == WATCH) displayView(SEARCH);
                        else displayView(previousView);
                        break;
                }
            }
        }
    }

    public void setIconified(boolean isIconified) {
        // setIconified on the SearchView is only called from Ice Cream Sandwich onward, and only
        // once the menu has created the view.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
            if (mSearchView != null) mSearchView.setIconified(isIconified);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        DiagLog.d("onActivityResult");
    }

    /**
     * These values double as child indices: all three in the flipper, and SEARCH and HISTO in the
     * switcher.
     */
    public static final int SEARCH = 0;
    public static final int HISTO = 1;
    public static final int WATCH = 2;
}
