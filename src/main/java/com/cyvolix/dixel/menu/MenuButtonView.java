/*
 * Wraps one menu entry that is made of a banner, an arrow, an icon and a button, all found in a
 * given view by ids built from a shared name prefix. The constructor dims three of them. The start
 * methods first clear any running animation on all four views, then slide some of them in or out.
 */
package com.cyvolix.dixel.menu;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import ean9782321006534.com.lerobertmobile.R;

public class MenuButtonView {
  /**
   * Alpha on the 0–255 drawable scale, applied at construction.
   */
  public static final int ALPHA_ACCUEIL = 220;
  
  private Context ctx;
  private View _view;

  //Références à la vue
  private LinearLayout bandeau;
  private LinearLayout fleche;
  private ImageView icone;
  private ImageButton button;
  
  /**
   * v must be stored before the lookups, because findViewByStringId searches _view. The layout
   * must declare ids name_bandeau, name_fleche, name_icone and name_btn.
   */
  public MenuButtonView(Context context, View v,String name) {
    ctx = context;
    //On met à jour la vue
    setContentView(v);
    //On sauve les références

    //Remplissage des deux bandeau
    bandeau =  (LinearLayout) this.findViewByStringId(name+"_bandeau");
    fleche  =  (LinearLayout) this.findViewByStringId(name+"_fleche");

    icone   =  (ImageView) this.findViewByStringId(name+"_icone");
    button  =  (ImageButton) this.findViewByStringId(name+"_btn");
    
    setAlpha(ALPHA_ACCUEIL);
  }
  
  private void setAlpha(int alpha){
    // The icon keeps its own alpha; only the banner and arrow backgrounds and the button image are
    // dimmed.
    bandeau.getBackground().setAlpha(alpha);
    fleche.getBackground().setAlpha(alpha);
    button.getDrawable().setAlpha(alpha);
  }

  private Animation getRightEnterAnimation(){
    return AnimationUtils.loadAnimation(ctx, R.anim.slow_slide_in_right);
  }
  
  private Animation getLeftEnterAnimation(){
    return AnimationUtils.loadAnimation(ctx, R.anim.slow_slide_in_left);
  }

  private Animation getRightExitAnimation(){
    return AnimationUtils.loadAnimation(ctx, R.anim.slow_slide_out_right);
  }
  
  public View getView() {
    return this._view;
  }
  
  public ImageButton getMainButton(){ return button;}

  public LinearLayout getFleche(){return fleche;}
  
  private View findViewByStringId(String name) {
    // Resolves the id by its name at runtime, so the prefix does not have to be known when the
    // code is built.
    int id =
        ctx.getResources().getIdentifier("id/" + name, "id",
            ctx.getPackageName());
    return _view.findViewById(id);
  }
  
  private void setContentView(View v) {
    this._view = v;
  }
  
  public void startAllEnterAnimation(){
    clearAnim();
    // The banner enters from the right while the other three enter from the left. Each view gets
    // its own freshly loaded Animation.
    bandeau.startAnimation(getRightEnterAnimation());
    fleche.startAnimation(getLeftEnterAnimation());
    icone.startAnimation(getLeftEnterAnimation());
    button.startAnimation(getLeftEnterAnimation());
  }
  
  public void clearAnim(){
    bandeau.clearAnimation();
    icone.clearAnimation();
    fleche.clearAnimation();
    button.clearAnimation();
  }
  
  public void startOnClickFlecheAnimation(){
    clearAnim();
    // Only the button and the arrow slide out; the banner and the icon stay where they are.
    button.startAnimation(getRightExitAnimation());
    fleche.startAnimation(getRightExitAnimation());
  }

  public void startOnReturnFlecheAnimation(){
    clearAnim();
    button.startAnimation(getRightEnterAnimation());
    fleche.startAnimation(getRightEnterAnimation());
  }
 
}
