/*
 * Stand-in for the phone's launcher and display (test class path only, not part of the app):
 * Robolectric does here what a launcher does on a phone. It starts the app from its launcher
 * intent (the manifest's Application, then the launcher activity), lets the loading task finish,
 * shows the menu's frames for a bounded time and writes the last one to target/screens/main.png.
 * Run: mvn -B test -Dtest=Launch -Dsurefire.failIfNoSpecifiedTests=false
 */
package com.cyvolix.dixel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import ean9782321006534.com.lerobertmobile.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class Launch {

    private static final long FRAME_MS = 16;

    @Test
    public void start() throws Exception {
        // Frames follow the clock, as on a phone; unpaused, Robolectric runs them back to back.
        ShadowChoreographer.setPaused(true);
        Context app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> main = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(main, launcher).setup().get();
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(activity.getResources().getDisplayMetrics().widthPixels,
                activity.getResources().getDisplayMetrics().heightPixels, Bitmap.Config.ARGB_8888);

        // The loading task opens the engine on a worker thread; the menu comes when it is done.
        long deadline = System.currentTimeMillis() + 60000;
        while (activity.findViewById(R.id.fondaccueilview) == null && System.currentTimeMillis() < deadline) {
            frame(screen, bitmap);
            Thread.sleep(FRAME_MS);
        }
        for (long shown = 0; shown < 3000; shown += FRAME_MS) {
            frame(screen, bitmap);
        }

        File png = new File("target/screens/main.png");
        png.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to " + png.getAbsolutePath());
    }

    /** One display frame: the clock moves on and the window is drawn at that time. */
    private static void frame(View screen, Bitmap bitmap) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(FRAME_MS));
        ReflectionHelpers.setField(ReflectionHelpers.getField(screen, "mAttachInfo"), "mDrawingTime", SystemClock.uptimeMillis());
        bitmap.eraseColor(0);
        screen.draw(new Canvas(bitmap));
    }
}
