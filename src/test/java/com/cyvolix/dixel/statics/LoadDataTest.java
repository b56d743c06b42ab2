/*
 * Checks the dictionary pages and short definitions that LoadData builds from the engine started
 * before each test. loadWebView writes an HTML file for each tab of an entry, and page() reads
 * that file back. loadMiniDefs returns a short definition, or an empty string for an unknown word.
 */
package com.cyvolix.dixel.statics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cyvolix.dixel.application.DixelApplication;
import com.cyvolix.dixel.classes_support.Mot;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class LoadDataTest {

    private DixelApplication app;

    @Before
    public void startEngine() {
        app = (DixelApplication) RuntimeEnvironment.getApplication();
        app.initializeMTNJ();
    }

    /** The page the engine wrote, read where DicoFragment loads it from. */
    private String page(Mot mot, int tab) throws Exception {
        // loadWebView returns an array whose first element is the File written; only its name is
        // used, resolved under html in the app's files directory.
        File file = (File) LoadData.loadWebView(mot, tab, DixelApplication.DICTIONNAIRE)[0];
        return new String(Files.readAllBytes(new File(app.getFilesDir(), "html/" + file.getName()).toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void loadWebViewWritesEachTabOfAnEntryWithItsLinks() throws Exception {
        // Tab 0 holds the definitions with phonetic and cross-reference links and the entry
        // script; tabs 1 to 3 are checked for one expected word each, and tab 4 for "aimerons", a
        // form of "aimer".
        Mot chat = Mot.createWord("chat");
        String definitions = page(chat, 0);
        assertTrue(definitions, definitions.contains("href=\"showPhon=ʃ,a\""));
        assertTrue(definitions, definitions.contains("<a class=\"mot\" href=\"navigate?ref=animal\">animal</a>"));
        assertTrue(definitions, definitions.contains("src=\"js/entree.js\""));
        assertTrue(page(chat, 1).contains("navigate?ref=chats"));
        assertTrue(page(chat, 2).contains("navigate?ref=matou"));
        assertTrue(page(chat, 3).contains("renoncer"));
        assertTrue(page(Mot.createWord("aimer"), 4).contains("aimerons"));
    }

    @Test
    public void loadWebViewWritesAPageForAWordTheDictionaryLacks() throws Exception {
        // A word with no entry still gets a page that names it and says it is missing.
        String page = page(Mot.createWord("zorglub"), 0);
        assertTrue(page, page.contains("zorglub") && page.contains("pas dans le dictionnaire"));
    }

    @Test
    public void loadMiniDefsGivesTheShortDefinitionsOfTheEntry() {
        // The plural "niches" leads to the entry's definitions; with false the first one comes
        // back, with true either of the two may, so both are accepted.
        Mot niche = Mot.createWord("niches");
        assertEquals("Petite cabane où dort le chien.", LoadData.loadMiniDefs(niche, false));
        assertTrue(Arrays.asList("Petite cabane où dort le chien.", "Creux ménagé dans un mur.")
                .contains(LoadData.loadMiniDefs(niche, true)));
        // An unknown word gives an empty string rather than null.
        assertEquals("", LoadData.loadMiniDefs(Mot.createWord("zorglub"), false));
    }
}
