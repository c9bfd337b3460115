/*
 * Checks AllWordsManager.easyMatch, which tests spoken text against a list of candidates.
 */
package com.evnevia.ArabicGreetingVoice.WordInfo;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class AllWordsManagerTest {

	@Test
	public void easyMatchIgnoresCaseSpacesAndQuestionMarks() {
		assertTrue(AllWordsManager.easyMatch("What's up ?", Arrays.asList("no", "WHAT'S UP")));
		assertTrue(AllWordsManager.easyMatch("مع السلامة", Arrays.asList("معالسلامة")));
		// Only the first argument's question mark is dropped: a candidate ending in ? does not
		// match, and an empty list never matches.
		assertFalse(AllWordsManager.easyMatch("Hello", Arrays.asList("Hallo", "Hello?")));
		assertFalse(AllWordsManager.easyMatch("Hello", Collections.<String>emptyList()));
	}
}
