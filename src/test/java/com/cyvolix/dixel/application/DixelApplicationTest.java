/*
 * Tests the application start. The first test checks that the first start stores the installed
 * version name in the shared preferences. The second runs initializeMTNJ and checks: the native
 * library path derived from the package name, that each of the three Dim sessions exists, that a
 * Dic query returns data, and the exact sequence of messages logged under the "Diag" tag.
 */
package com.cyvolix.dixel.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.util.Log;

import com.galneria.mtnj.dic.helper.DicManager;
import com.galneria.mtnj.dic.objects.DIC_DataType;
import com.galneria.mtnj.dic.objects.DIC_RetrieveQuery;
import com.galneria.mtnj.dim.helper.DimManager;
import com.galneria.mtnj.dim.objects.DIM_Session_Type;
import com.galneria.mtnj.mtn.helper.MtnManager;
import com.galneria.mtnj.tools.NativeLibraryLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DixelApplicationTest {

    @Test
    public void firstStartStoresTheInstalledVersion() throws Exception {
        Context app = RuntimeEnvironment.getApplication();

        // The Robolectric application is the same object that the static getInstance returns.
        assertSame(app, DixelApplication.getInstance());
        String versionName = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        assertEquals("1.0", versionName);
        assertEquals(versionName, app.getSharedPreferences(DixelApplication.SHARED_FILE_NAME, Context.MODE_PRIVATE)
                .getString(DixelApplication.LAST_UPDATE_VERSION, null));
    }

    @Test
    public void engineStartOpensMtnTheThreeDimSessionsAndTheDicSession() throws Exception {
        DixelApplication app = (DixelApplication) RuntimeEnvironment.getApplication();

        app.initializeMTNJ();

        // The path is built from the package name, as "/data/data/<package>/lib".
        assertEquals("/data/data/" + app.getPackageName() + "/lib", NativeLibraryLoader.galneriaPath);
        MtnManager.getInstance().ensureInit();
        for (DIM_Session_Type type : new DIM_Session_Type[]{DIM_Session_Type.DIM_DEFS_SESSION,
                DIM_Session_Type.DIM_SYNS_SESSION, DIM_Session_Type.DIM_CONJ_SESSION}) {
            assertNotNull(type.name(), DimManager.getInstance().getSession(type));
        }
        assertNotNull(DicManager.getInstance().retrieveAll(
                new DIC_RetrieveQuery("chat,n", DIC_DataType.DIC_DATATYPE_DEFS_SHORT_2.getDataType())));
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Diag")) {
            // Error entries get an "E " prefix, so any error logged under the tag changes the
            // joined string and fails the comparison.
            messages.add((item.type == Log.ERROR ? "E " : "") + item.msg);
        }
        // The order is checked too: file copy, then Mtn, Dim and Dic. A missing, extra or
        // reordered message fails the test.
        assertEquals("[File copy completed, Mtn Open, DIM Open, Dic Open]", messages.toString());
    }
}
