/*
 * Callbacks for horizontal flings in MySwipeWebView: back for rightward, forward for leftward.
 */
package com.cyvolix.androdiaglibs.myWidget.myWebView;

public interface MySwipeWebViewListener {
    void OnSwipeBack();

    void OnSwipeForward();
}
