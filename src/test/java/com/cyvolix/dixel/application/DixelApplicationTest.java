package com.cyvolix.dixel.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DixelApplicationTest {

    @Test
    public void firstStartStoresTheInstalledVersion() throws Exception {
        Context app = RuntimeEnvironment.getApplication();

        assertSame(app, DixelApplication.getInstance());
        String versionName = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        assertEquals("1.0", versionName);
        assertEquals(versionName, app.getSharedPreferences(DixelApplication.SHARED_FILE_NAME, Context.MODE_PRIVATE)
                .getString(DixelApplication.LAST_UPDATE_VERSION, null));
    }
}
