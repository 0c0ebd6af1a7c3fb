/*
 * Checks reshape against hand-computed presentation forms. It covers the contextual forms of
 * Arabic and Persian letters, the way non-joining letters, the zero-width non-joiner and vowel
 * marks affect joins, and the line reversal of method 1.
 */
package persian.entity;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

public class ReshapeTest {
	private final ResourceManager manager = ResourceManager.getInstance();

	/**
	 * ResourceManager is one shared instance, so without this reset the method set by one test
	 * would carry into the next.
	 */
	@After
	public void logicalOrder() {
		manager.setReshapeMethod(0);
	}

	@Test
	public void lettersTakeTheFormTheirNeighboursCallFor() {
		// beh alone, then initial, medial and final
		assertEquals("\uFE8F", manager.reshape("\u0628"));
		// The first beh has no letter before it and the last none after, so they take the initial
		// and final forms around the medial one.
		assertEquals("\uFE91\uFE92\uFE90", manager.reshape("\u0628\u0628\u0628"));
		// the Persian letters: initial pe, medial gaf, final che; initial keheh, final yeh
		assertEquals("\uFB58\uFB95\uFB7B", manager.reshape("\u067E\u06AF\u0686"));
		assertEquals("\uFB90\uFBFD", manager.reshape("\u06A9\u06CC"));
		// digits, Latin letters and spaces pass unchanged
		assertEquals("12 ab", manager.reshape("12 ab"));
	}

	@Test
	public void nonJoiningLettersAndTheNonJoinerEndAJoin() {
		// dal and zhe join the letter before them, never the one after
		assertEquals("\uFE91\uFEAA\uFE8F", manager.reshape("\u0628\u062F\u0628"));
		assertEquals("\uFE91\uFB8B\uFE8F", manager.reshape("\u0628\u0698\u0628"));
		// alef after dal joins nothing
		assertEquals("\uFEA9\uFE8D", manager.reshape("\u062F\u0627"));
		// The non-joiner counts as U, so both behs stand alone.
		assertEquals("\uFE8F\u200C\uFE8F", manager.reshape("\u0628\u200C\u0628"));
		// a vowel mark between two letters does not break their join
		assertEquals("\uFE91\u064E\uFE90", manager.reshape("\u0628\u064E\u0628"));
	}

	@Test
	public void methodOnePutsEachLineInVisualOrder() {
		manager.setReshapeMethod(1);
		// "beh dal 12 ab": the Persian word is reversed, each Latin or digit run keeps its order
		assertEquals("ab 12 \uFEAA\uFE91", manager.reshape("\u0628\u062F 12 ab"));
		// Each line is reversed by itself, and the newline stays between them.
		assertEquals("\uFE90\uFE91\n\uFEA9", manager.reshape("\u0628\u0628\n\u062F"));
	}
}
