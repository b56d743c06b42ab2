package com.cyvolix.dixel.motscroises;

import android.app.ActionBar;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.widget.ViewSwitcher;

import com.cyvolix.dixel.MainActivity;
import com.cyvolix.dixel.application.DixelApplication;
import com.cyvolix.dixel.classes_support.Mot;
import com.cyvolix.dixel.classes_support.MyFragmentActivity;
import com.cyvolix.dixel.dictionnaire.WatchFragment;
import com.cyvolix.dixel.statics.HistoriqueSupport;
import com.galneria.mtnj.dic.helper.DicManagerException;
import com.galneria.mtnj.dic.helper.objects.SearchExportData;
import com.galneria.mtnj.dim.helper.DimManager;
import com.galneria.mtnj.dim.objects.DIM_SearchOption;
import com.galneria.mtnj.dim.objects.DIM_Session_Type;

import ean9782321006534.com.lerobertmobile.R;

import java.util.ArrayList;

/**
 * Main Activity du module MotsCroise.
 *
 * S'occupe de différentes actions et d'afficher les différents fragments.
 */
public class MainMotsCroiseActivity extends MyFragmentActivity implements WatchFragment.WatchFragListener,MotsCroiseFragment.MotCroisesFragListener,MotsCroiseDialog.MotCroiseDialogListener{
  /**
   * Present only in the single-pane layout; null means both fragments are shown side by side.
   */
  private ViewSwitcher mSwitcher;

  // constantes pour ViewSwitch ici
  private static final int CROISE = 0;
  /**
   * Follow the order in which fragments are added to the switcher: grid first, definition second.
   */
  private static final int WATCH = 1;

  private MotsCroiseFragment croiseFragment;
  private WatchFragment watchFragment;

  private MotsCroiseDialog choose_dialog;

  private int currentView;

  /**
   * Blocks a second lookup while one is being shown or the choice dialog is open; cleared by
   * launchConsult, onCancelDialog and a failed lookup.
   */
  private boolean already_launch = false;
  /**
   *
   * Appelle son parent, thème spécifique.
   * Si assez grand en layout_large, on affiche les deux cotés.
   * Si savePinstance est différent de null, on réutilise ce qu'il y a dedans.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Set before setContentView so the layout inflates with this theme.
    this.setTheme(R.style.MyCroisesTheme);

    setActionBarTitle(R.string.app_name);
    //pour éviter l'apparition brute de la vue en dessous de celle en cours
    overridePendingTransition(R.anim.slow_slide_in_left, com.cyvolix.androdiaglibs.R.anim.hold);

    setContentView(R.layout.mots_croises_main_layout);

    MainMotsCroiseActivity.this.homeButton();

    choose_dialog=new MotsCroiseDialog();
    choose_dialog.setMotcoisesdialog_listener(MainMotsCroiseActivity.this);
    mSwitcher = (ViewSwitcher)findViewById(R.id.mot_croises_fragment_container);
    // Restored fragments are fetched by key, not re-added, since the fragment manager reattaches
    // them itself.
    if (savedInstanceState!=null){
      croiseFragment = (MotsCroiseFragment) getSupportFragmentManager().getFragment(savedInstanceState, "croise");
      watchFragment = (WatchFragment) getSupportFragmentManager().getFragment(savedInstanceState, "watch");
      currentView=savedInstanceState.getInt("currentView",CROISE);
      // The choice's words are not saved, so a choice dialog restored with the screen is closed.
      Fragment choice = getSupportFragmentManager().findFragmentByTag("choose_dialog");
      if (choice != null) getSupportFragmentManager().beginTransaction().remove(choice).commit();
      getSupportFragmentManager().executePendingTransactions();
    }else {
      watchFragment = WatchFragment.newInstance(null,DixelApplication.CROISES);
      if (mSwitcher != null) {
        // Single-pane mode is locked to portrait.
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        croiseFragment = MotsCroiseFragment.newInstance(true);
        getSupportFragmentManager().beginTransaction().add(R.id.mot_croises_fragment_container, croiseFragment).commit();
        // Added after the grid, so the definition is the switcher's second child and the grid
        // shows first.
        getSupportFragmentManager().beginTransaction().add(R.id.mot_croises_fragment_container, watchFragment).commit();
        currentView=CROISE;
      }else{
          croiseFragment = MotsCroiseFragment.newInstance(false);
          getSupportFragmentManager().beginTransaction().add(R.id.choose_frame,croiseFragment,"Croises").commit();
          getSupportFragmentManager().beginTransaction().add(R.id.detail_frame,watchFragment,"Watch").commit();
        }
    }
  }

  /**
   * Suspend le clavier.
   */
  @Override
  protected void onPause() {
    // Uses croiseFragment, which every onCreate path assigns.
    croiseFragment.keyboardOn(false);
    super.onPause();
    //On sauvegarde pour la prochaine fois
    HistoriqueSupport.save();
  }

  /**
   * Surcharge pour gérer le changement de layout au changement vue.
   */
  @Override
  protected void onResumeFragments() {
    super.onResumeFragments();
    if (mSwitcher != null ){
      if (currentView == WATCH){
        // A recreated switcher shows its first child, so this brings back the definition when it
        // was the saved view.
        showNext(WATCH);
      }
    }
  }

  /**
   * Sauvegarde des informations pour le onCreate.
   * On sauve les fragments et l'information de vue courante.
   */
  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);

    outState.putInt("currentView",currentView);
    // Saved under the same keys onCreate reads back.
    getSupportFragmentManager().putFragment(outState, "croise", croiseFragment);
    getSupportFragmentManager().putFragment(outState, "watch", watchFragment);
  }

  /**
   * Surcharge qui transmet les touches au fragment.
   * Cela permet à l'utilisateur de ne pas être obligé de choisir une case.
   * Exepté les "Volume", qui fonctionnent toujours.
   */
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    boolean consume=true;
    switch (keyCode){
      case KeyEvent.KEYCODE_BACK:
        // No break: Back hides the keyboard, then falls through to the default handling like the
        // volume and menu keys.
        croiseFragment.setKeyboardVisible(false);
      case KeyEvent.KEYCODE_VOLUME_UP:
      case KeyEvent.KEYCODE_VOLUME_DOWN:
      case KeyEvent.KEYCODE_MENU:
        consume=super.onKeyDown(keyCode,event);
        break;
      default:
        // Every other key goes to the grid and is reported as consumed, since consume stays true.
        croiseFragment.onKeyDown(keyCode,event);
        break;
    }
    return consume;
  }

  /**
   * Ferme l'activity, et applique une animation de sortie.
   */
  @Override
  public void finish()
  {
    super.finish();
    // Called after super.finish so it replaces the default exit transition.
    overridePendingTransition(com.cyvolix.androdiaglibs.R.anim.hold, R.anim.slow_slide_out_left);
  }

  /**
   * Affiche le bouton retour sur l'ActionBar.
   */
  private void homeButton(){
    // Up navigation on the action bar is enabled only from API 14.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH){
      ActionBar actionBar = getActionBar();
      if (actionBar != null) {
        getActionBar().setDisplayHomeAsUpEnabled(true);
      }
    }
  }

  /**
   * Action de l'ActionBar : bouton retour à l'accueil.
   */
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    boolean consumed;
    switch (item.getItemId()) {
      case android.R.id.home:
        // app icon in action bar clicked; go home
        Intent intent = new Intent(this, MainActivity.class);
        // Brings an existing main activity forward instead of stacking a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
        finish();
        consumed = true;
        break;
      default:
        consumed = super.onOptionsItemSelected(item);
        break;
    }
    return consumed;
  }

  /**
   * Implements pour {@link MotsCroiseFragment}.
   */
  @Override
  public void notifyAdapter(int position) {
  }


  /**
   * Recherche les mots associés, puis soit les affiches soit permet à l'utilisateur de faire un choix
   */
  @Override
  public void onItemClick(String strWord) {
    // Clicks are ignored while a previous lookup is still pending.
    if (! already_launch) {
      already_launch=true;
      ArrayList<Mot> alm = new ArrayList<Mot>();
      try {
        SearchExportData[] searchData = DimManager.getInstance().smartSearch(
            DIM_Session_Type.DIM_DEFS_SESSION, strWord, new DIM_SearchOption[] { DIM_SearchOption.DSS_OPT_ExactListLike }, "");
        // An empty answer comes back as null, which leaves the list empty.
        for (int i = 0; searchData != null && i < searchData.length; i++) {
          alm.add(new Mot(searchData[i]));
        }

        // Exactly one match opens directly; zero or several go to the dialog, so an empty result
        // shows an empty list.
        if (alm.size() == 1) {
          launchConsult(alm.get(0));
        } else {
          choose_dialog.setListe(alm, true);
          choose_dialog.show(getSupportFragmentManager(), "choose_dialog");
        }
      } catch (DicManagerException e) {
        e.printStackTrace();
        // Nothing is shown, so the next click may look up again.
        already_launch=false;
      }
    }
  }

  /**
   * On action back sur le téléphone
   * revient au jeu si on est sur la définition.
   */
  @Override
  public void onBackPressed() {
      if (mSwitcher != null) {
          if (currentView == WATCH) {
              showNext(CROISE);
          } else {
              super.onBackPressed();
          }
      }else{
          super.onBackPressed();
      }
  }

  /**
   * Retourne sur un fragment de la vue, avec une animation.
   */
  private void showNext(int view){
    // The child index is the view's constant, so showing the shown view again keeps it.
    mSwitcher.setDisplayedChild(view);
    currentView=view;
    switch (currentView){
        case CROISE:
            setActionBarTitle(R.string.app_name);
            break;
      case WATCH:
          setActionBarTitle(R.string.definition);
        break;
    }
  }

  /**
   * Active quand un clique sur la grille a eu lieu.
   * @param mot concerné par le clique
   * @param refresh vrai si c'est le même mot mais que l'on a juste changé d'axe
   */
  public void clickOnWord(Mot mot,boolean refresh) {
    watchFragment.linkUpdate(mot,refresh);
  }

  /**
   * Active la phonétique dans la définition
   * @param phon phonétique que l'on doit prononcer
   */
  public void showPhon(String phon) {
    watchFragment.showPhon(phon);
  }

  /**
   * Envoie le mot cible à consulter
   */
  @Override
  public void selectWordForCroises(Mot word) {
    launchConsult(word);
  }

  @Override
  public void onCancelDialog() {
    already_launch=false;
  }

  /**
   * Gère ce qu'il faut faire en cas de choix de mot s'il y a plusieurs possibilités
   */
  public void launchConsult(Mot word){
    // Both branches update the definition; only the switcher layout also has to flip to it.
    if (mSwitcher == null) {
      watchFragment.updateNewWord(word);
    } else {
      watchFragment.updateNewWord(word);
      showNext(WATCH);
    }
    // Releases the guard set in onItemClick.
    already_launch=false;
  }
}
