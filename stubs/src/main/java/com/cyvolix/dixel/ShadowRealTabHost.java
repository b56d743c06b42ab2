package com.cyvolix.dixel;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Host adjustment (test class path only, part of the Robolectric host, not of the app), registered
 * in robolectric.properties: Robolectric's own TabHost shadow puts the tab indicators beside the
 * TabWidget and answers getTabWidget() with the activity's first TabWidget; these empty shadows
 * let the platform's TabHost run instead, as on a phone.
 */
@Implements(TabHost.class)
public class ShadowRealTabHost extends ShadowViewGroup {

	@Implements(TabHost.TabSpec.class)
	public static class ShadowRealTabSpec {
	}
}
