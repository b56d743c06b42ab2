/*
 * Translation animation that also keeps the animated view and the Lettre it moves, so code
 * handling the animation can get both back through the getters.
 */
package com.cyvolix.dixel.jeux.draganddrop;

import android.view.View;
import android.view.animation.TranslateAnimation;

public class MyTranslateAnimation extends TranslateAnimation {
  private View animatedView;
  private Lettre letter;
  public MyTranslateAnimation(
      View view,Lettre lettre,float fromXDelta, float toXDelta, float fromYDelta,
      float toYDelta) {
    super(fromXDelta, toXDelta, fromYDelta, toYDelta);
    animatedView=view;
    letter=lettre;
  }
  
  public View getView(){ return animatedView;}
  public Lettre getLettre(){ return letter;}

}
