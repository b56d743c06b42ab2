package com.cyvolix.androdiaglibs.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.res.Configuration;
import android.view.View;
import android.view.WindowManager;

import com.cyvolix.androdiaglibs.application.DiagApplication;

public class DiagActivity extends Activity {


	/*
	 * hide Status bar 
	 * a appeler dans le onCreate
	 */
	protected void hideStatusBar(){
		// masquage de la barre d'etat (notification bar) en paysage
		int currentOrientation = getResources().getConfiguration().orientation;
		// The orientation is read once per call. Fullscreen follows rotation only if this runs
		// again, as in onCreate after recreation.
		if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
			getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
	}

	@TargetApi(11)
	public  void setActionBarTitle(String newtitle){
		// On large or xlarge screens, see isTablet, the title is never changed.
		if (!DiagApplication.isTablet(this.getBaseContext())) {
			// getActionBar exists from API 11 on. TargetApi only silences lint, so this runtime
			// check is what protects older devices.
			if (android.os.Build.VERSION.SDK_INT >= DiagApplication.HONEYCOMB) {
				// getActionBar returns null when the theme has no action bar, so every use here is
				// guarded.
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
		// setHomeButtonEnabled needs API 14. Below that level the call does nothing.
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

    
    @TargetApi(14)
    protected void hideActionBar() {
        if (android.os.Build.VERSION.SDK_INT >= DiagApplication.ICE_CREAM_SANDWICH) {
            if(getActionBar()!=null) {
            	getActionBar().hide();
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
		// The name is looked up in this app's package. An unknown name yields 0, so no view is
		// expected to match.
		final int id = getResources().getIdentifier("id/" + name, "id",
				getPackageName());
		return base.findViewById(id);
	}
	
}
