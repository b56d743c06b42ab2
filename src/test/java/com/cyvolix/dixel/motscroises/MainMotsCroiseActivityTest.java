/*
 * Exercises the crossword helper screen on normal and large screens. A pattern is typed into a row
 * of letter slots, the word classes are filtered, and a search runs. A solution's definition is
 * then opened in a fragment. Setup starts the engine, rebuilds the search history and opens the
 * crossword game session before building the activity, and the session is closed after each test.
 * Background tasks run inline while their results wait on the main looper, so idle() is what
 * delivers a search result or any posted step to the screen.
 */
package com.cyvolix.dixel.motscroises;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;
import android.widget.ViewSwitcher;

import com.cyvolix.dixel.MainActivity;
import com.cyvolix.dixel.application.DixelApplication;
import com.cyvolix.dixel.dictionnaire.WatchFragment;
import com.cyvolix.dixel.statics.HistoriqueSupport;
import com.galneria.mtnj.dim.gam.helper.DimGamManager;
import com.galneria.mtnj.dim.gam.objects.GAM_Session;

import ean9782321006534.com.lerobertmobile.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInputMethodManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Executor;

/** The crossword helper's jobs; as the main menu does, the game session is opened before the screen. */
@RunWith(RobolectricTestRunner.class)
public class MainMotsCroiseActivityTest {

    private ActivityController<MainMotsCroiseActivity> controller;
    private MainMotsCroiseActivity activity;
    /**
     * Set once the soft keyboard is asked to show; the |= keeps it true even if the keyboard is
     * hidden later.
     */
    private boolean keyboardShown;

    @Before
    public void openHelper() throws Exception {
        // Background tasks run in place; their results come back through the main looper.
        ShadowPausedAsyncTask.overrideExecutor(new Executor() {
            @Override
            public void execute(Runnable command) {
                command.run();
            }
        });
        DixelApplication app = (DixelApplication) RuntimeEnvironment.getApplication();
        app.initializeMTNJ();
        // A new process: the history lists are built again from this test's database.
        HistoriqueSupport.recherche_recentes = null;
        HistoriqueSupport.checkList(app);
        DimGamManager.getInstance().open(GAM_Session.Jeux.GameID_CROSSWORDS);
        InputMethodManager imm = (InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE);
        shadowOf(imm).setSoftInputVisibilityHandler(new ShadowInputMethodManager.SoftInputVisibilityChangeHandler() {
            @Override
            public void handleSoftInputVisibilityChange(boolean visible) {
                keyboardShown |= visible;
            }
        });
        controller = Robolectric.buildActivity(MainMotsCroiseActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void closeGame() throws Exception {
        DimGamManager.getInstance().close();
    }

    private void idle() {
        // Runs every message posted to the main looper, including the results of finished tasks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private LinearLayout slots() {
        return (LinearLayout) activity.findViewById(R.id.mots_croises_search);
    }

    /**
     * Slot i is the i-th button of the bar; the bar ends with the X button, so five letters give
     * six children.
     */
    private Button slot(int i) {
        return (Button) slots().getChildAt(i);
    }

    private String counter() {
        return ((TextView) activity.findViewById(R.id.tx_nblettre)).getText().toString();
    }

    private ToggleButton toggle(int id) {
        return (ToggleButton) activity.findViewById(id);
    }

    private ListView solutions() {
        return (ListView) activity.findViewById(R.id.list_solution);
    }

    /**
     * Sends a down then an up event for each key straight to the activity, without the window's
     * pre-IME step that press() goes through.
     */
    private void type(int... keyCodes) {
        for (int keyCode : keyCodes) {
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        }
    }

    private void search() {
        activity.findViewById(R.id.btn_launch_search).performClick();
        idle();
    }

    /** Types the pattern into the slots: a letter fills and advances, a space leaves a slot empty. */
    private void enter(String pattern) {
        // For "f rme", slots 0, 2, 3 and 4 are clicked and typed while slot 1 stays empty;
        // keyCodeFromString turns "KEYCODE_F" into the key code of F.
        for (int i = 0; i < pattern.length(); i++) {
            if (pattern.charAt(i) != ' ') {
                slot(i).performClick();
                type(KeyEvent.keyCodeFromString("KEYCODE_" + Character.toUpperCase(pattern.charAt(i))));
            }
        }
    }

    private void tapSolution(String word) {
        ListView list = solutions();
        // Every row matching the word is clicked, with a freshly built row view and the position
        // also used as id; the idle afterwards delivers whatever the click posted.
        for (int i = 0; i < list.getCount(); i++) {
            if (word.equals(list.getItemAtPosition(i))) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
            }
        }
        idle();
    }

    private WatchFragment watch() {
        // Relies on the definition fragment being the second one the fragment manager holds.
        return (WatchFragment) activity.getSupportFragmentManager().getFragments().get(1);
    }

    private int shownScreen() {
        // Child 0 is the helper's own screen and child 1 the definition.
        return ((ViewSwitcher) activity.findViewById(R.id.mot_croises_fragment_container)).getDisplayedChild();
    }

    @Test
    public void openingShowsFiveSlotsTheClassTogglesAndTheKeyboard() {
        assertEquals(activity.getString(R.string.app_name), activity.getActionBar().getTitle());
        assertEquals(0, shownScreen());
        // Five letter slots plus the X button at the end.
        assertEquals(6, slots().getChildCount());
        for (int i = 0; i < 5; i++) {
            assertEquals("", slot(i).getText().toString());
        }
        assertEquals("X", slot(5).getText().toString());
        assertEquals("5 lettres", counter());
        for (int id : new int[]{R.id.btn_noms, R.id.btn_adv, R.id.btn_adj, R.id.btn_noms_propres, R.id.btn_verbes, R.id.btn_autres}) {
            assertTrue(toggle(id).isChecked());
        }
        assertTrue(keyboardShown);
    }

    @Test
    public void typedLettersFillTheSlotsDeleteGoesBackAndTheBarHoldsTwoToThirtyOneSlots() {
        slot(1).performClick();
        // From slot 1, A and B fill slots 1 and 2; the two deletes step back and empty both, so C
        // lands in slot 1 again.
        type(KeyEvent.KEYCODE_A, KeyEvent.KEYCODE_B, KeyEvent.KEYCODE_DEL, KeyEvent.KEYCODE_DEL, KeyEvent.KEYCODE_C);
        assertEquals("", slot(0).getText().toString());
        assertEquals("C", slot(1).getText().toString());
        assertEquals("", slot(2).getText().toString());

        slot(4).performClick();
        // Slot 4 is the last one, so E overwrites D in place instead of moving on.
        type(KeyEvent.KEYCODE_D, KeyEvent.KEYCODE_E);
        assertEquals("E", slot(4).getText().toString());

        // Four clicks from five stop at two, the lower bound, leaving two slots plus X.
        for (int i = 0; i < 4; i++) {
            activity.findViewById(R.id.btn_less_letter).performClick();
        }
        assertEquals("2 lettres", counter());
        assertEquals(3, slots().getChildCount());
        // Thirty clicks from two would reach 32 but stop at 31, giving 32 children with X last.
        for (int i = 0; i < 30; i++) {
            activity.findViewById(R.id.btn_more_letter).performClick();
        }
        assertEquals("31 lettres", counter());
        assertEquals(32, slots().getChildCount());
        assertEquals("X", slot(31).getText().toString());

        // X empties every slot, so the C typed into slot 1 is gone.
        slot(31).performClick();
        assertEquals("", slot(1).getText().toString());
    }

    @Test
    public void theClassTogglesFilterTheSolutionsAndUncheckingTheLastChecksAllAgain() {
        // Leaves only the verb toggle checked, so a five-letter search starting with f finds only
        // "finir".
        for (int id : new int[]{R.id.btn_noms, R.id.btn_adv, R.id.btn_adj, R.id.btn_noms_propres, R.id.btn_autres}) {
            toggle(id).performClick();
            assertFalse(toggle(id).isChecked());
        }
        enter("f");
        search();
        assertEquals(1, solutions().getCount());
        assertEquals("finir", solutions().getItemAtPosition(0));

        // Unchecking the one class still on would leave none, so every toggle comes back on.
        toggle(R.id.btn_verbes).performClick();
        for (int id : new int[]{R.id.btn_noms, R.id.btn_adv, R.id.btn_adj, R.id.btn_noms_propres, R.id.btn_verbes, R.id.btn_autres}) {
            assertTrue(toggle(id).isChecked());
        }
    }

    @Test
    public void searchWantsALetterThenListsTheSolutionsOfThePattern() {
        ViewSwitcher panels = (ViewSwitcher) activity.findViewById(R.id.viewSwitcher);
        // With every slot empty the search only shows a toast and stays on the letters panel.
        search();
        assertEquals(activity.getString(R.string.croises_no_letters), ShadowToast.getTextOfLatestToast());
        assertEquals(0, panels.getDisplayedChild());

        enter("f rme");
        search();
        assertEquals(1, panels.getDisplayedChild());
        assertEquals(1, solutions().getCount());
        assertEquals("ferme", solutions().getItemAtPosition(0));
        // The counter now counts solutions, and the more-letter button is hidden while the list is
        // shown.
        assertEquals("1 solutions", counter());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.btn_more_letter).getVisibility());

        // From the list the same button goes back to the letters.
        search();
        assertEquals(0, panels.getDisplayedChild());
        assertEquals("5 lettres", counter());
    }

    @Test
    public void aNewSearchChangesTheListOnlyWhenItsResultReachesTheScreen() {
        enter("f rme");
        search();
        // The second search goes back to the letters; X then clears "f rme" before the new pattern
        // is typed.
        search();
        slot(5).performClick();
        enter(" imer");

        // The search has run, as on its own thread; its result is not handed to the screen yet.
        activity.findViewById(R.id.btn_launch_search).performClick();
        assertEquals(1, solutions().getAdapter().getCount());
        assertEquals("ferme", solutions().getAdapter().getItem(0));
        idle();
        assertEquals("aimer", solutions().getItemAtPosition(0));
    }

    @Test
    public void aSolutionWithOneEntryOpensItsDefinitionInCrosswordColours() throws Exception {
        enter(" imer");
        search();
        tapSolution("aimer");

        assertEquals(1, shownScreen());
        assertEquals(activity.getString(R.string.definition), activity.getActionBar().getTitle());
        assertEquals("aimer", watch().getWord().getLabelCanon());
        View section = watch().getView().findViewById(R.id.dico_section);
        // The definition header uses the crossword gradient drawable.
        assertEquals(R.drawable.mots_croises_gradient_header, shadowOf(section.getBackground()).getCreatedFromResId());
        WebView page = (WebView) watch().getView().findViewById(R.id.SwipeWebViewInfoMot);
        // The WebView loads a page written to the app's files directory; the file itself is read
        // back to check it holds the word.
        String url = shadowOf(page).getLastLoadedUrl();
        assertTrue(url, url.endsWith("/html/mydata0.html"));
        String html = new String(Files.readAllBytes(new File(activity.getFilesDir(), "html/mydata0.html").toPath()), StandardCharsets.UTF_8);
        assertTrue(html, html.contains("aimer"));
    }

    @Test
    public void aSolutionWithSeveralEntriesAsksWhichOneWithNatureAndShortDefinition() {
        enter("f rme");
        search();
        tapSolution("ferme");

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        ListView choices = (ListView) dialog.findViewById(R.id.liste_view);
        assertTrue(choices.getCount() > 1);
        // Row 1 is built directly from the adapter; its nature text starts with ", ", and the rest
        // of it must match the nature of the word the fragment opens.
        View row = choices.getAdapter().getView(1, null, choices);
        assertEquals("ferme", ((TextView) row.findViewById(R.id.txt_word)).getText().toString());
        String nature = ((TextView) row.findViewById(R.id.txt_nature)).getText().toString();
        assertTrue(nature, nature.startsWith(", ") && nature.length() > 2);
        assertEquals(View.VISIBLE, row.findViewById(R.id.txt_def).getVisibility());

        // Choosing the row dismisses the dialog and opens the definition of that entry.
        choices.performItemClick(row, 1, 0);
        idle();
        assertFalse(dialog.isShowing());
        assertEquals(1, shownScreen());
        assertEquals(nature.substring(2), watch().getWord().getLabelNature());
    }

    @Test
    public void backLeavesTheDefinitionThenTheHelperAndUpGoesToTheMenu() {
        enter(" imer");
        search();
        tapSolution("aimer");

        // The first back leaves the definition for the helper, and the second back finishes the
        // activity.
        type(KeyEvent.KEYCODE_BACK);
        idle();
        assertEquals(0, shownScreen());
        assertEquals(activity.getString(R.string.app_name), activity.getActionBar().getTitle());
        assertFalse(activity.isFinishing());
        type(KeyEvent.KEYCODE_BACK);
        assertTrue(activity.isFinishing());

        // On a fresh instance, Up starts the main menu with FLAG_ACTIVITY_REORDER_TO_FRONT, which
        // brings an existing instance forward, and finishes the helper.
        MainMotsCroiseActivity again = Robolectric.buildActivity(MainMotsCroiseActivity.class).setup().get();
        shadowOf(again).clickMenuItem(android.R.id.home);
        Intent next = shadowOf(again).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0);
        assertTrue(again.isFinishing());
    }

    /** One press as the window delivers it: down then up, each through the pre-IME dispatch first. */
    private void press(int keyCode) {
        // Unlike type(), the event goes to the decor view, and normal dispatch only happens when
        // the pre-IME step did not consume it; idle then runs anything the press posted.
        View window = activity.getWindow().getDecorView();
        for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            KeyEvent event = new KeyEvent(action, keyCode);
            if (!window.dispatchKeyEventPreIme(event))
                window.dispatchKeyEvent(event);
        }
        idle();
    }

    @Test
    public void aPauseKeepsTheDefinitionShownAndEachBackPressStepsBackOnce() {
        enter(" imer");
        search();
        tapSolution("aimer");

        // Home, then back to the helper.
        controller.pause().saveInstanceState(new Bundle()).stop().restart().start().resume();
        idle();
        assertEquals(1, shownScreen());
        assertEquals(activity.getString(R.string.definition), activity.getActionBar().getTitle());

        press(KeyEvent.KEYCODE_BACK);
        assertEquals(0, shownScreen());
        assertEquals(activity.getString(R.string.app_name), activity.getActionBar().getTitle());
        // Back from the definition returns to the solution list, not to an empty letters panel.
        assertTrue(solutions().isShown());
        assertFalse(activity.isFinishing());
        press(KeyEvent.KEYCODE_BACK);
        assertTrue(activity.isFinishing());
    }

    @Test
    @Config(qualifiers = "large")
    public void onALargeScreenTheDefinitionOpensBesideTheLetters() {
        // On a large screen there is no switcher container; the welcome view sits in choose_frame
        // beside the letters.
        assertNull(activity.findViewById(R.id.mot_croises_fragment_container));
        assertNotNull(activity.findViewById(R.id.choose_frame).findViewById(R.id.MotsAccueilView));
        enter(" imer");
        search();
        tapSolution("aimer");

        // The definition fragment is found by its "Watch" tag instead of by index, and the
        // solution list stays visible beside it.
        assertEquals("aimer", ((WatchFragment) activity.getSupportFragmentManager().findFragmentByTag("Watch")).getWord().getLabelCanon());
        assertTrue(activity.findViewById(R.id.list_solution).isShown());
    }

    @Test
    @Config(qualifiers = "large")
    public void turningTheScreenWithTheChoiceOpenKeepsTheHelperAndTheChoiceCanBeAskedAgain() {
        enter("f rme");
        search();
        tapSolution("ferme");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // Adds landscape to the large qualifier; configurationChange recreates the activity, so
        // the field must point at the new instance.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        activity = controller.get();
        idle();
        // The choice dialog fragment does not come back after the turn.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("choose_dialog"));

        // Tapping the same solution again builds a new choice dialog that still lists several
        // entries.
        tapSolution("ferme");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(((ListView) dialog.findViewById(R.id.liste_view)).getCount() > 1);
    }
}
