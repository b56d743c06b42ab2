/*
 * Walks each ANAGRAM constant of NomsJeux over seven cells, from its position by its deltas
 * through nextPosition. It checks that the walks give 16 distinct cell lists, one of them the
 * cells from 0 in steps of 7.
 */
package com.cyvolix.dixel.jeux.accueil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class NomsJeuxTest {

	@Test
	public void anagramCanLieOnEachRowEachColumnAndBothDiagonals() {
		Set<String> places = new HashSet<String>();
		for (NomsJeux n : NomsJeux.ANAGRAM) {
			int[] cases = new int[7];
			int pos = n.getPosition();
			// Each line is seven cells long, and the position after the seventh cell is never
			// used.
			for (int i = 0; i < 7; i++) {
				cases[i] = pos;
				pos = NomsJeux.nextPosition(pos, n.getDeltaX(), n.getDeltaY());
			}
			places.add(Arrays.toString(cases));
		}

		// The set drops duplicates, so 16 counts distinct lines, not constants.
		assertEquals(16, places.size());
		assertTrue(places.contains("[0, 7, 14, 21, 28, 35, 42]"));
	}
}
