/*
 * Tests word lookup, with the engine started before each test. createWord is checked on an
 * inflected form, on a word picked inside a sentence by its start and length, and on an unknown
 * word. Random words must meet the menu's rules and give back the same canon when looked up again.
 */
package com.cyvolix.dixel.classes_support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cyvolix.dixel.application.DixelApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MotTest {

    @Before
    public void startEngine() {
        ((DixelApplication) RuntimeEnvironment.getApplication()).initializeMTNJ();
    }

    @Test
    public void createWordGivesTheEntryOfAnInflectedFormAndOfAWordInContext() {
        Mot aimees = Mot.createWord("aimées");
        // The id joins the canon and the nature with a comma.
        assertEquals("aimer,v aimer v. tr. v", aimees.getId() + " " + aimees.getCanon() + " " + aimees.getLabelNature() + " " + aimees.getNature());
        // A double-click on "ferme": the word before it tells the homographs apart.
        assertEquals("ferme,n", Mot.createWord("va à la ferme", 8, 5).getId());
        // Offset 3 and length 5 pick "ferme" in "je ferme"; the pronoun before it gives the verb.
        assertEquals("fermer,v", Mot.createWord("je ferme", 3, 5).getId());
        Mot inconnu = Mot.createWord("zorglub");
        // An unknown word keeps its own text as both id and canon.
        assertEquals("zorglub zorglub", inconnu.getId() + " " + inconnu.getCanon());
    }

    @Test
    public void randomWordsAreDictionaryWordsTheMenuCanShow() {
        for (int i = 0; i < 20; i++) {
            Mot mot = Mot.getRandomMot();
            assertTrue(mot.getCanon(), mot.getCanon().length() > 3 && Character.isLowerCase(mot.getCanon().charAt(0)));
            // Looking the canon up again must return the same canon.
            assertEquals(mot.getCanon(), Mot.createWord(mot.getCanon()).getCanon());
        }
    }
}
