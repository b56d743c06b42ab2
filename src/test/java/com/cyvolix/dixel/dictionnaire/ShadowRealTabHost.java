package com.cyvolix.dixel.dictionnaire;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's own TabHost shadow puts the tab indicators beside the TabWidget and answers
 * getTabWidget() with the activity's first TabWidget; these empty shadows let the platform's
 * TabHost run instead, as the definition and history screens need.
 */
@Implements(TabHost.class)
public class ShadowRealTabHost extends ShadowViewGroup {

	@Implements(TabHost.TabSpec.class)
	public static class ShadowRealTabSpec {
	}
}
