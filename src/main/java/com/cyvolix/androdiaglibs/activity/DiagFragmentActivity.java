package com.cyvolix.androdiaglibs.activity;

import android.annotation.TargetApi;
import android.content.res.Configuration;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.WindowManager;

import com.cyvolix.androdiaglibs.application.DiagApplication;

/**
 * This mirrors DiagActivity for FragmentActivity. getActionBar here is the platform action bar,
 * not a support one.
 */
public class DiagFragmentActivity extends FragmentActivity {

	
	/*
	 * hide Status bar 
	 * a appeler dans le onCreate
	 */
	protected void hideStatusBar(){
		// masquage de la barre d'etat (notification bar) en paysage
		int currentOrientation = getResources().getConfiguration().orientation;
		// The flag is set only if the activity is in landscape when this is called, so call it in
		// onCreate.
		if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
			getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
	}
	
	@TargetApi(11)
	public  void setActionBarTitle(String newtitle){
		if (!DiagApplication.isTablet(this.getBaseContext())) {
			// HONEYCOMB is the level where getActionBar was added. TargetApi does not guard at
			// runtime.
			if (android.os.Build.VERSION.SDK_INT >= DiagApplication.HONEYCOMB) {
				// The theme may have no action bar, in which case getActionBar returns null.
				if(getActionBar()!=null) {
					getActionBar().setTitle(newtitle);
				}
			}
		}
	}

	@TargetApi(11)
	public  void setActionBarTitle(int newtitleId){
		if (!DiagApplication.isTablet(this.getBaseContext())) {
			if (android.os.Build.VERSION.SDK_INT >= DiagApplication.HONEYCOMB) {
				if(getActionBar()!=null) {
					getActionBar().setTitle(newtitleId);
				}
			}
		}
	}
	
	/**
	 * disabledHOMEbuttonInActionBar
	 * permet de desactiver le bouton Home de la actionbar 
	 */
	@TargetApi(14)
	public void disabledHOMEbuttonInActionBar(){
		
		// setHomeButtonEnabled needs API 14. On older devices the home button is left unchanged.
		if (android.os.Build.VERSION.SDK_INT >= DiagApplication.ICE_CREAM_SANDWICH) {
			if(getActionBar()!=null) {
				getActionBar().setHomeButtonEnabled(false);
			}
		}
	}

	
    // definit la home en haut a gauche de la actionbar
	@TargetApi(14)
    protected void homeButton(){
        if (android.os.Build.VERSION.SDK_INT >= DiagApplication.ICE_CREAM_SANDWICH) {
            if(getActionBar()!=null) {
                getActionBar().setDisplayHomeAsUpEnabled(true);
            }
        }    	
    }	
    
    
    /**
     * findViewByStringId
     * retourne la vue trouvee ou null
     * @param base vue dans laquelle chercher
     * @param name nom de l'id
     * @return la vue trouvee ou null
     */
	protected View findViewByStringId(View base, String name) {
		// An unknown name makes getIdentifier return 0, and the search should then find no view.
		final int id = getResources().getIdentifier("id/" + name, "id",
				getPackageName());
		return base.findViewById(id);
	}
		
	
}
