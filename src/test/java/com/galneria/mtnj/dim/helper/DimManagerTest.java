/*
 * Tests the dictionary manager singleton against the engine run under Robolectric: before each
 * test the application's start-up opens the engine, then the tests call DimManager's searches,
 * session closing and reopening, entry pages and phonetic display. Search rows are compared as
 * sorted strings, so the order of the returned rows does not matter.
 */
package com.galneria.mtnj.dim.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.cyvolix.dixel.application.DixelApplication;
import com.galneria.mtnj.dic.helper.DicManagerException;
import com.galneria.mtnj.dic.helper.objects.SearchExportData;
import com.galneria.mtnj.dic.objects.DIC_SearchResultField;
import com.galneria.mtnj.dim.fon.helper.objects.FON_ExportPhonData;
import com.galneria.mtnj.dim.fon.objects.FON_ShowPhonOption;
import com.galneria.mtnj.dim.objects.DIM_CE_OPT;
import com.galneria.mtnj.dim.objects.DIM_DSF_OPT;
import com.galneria.mtnj.dim.objects.DIM_SearchOption;
import com.galneria.mtnj.dim.objects.DIM_Session_Type;
import com.galneria.mtnj.tools.ListrecReader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class DimManagerTest {

    /**
     * The definitions session, used by every test.
     */
    private static final DIM_Session_Type DEFS = DIM_Session_Type.DIM_DEFS_SESSION;
    private final DimManager dim = DimManager.getInstance();

    /**
     * Runs before every test, so each test reaches the engine after the application's start-up has
     * run again.
     */
    @Before
    public void startEngine() {
        ((DixelApplication) RuntimeEnvironment.getApplication()).initializeMTNJ();
    }

    /**
     * Turns each row into "id labelNature score" in a sorted set, so row order is ignored and
     * equal rows collapse; for example, chanter,v with label v. tr. and score 1.0 gives "chanter,v
     * v. tr. 1.0".
     */
    private TreeSet<String> ids(SearchExportData[] rows) {
        TreeSet<String> ids = new TreeSet<>();
        for (SearchExportData row : rows) ids.add(row.getId() + " " + row.getLabelNature() + " " + row.getScore());
        return ids;
    }

    @Test
    public void smartSearchFindsExactFormsBeginningsAndSounds() throws Exception {
        DIM_SearchOption[] exact = {DIM_SearchOption.DSS_OPT_ExactListLike};
        // An inflected form finds the entry of its canon.
        assertEquals("[chanter,v v. tr. 1.0]", ids(dim.smartSearch(DEFS, "chantons", exact, "")).toString());
        // Case is ignored, and one form can match several entries.
        assertEquals("[ferme,a adj. 1.0, ferme,n n. f. 1.0, fermer,v v. tr. 1.0]", ids(dim.smartSearch(DEFS, "Ferme", exact, "")).toString());
        // With no match, smartSearch gives null, not an empty array.
        assertNull(dim.smartSearch(DEFS, "chantonner", exact, ""));

        SearchExportData[] begin = dim.smartSearch(DEFS, "pa", new DIM_SearchOption[]{DIM_SearchOption.DSS_OPT_BeginListLike,
                DIM_SearchOption.DSS_OPT_MAX_SEARCH_200, DIM_SearchOption.DSS_OPT_NoProperNouns}, "");
        // The score is the typed beginning's length over the canon's, 2 / 4 for pain; leaving out
        // proper nouns keeps the list to this one row.
        assertEquals("[pain,n n. m. 0.5]", ids(begin).toString());

        DIM_SearchOption[] phono = {DIM_SearchOption.DSS_OPT_PhonoListLike, DIM_SearchOption.DSS_OPT_MAX_SEARCH_200};
        // Same spelling once case and accents are dropped, so the score is 1.0.
        assertEquals("[café,n n. m. 1.0]", ids(dim.smartSearch(DEFS, "CAFE", phono, "")).toString());
        // Only the phonetic key matches here, which scores 0.8.
        assertEquals("[maison,n n. f. 0.8]", ids(dim.smartSearch(DEFS, "mezon", phono, "")).toString());
    }

    @Test
    public void searchRowsWhoseLastColumnIsEmptyAreRead() throws Exception {
        // As smartSearch reads the engine's list: an entry with no order label ends with a tab.
        ListrecReader rows = new ListrecReader("chat,n\tchat\tchat\tn. m.\t1.0\tchat\tn\tchat\t2\t1\n"
                + "chien,n\tchien\tchien\tn. m.\t1.0\tchien\tn\tchien\t3\t\n");
        // The second row ends with a tab before the line break, and it must still give an entry.
        assertEquals("[chat,n n. m. 1.0, chien,n n. m. 1.0]",
                ids(SearchExportData.buildArrayFromListrec(rows, DIC_SearchResultField.getSearchResultFieldsForDIM())).toString());
    }

    @Test
    public void aClosedSessionOpensAgainAndOpenKeepsItsSession() throws Exception {
        dim.close(DEFS);
        // Once its session is closed, ensureInit throws instead of reopening it.
        assertThrows(DicManagerException.class, () -> dim.ensureInit(DEFS));
        dim.openWithPath(RuntimeEnvironment.getApplication().getFilesDir().getAbsolutePath() + "/html/", "main.xsl", DEFS);
        dim.ensureInit(DEFS);

        // close() with no argument closes the synonyms session too, as the next line checks.
        dim.close();
        assertThrows(DicManagerException.class, () -> dim.ensureInit(DIM_Session_Type.DIM_SYNS_SESSION));
        dim.open();
        dim.ensureInit(DEFS);
        // open() keeps its pages in the machine's temporary folder, where its style sheets are put.
        File html = new File(System.getProperty("java.io.tmpdir"), "Dixel 2014/html"), page = new File(html, "mydata0.html");
        html.mkdirs();
        // consultEntry transforms the entry with the session's style sheet from its HTML folder,
        // so the .xsl files must be copied there first.
        for (File f : new File(RuntimeEnvironment.getApplication().getFilesDir(), "html").listFiles((dir, name) -> name.endsWith(".xsl"))) {
            Files.copy(f.toPath(), new File(html, f.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        // Deleting any earlier page makes the check below prove that this call wrote it.
        page.delete();
        dim.consultEntry(DEFS, "chanter,v", "mydata0.html", 0, new DIM_CE_OPT[]{DIM_CE_OPT.DCE_OPT_DefsData}, null);
        assertTrue(page.exists());
    }

    @Test
    public void specialSearchFindsCanonsThatContainOrEndWithTheText() throws Exception {
        TreeSet<String> middle = new TreeSet<>(), end = new TreeSet<>();
        // These rows are compared by canon and nature, with no score.
        for (SearchExportData row : dim.specialSearch(DEFS, "ant", DIM_DSF_OPT.DSF_OPT_MiddleWordKind)) middle.add(row.getCanon() + "," + row.getNature());
        for (SearchExportData row : dim.specialSearch(DEFS, "tion", DIM_DSF_OPT.DSF_OPT_EndWordKind)) end.add(row.getCanon() + "," + row.getNature());
        assertEquals("[chanter,v, chantre,n, gérant,n]", middle.toString());
        assertEquals("[admonition,n, attention,n, conservation,n, conversation,n, domination,n, tentation,n]", end.toString());
        // With no match, specialSearch gives an empty array, unlike smartSearch.
        assertEquals(0, dim.specialSearch(DEFS, "xyz", DIM_DSF_OPT.DSF_OPT_EndWordKind).length);
    }

    @Test
    public void showPhonGivesAnExampleOfEachSoundOfTheLink() throws Exception {
        // The page's link is showPhon=ʃ,a; DicoFragment drops the commas.
        List<String> lines = new ArrayList<>();
        // Each line of showPhon's answer becomes one sound with its examples.
        for (FON_ExportPhonData phon : FON_ExportPhonData.retrievePhon(dim.showPhon("ʃa", FON_ShowPhonOption.ShPh_NO_OPT))) {
            // The sound is used as the message, so a failure names the sound that has no example.
            assertTrue(phon.getSound(), phon.getExample().length > 0);
            lines.add(phon.getSound() + " " + phon.getExample()[0]);
        }
        // The first example puts the letters that spell the sound in parentheses.
        assertEquals("[ʃ (ch)ien, a (a)rme]", lines.toString());
        // A sound no word of the dictionary has still gets a line with an example.
        assertEquals("ŋ\t(ŋ)\n", dim.showPhon("ŋ", FON_ShowPhonOption.ShPh_NO_OPT));
    }
}
