/*
 * Fills a layout with translucent words that drift across it. Each word is a TextView placed from
 * a FallingWord's coordinates and moved by a TranslateAnimation lasting between 8 and 13 seconds.
 * When a word's animation ends, its view is removed and a new word is added, so the number of
 * words stays at what init created. Words appear only after init is called, which adds
 * DixelApplication.nb_fallen_word of them.
 */
package com.cyvolix.dixel;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvolix.dixel.application.DixelApplication;
import com.cyvolix.dixel.classes_support.Mot;
import com.cyvolix.dixel.decouverte.falling.object.FallingWord;

import java.util.Random;

public class FondAccueilView extends RelativeLayout{

    public FondAccueilView(Context context) {
        super(context);
    }

    public FondAccueilView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FondAccueilView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void init(){
        for(int i = 0 ; i < DixelApplication.nb_fallen_word ; i++ ){
            // Each starting word gets a time between -500 and 499, from nextInt(1000) minus 500.
            addWord(new Random().nextInt(1000) - 500);
        }
    }

    public void addWord(int time) {

        // On initialise le mot
        FallingWord fw = new FallingWord(getContext(), Mot.getRandomMot(), time);
        // update runs before textSize and the coordinates are read below.
        fw.update();

        // On crée un TextView contenant le mot
        final TextView tv = new TextView(getContext());
        tv.setTextSize(fw.textSize);
        // An alpha of 100 out of 255 makes the grey text about 39% opaque.
        tv.setTextColor(Color.argb(100, 58, 58, 58));
        tv.setText(fw.getMotInconnu().getCanon());
        tv.setHorizontallyScrolling(true);

        // On l'ajoute à la vue
        addView(tv);

        // On modifie ses paramètres de taille et position
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) tv.getLayoutParams();
        params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        params.leftMargin = Math.round(fw.get_X());
        params.topMargin = Math.round(fw.get_Y());
        tv.setLayoutParams(params);

        // On initalise l'animation
        TranslateAnimation ta = new TranslateAnimation(
                0,
                fw.get_X()+fw.getLastX(),
                0,
                fw.get_Y()+fw.getLastY()+30*(getResources().getDisplayMetrics().density)
        );

        // Initialisation de la durée
        // On choisit une valeur aléatoire pour la durée.
        ta.setDuration(  new Random().nextInt(5000)+8000  );
        ta.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                /*
                Le retrait de la vue et l'ajout d'un nouveau mot sont reportés
                après la fin du callback de l'animation.
                */
                final Handler handler = new Handler();

                // Posting defers removeView and addWord until the animation callback has returned;
                // each replacement word starts with time -10.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        removeView(tv);
                        addWord(-10);
                    }
                });

            }
        });
        tv.startAnimation(ta);

    }
}
