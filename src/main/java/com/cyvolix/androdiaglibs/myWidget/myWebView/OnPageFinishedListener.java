/*
 * Callback MySwipeWebView's client calls each time a page finishes loading.
 */
package com.cyvolix.androdiaglibs.myWidget.myWebView;

public interface OnPageFinishedListener {
    /**
     * 网页加载完成时回调
     */
    public void onPageFinishShowFrag();
}
