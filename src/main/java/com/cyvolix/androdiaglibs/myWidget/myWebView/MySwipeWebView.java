/*
 * Extends WebView so that horizontal flings, pinches and taps drive callbacks. Every touch event
 * goes first to a ScaleGestureDetector, and only when no pinch is in progress does it reach the
 * fling detector, the WebView itself and the tap check. A pinch steps the default font size by one
 * point per scale event, within 10 to 25, instead of zooming the page. Scroll changes and
 * page-load completion are forwarded to optional listeners, each skipped while null.
 */
package com.cyvolix.androdiaglibs.myWidget.myWebView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 实现了左右滑动、缩放调整字号以及页面滚动回调的webview
 *
 */
public class MySwipeWebView extends WebView {

    private MySwipeWebViewListener swipeListener;
    private ViewTreeObserver.OnScrollChangedListener scrollListener;
    private float lastTouchX;
    private float lastTouchY;
    /**
     * Sticky within one gesture: once a move passes the threshold it stays true until the next
     * down.
     */
    private boolean hasMoved = false;
    private ScaleGestureDetector.OnScaleGestureListener scaleListener;
    private ScaleGestureDetector mScaleDetector;
    /**
     * Running product of every scale factor reported; it is only multiplied and compared, never
     * reset.
     */
    private float mScaleFactor = 1.0f;
    /**
     * Starts at 0, so the first pinch step lands on the floor of 10 unless setNewTextSize seeded
     * it.
     */
    private int newTextSize = 0;

    public void setOnSwipeListener(MySwipeWebViewListener listener) {
        swipeListener = listener;
    }

    private final GestureDetector gestureDetector = new GestureDetector(
            new GestureListener());

    private final class GestureListener extends GestureDetector.SimpleOnGestureListener {
        private static final int SWIPE_THRESHOLD = 100;
        private static final int SWIPE_VELOCITY_THRESHOLD = 100;

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {
            boolean result = false;
            try {
                // Example: down at x=50 and up at x=250, with y drift 30 and velocityX 800, passes
                // both 100 thresholds with diffX>0, so OnSwipeBack fires; the same motion leftward
                // fires OnSwipeForward.
                float diffY = e2.getY() - e1.getY();
                float diffX = e2.getX() - e1.getX();
                // Only a mostly horizontal fling counts; a mostly vertical one triggers nothing.
                if (Math.abs(diffX) > Math.abs(diffY)) {
                    if (Math.abs(diffX) > SWIPE_THRESHOLD
                            && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
                        if (diffX > 0) {
                            if (swipeListener != null)
                                swipeListener.OnSwipeBack();
                        } else {
                            if (swipeListener != null)
                                swipeListener.OnSwipeForward();
                        }
                    }
                } else if (Math.abs(diffY) > SWIPE_THRESHOLD
                        && Math.abs(velocityY) > SWIPE_VELOCITY_THRESHOLD) {
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            return result;
        }
    }

    public void setOnScrollListener(ViewTreeObserver.OnScrollChangedListener listener) {
        scrollListener = listener;
    }

    public void setOnScaleListener(ScaleGestureDetector.OnScaleGestureListener listener) {
        scaleListener = listener;
    }

    public MySwipeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        // Replacing this client through setWebViewClient would stop pageFinishedListener from
        // being called.
        setWebViewClient(new MyWebViewClient());
    }

    public MySwipeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        setWebViewClient(new MyWebViewClient());
    }

    public MySwipeWebView(Context context) {
        super(context);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        setWebViewClient(new MyWebViewClient());
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent evt) {
        // The scale detector must see every event, including the one that starts a pinch, before
        // isInProgress is checked.
        mScaleDetector.onTouchEvent(evt);
        if (!mScaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(evt);
            setVerticalScrollBarEnabled(true);
            // The WebView handles the event before the tap tracking, so scrolling works whether or
            // not the view is clickable.
            boolean consumed = super.onTouchEvent(evt);
            if (this.isClickable()) {
                switch (evt.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        lastTouchX = evt.getX();
                        lastTouchY = evt.getY();
                        hasMoved = false;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        hasMoved = moved(evt);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // A tap is an up within 10 px of the down point on both axes, with no
                        // earlier move in the gesture; a cancel is never a tap.
                        if (evt.getAction() == MotionEvent.ACTION_UP && !moved(evt)) {
                            performClick();
                        }
                        break;
                }
            }
            // Returning true when clickable keeps the later moves and the up of the gesture coming
            // here, so the tap test can finish.
            return consumed || this.isClickable();
        } else {
            // while scaling, hide the scrollbars and don't pass the event to the WebView
            setVerticalScrollBarEnabled(false);
            return false;
        }
    }

    private boolean moved(MotionEvent evt) {
        // Example: with a down at (100,100), an event at (105,112) moved 12 on y, which is more
        // than 10, so this returns true.
        return hasMoved || (Math.abs(evt.getX() - lastTouchX) > 10 || Math.abs(evt.getY() - lastTouchY) > 10);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScrollChanged();
        }
    }

    private OnPageFinishedListener pageFinishedListener;

    public void setOnPageFinishedListener(OnPageFinishedListener l) {
        pageFinishedListener = l;
    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (pageFinishedListener != null)
                pageFinishedListener.onPageFinishShowFrag();
        }
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        private float previousScale = 1f;

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Grow or shrink the text size based on scale factor
            mScaleFactor *= detector.getScaleFactor();
            // Each event moves the size by exactly one point, whatever its magnitude; an unchanged
            // factor counts as growth.
            if (mScaleFactor < previousScale) {
                // scale went down: shrink the text
                newTextSize--;
            } else {
                // scale went up: grow the text
                newTextSize++;
            }
            previousScale = mScaleFactor;

            // Example: at 25 a growth step gives 26, which is clamped back to 25.
            newTextSize = Math.max(10, Math.min(newTextSize, 25));

            int currentTextSize = getSettings().getDefaultFontSize();

            // Only a real change updates the settings, redraws and notifies scaleListener, so
            // steps held at 10 or 25 stay silent.
            if (newTextSize != currentTextSize) {
                getSettings().setDefaultFontSize(newTextSize);
                // apply new text size
                invalidate();

                if (scaleListener != null)
                    scaleListener.onScale(detector);
            }

            return true;
        }
    }

    /**
     * Sets the value the next pinch step starts from, e.g. 16 gives 15 or 17; the current font
     * size is not changed here.
     */
    public void setNewTextSize(int textSize) {
        newTextSize = textSize;
    }
}
