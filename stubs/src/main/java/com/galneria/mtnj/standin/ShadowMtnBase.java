package com.galneria.mtnj.standin;

import com.galneria.mtnj.mtn.MtnBase;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native dictionary engine (test class path only): Robolectric shadow of
 * MtnBase. The app reaches only the Android start-up with options; the stand-in loads its
 * lexicon there.
 */
@Implements(MtnBase.class)
public class ShadowMtnBase {

	@Implementation
	protected static void internalInitGalneRiaAndroidWithOptions(String pGalneRiaPath, int iOption, Object assetManager) {
		Lexique.ENTREES.size();
	}
}
