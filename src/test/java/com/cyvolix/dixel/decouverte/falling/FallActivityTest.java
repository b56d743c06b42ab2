/*
 * Robolectric tests of the falling-words screen. Each test resets the engine and the shared
 * history, then builds a fresh FallActivity. It then drives the activity through the falling view
 * and the basket and history buttons. The checks cover the caught-word list, the letter counter,
 * the started intents and HistoriqueSupport.all_historique. tapAWord and coveringWords together
 * pick a word whose touch point lies on screen and under no other word.
 */
package com.cyvolix.dixel.decouverte.falling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvolix.dixel.application.DixelApplication;
import com.cyvolix.dixel.classes_support.Mot;
import com.cyvolix.dixel.decouverte.MainDecouverteActivity;
import com.cyvolix.dixel.statics.HistoriqueSupport;

import ean9782321006534.com.lerobertmobile.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class FallActivityTest {

    private ActivityController<FallActivity> controller;
    private FallActivity activity;
    private ViewGroup falling;

    @Before
    public void start() {
        ((DixelApplication) RuntimeEnvironment.getApplication()).initializeMTNJ();
        // Tests in one JVM share this static list, so it is cleared here; otherwise the basket
        // test's single-entry check would also count entries left by an earlier test.
        HistoriqueSupport.all_historique = null;
        // setup() takes the activity through create, start and resume, so the falling words are
        // already laid out when a test begins.
        controller = Robolectric.buildActivity(FallActivity.class).setup();
        activity = controller.get();
        falling = (ViewGroup) activity.findViewById(R.id.fallingView);
    }

    /** Taps a word inside the falling area that no other word covers, and returns it. */
    private String tapAWord() {
        for (int i = 0; i < falling.getChildCount(); i++) {
            TextView tv = (TextView) falling.getChildAt(i);
            // Words are placed by translation, so the point 2 px inside a word's top-left corner
            // lies on that word.
            float x = tv.getTranslationX() + 2, y = tv.getTranslationY() + 2;
            // y > 0 skips words still above the top edge, and the x and y bounds keep the point
            // inside the view. A count of exactly 1 means no overlapping word can take the touch
            // instead; for two words stacked at the point the count is 2 and the word is skipped.
            if (y > 0 && y < falling.getHeight() && x < falling.getWidth() && coveringWords(x, y) == 1) {
                long now = SystemClock.uptimeMillis();
                // Only ACTION_DOWN is sent, and the view must report it consumed for the catch to
                // count.
                MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
                assertTrue(falling.dispatchTouchEvent(down));
                return tv.getText().toString();
            }
        }
        throw new AssertionError("no word on screen");
    }

    private int coveringWords(float x, float y) {
        int n = 0;
        for (int i = 0; i < falling.getChildCount(); i++) {
            TextView tv = (TextView) falling.getChildAt(i);
            // Both edges are inclusive, so a word whose border passes exactly through the point
            // still counts as covering it.
            if (x >= tv.getTranslationX() && x <= tv.getTranslationX() + tv.getWidth()
                    && y >= tv.getTranslationY() && y <= tv.getTranslationY() + tv.getHeight())
                n++;
        }
        return n;
    }

    @Test
    public void wordsFallAndATapCatchesOne() {
        assertEquals(DixelApplication.nb_fallen_word, falling.getChildCount());
        TextView word = null;
        for (int i = 0; i < falling.getChildCount(); i++) {
            TextView tv = (TextView) falling.getChildAt(i);
            // Keeps the on-screen word with the smallest positive Y, the one nearest the top edge.
            if (tv.getTranslationY() > 0 && (word == null || tv.getTranslationY() < word.getTranslationY()))
                word = tv;
        }
        float y = word.getTranslationY();
        // Advances the main looper's clock by one second, running the frames posted in that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(word.getTranslationY() > y);

        String caught = tapAWord();
        ListView list = (ListView) activity.findViewById(R.id.FallingWordSelected);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(caught, ((Mot) list.getAdapter().getItem(0)).getCanon());
        // The counter shows the number of caught words, one after a single tap.
        assertEquals("1", ((TextView) activity.findViewById(R.id.tx_nblettre)).getText().toString());
        // The number of falling words is the same after a catch as before it.
        assertEquals(DixelApplication.nb_fallen_word, falling.getChildCount());
    }

    @Test
    public void theBasketRecordsTheCatchAndOpensIt() {
        activity.findViewById(R.id.fall_btn_panier).performClick();
        // With nothing caught, the basket starts no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());

        String word = tapAWord();
        activity.findViewById(R.id.fall_btn_panier).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainDecouverteActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(2, intent.getIntExtra("world", 0));
        ArrayList<Mot> liste = intent.getParcelableArrayListExtra("CatchWordList");
        // Ids are compared rather than objects, since the list comes back out of the intent's
        // parcelable extra.
        assertEquals(Mot.createWord(word).getId(), liste.get(0).getId());

        assertEquals(1, HistoriqueSupport.all_historique.size());
        // The entry title is passed as the failure message so that a mismatch shows the actual
        // text.
        assertTrue(HistoriqueSupport.all_historique.get(0).first,
                HistoriqueSupport.all_historique.get(0).first.matches("Cueillette du : \\d{4}/\\d\\d/\\d\\d à \\d\\d:\\d\\d:\\d\\d"));
        // Each history group opens with a "cueillette" word, and the caught words follow from
        // index 1.
        assertEquals("cueillette", HistoriqueSupport.all_historique.get(0).second.get(0).getWord().getCanon());
        assertEquals(liste.get(0).getId(), HistoriqueSupport.all_historique.get(0).second.get(1).getWord().getId());
        // Emptying the basket resets the counter to "0".
        assertEquals("0", ((TextView) activity.findViewById(R.id.tx_nblettre)).getText().toString());
    }

    @Test
    public void theHistoryButtonOpensTheSectionWithoutACatch() {
        activity.findViewById(R.id.fall_btn_histo).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainDecouverteActivity.class.getName(), intent.getComponent().getClassName());
        // The history button passes no CatchWordList extra.
        assertNull(intent.getParcelableArrayListExtra("CatchWordList"));

        // Handing RESULT_FIRST_USER back from the section finishes this screen.
        shadowOf(activity).receiveResult(intent, android.app.Activity.RESULT_FIRST_USER, null);
        assertTrue(activity.isFinishing());
    }
}
