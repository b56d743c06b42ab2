package com.galneria.mtnj.standin;

import com.cyvolix.dixel.application.DixelApplication;
import com.galneria.mtnj.dim.gam.helper.DimGamManager;
import com.galneria.mtnj.dim.helper.DimManager;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

/**
 * Stand-in for the native dictionary engine (test class path only), Robolectric plugin:
 * Robolectric builds a new application for each test but keeps static fields, where a phone
 * would start a new process. Before each test the engine's sessions are forgotten on both sides,
 * so that the app's start (DixelApplication.initializeMTNJ) opens them again in the new
 * application's files.
 */
public class NouveauProcessus implements TestEnvironmentLifecyclePlugin {

	@Override
	public void onSetupApplicationState() {
		ShadowDimBase.SESSIONS.clear();
		ReflectionHelpers.setStaticField(DixelApplication.class, "assetManager", null);
		Map<?, ?> sessions = ReflectionHelpers.getStaticField(DimManager.class, "sessions");
		if (sessions != null) sessions.clear();
		ReflectionHelpers.setField(DimGamManager.getInstance(), "session", null);
	}
}
