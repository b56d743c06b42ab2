/*
 * Calls the word game engine directly, without any screen, to check the puzzles it generates and
 * its crossword solver. The engine is started before each test and the game session is closed
 * after it. Each test opens its game first, then asks for new plays or solutions and checks every
 * returned word with an exact dictionary search. Results are newline-separated lines, and
 * crossword lines hold a word and its nature separated by a tab.
 */
package com.galneria.mtnj.dim.gam.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.cyvolix.dixel.application.DixelApplication;
import com.galneria.mtnj.dim.gam.objects.GAM_PlayAction;
import com.galneria.mtnj.dim.gam.objects.GAM_PlayOption;
import com.galneria.mtnj.dim.gam.objects.GAM_Session;
import com.galneria.mtnj.dim.gam.objects.GAM_SolvOption;
import com.galneria.mtnj.dim.helper.DimManager;
import com.galneria.mtnj.dim.objects.DIM_SearchOption;
import com.galneria.mtnj.dim.objects.DIM_Session_Type;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.Normalizer;
import java.util.Arrays;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class DimGamManagerTest {

    /**
     * The shared engine instance; open and close bracket each test's game.
     */
    private final DimGamManager gam = DimGamManager.getInstance();

    @Before
    public void startEngine() {
        ((DixelApplication) RuntimeEnvironment.getApplication()).initializeMTNJ();
    }

    @After
    public void closeGame() throws Exception {
        gam.close();
    }

    private static void assertFoundByExactSearch(String word) throws Exception {
        assertNotNull(word, DimManager.getInstance().smartSearch(DIM_Session_Type.DIM_DEFS_SESSION, word,
                new DIM_SearchOption[]{DIM_SearchOption.DSS_OPT_ExactListLike}, ""));
    }

    private static String letters(String word) {
        // NFD splits an accented letter into its base letter plus a mark, and removing the marks
        // leaves plain letters: "été" becomes "ete", which sorts to "eet" like "tee". Sorting then
        // makes anagrams compare equal.
        char[] c = Normalizer.normalize(word, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toCharArray();
        Arrays.sort(c);
        return new String(c);
    }

    private String newPlay(GAM_Session.Jeux game, int size) throws Exception {
        // Asks for a new play of the given word size, with the noAccentDupl option alongside.
        return gam.play(game, GAM_PlayAction.PGS_ACT_NEW_PLAY,
                new GAM_PlayOption[]{GAM_PlayOption.getWordSizeOption(size), GAM_PlayOption.PGS_OPT_PLAY_noAccentDupl}, "");
    }

    @Test
    public void anagramGameOfEachSizeGivesAFamilyOfAnagrams() throws Exception {
        gam.open(GAM_Session.Jeux.GameID_ANAGRAM);
        // Each size from 4 to 12 must give at least two distinct words of that length, in lower
        // case, with the same letters once accents are removed.
        for (int size = 4; size <= 12; size++) {
            String[] words = newPlay(GAM_Session.Jeux.GameID_ANAGRAM, size).split("\n");
            assertTrue(size + ": " + Arrays.toString(words), new TreeSet<>(Arrays.asList(words)).size() >= 2);
            for (String word : words) {
                assertEquals(word, size, word.length());
                assertEquals(word, word.toLowerCase(), word);
                assertEquals(word, letters(words[0]), letters(word));
                assertFoundByExactSearch(word);
            }
        }
        // FLEXINFOS with the hidden-word option gives the grammar label of the word passed as the
        // last argument.
        assertEquals("v. tr.", gam.play(GAM_Session.Jeux.GameID_ANAGRAM, GAM_PlayAction.PGS_ACT_FLEXINFOS,
                new GAM_PlayOption[]{GAM_PlayOption.PGS_OPT_FLEXINFOS_hiddenWord}, "chanter"));
    }

    @Test
    public void bigramGameGivesTwoWordsOfTheAskedTotalLength() throws Exception {
        gam.open(GAM_Session.Jeux.GameID_BIGRAM);
        String[] words = newPlay(GAM_Session.Jeux.GameID_BIGRAM, 10).split("\n");
        assertEquals(Arrays.toString(words), 2, words.length);
        // For bigram the size is the total length of both words, here 10.
        assertEquals(Arrays.toString(words), 10, words[0].length() + words[1].length());
        assertFoundByExactSearch(words[0]);
        assertFoundByExactSearch(words[1]);
    }

    @Test
    public void crosswordSolveGivesWordsOfThePatternAndNaturesThatExactSearchFinds() throws Exception {
        gam.open(GAM_Session.Jeux.GameID_CROSSWORDS);
        TreeSet<String> all = new TreeSet<>(), verbs = new TreeSet<>();
        // In the solver pattern ? stands for any one letter; each line is split at the tab and
        // only the word part is searched.
        for (String line : gam.solve(GAM_Session.Jeux.GameID_CROSSWORDS, (short) 0, new GAM_SolvOption[0], "f?rme").split("\n")) {
            all.add(line);
            assertFoundByExactSearch(line.split("\t")[0]);
        }
        for (String line : gam.solve(GAM_Session.Jeux.GameID_CROSSWORDS, (short) 0,
                new GAM_SolvOption[]{GAM_SolvOption.SGS_OPT_SOLV_VRBs}, "???er").split("\n")) {
            verbs.add(line);
        }
        // TreeSets make the comparison independent of order and duplicates: "f?rme" gives two
        // entries for ferme, and the verb option keeps only verbs matching "???er".
        assertEquals("[ferme\ta, ferme\tn]", all.toString());
        assertEquals("[aimer\tv, ramer\tv]", verbs.toString());
    }
}
