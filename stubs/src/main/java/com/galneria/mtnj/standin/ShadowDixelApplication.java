package com.galneria.mtnj.standin;

import com.cyvolix.dixel.application.DixelApplication;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplication;

/**
 * Stand-in for the native dictionary engine (test class path only), Robolectric shadow of
 * DixelApplication: on a phone the application lives as long as its process, so its finalizer,
 * which closes the engine, never runs. Robolectric drops each test's application, and the
 * garbage collector would then close the engine under a later test; here it stays open.
 */
@Implements(DixelApplication.class)
public class ShadowDixelApplication extends ShadowApplication {

	@Implementation
	protected void finalize() {
	}
}
