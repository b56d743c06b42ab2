/*
 * A RelativeLayout that handles the Back key before the input method sees it: it hides the
 * crossword fragment's keyboard, sets MotsCroiseFragment.firstLoading, and on handsets hands Back
 * to the activity. Both setters must be called before Back gets this handling. Until setMCFrag is
 * called, every key follows the default dispatch.
 */
package com.cyvolix.dixel.motscroises.accueil;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

import com.cyvolix.dixel.motscroises.MotsCroiseFragment;

public class MotsAccueilView extends RelativeLayout {

    private boolean isHandset;

    private MotsCroiseFragment mcFrag;

    public MotsAccueilView(Context context) {
        super(context);
        initMotsView();
    }

    public MotsAccueilView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initMotsView();
    }

    public MotsAccueilView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initMotsView();
    }
    private void initMotsView() {
    }


    @Override
    protected void onDraw(Canvas canvas) {

        // Fills the whole canvas with a fixed colour of alpha 200 before super.onDraw, so anything
        // the superclass draws lands on top of it.
        canvas.drawColor(Color.argb(200, 255, 93, 29));

        super.onDraw(canvas);
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        // With no fragment attached, nothing below can run, since every branch dereferences
        // mcFrag.
        if (mcFrag == null)
            return super.dispatchKeyEventPreIme(event);

        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // keyboardOn(false) runs only while the keyboard is reported visible, but the
            // visibility flag is reset on every Back event.
            if (mcFrag.isKeyboardVisible())
                mcFrag.keyboardOn(false);
            mcFrag.setKeyboardVisible(false);

            // This runs for both the key-down and the key-up of Back, on handsets and tablets
            // alike.
            MotsCroiseFragment.firstLoading = true;
            // Only on handsets is Back passed to the activity and consumed, once a press: on its
            // key-up, the key-down being consumed too. Otherwise it continues through normal dispatch.
            if (isHandset) {
                if (event.getAction() == KeyEvent.ACTION_UP)
                    mcFrag.getActivity().onBackPressed();
                return true;
            }
        }
        return super.dispatchKeyEventPreIme(event);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchKeyShortcutEvent(KeyEvent event) {
        return super.dispatchKeyShortcutEvent(event);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        return super.onKeyPreIme(keyCode, event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyShortcut(int keyCode, KeyEvent event) {

        return super.onKeyShortcut(keyCode, event);
    }

    /**
     * Read on each Back event, so a later change takes effect on the next key press.
     */
    public void setHandset(boolean handset) {
        isHandset = handset;
    }

    public void setMCFrag(MotsCroiseFragment motsCroiseFragment) {
        mcFrag = motsCroiseFragment;
    }
}
