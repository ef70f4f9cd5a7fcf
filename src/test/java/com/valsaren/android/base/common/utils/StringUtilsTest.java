/*
 * Checks the string helpers: case-insensitive search over any CharSequence, joining and splitting
 * that drop empty pieces only when their flag is true, and WordUtils capitalization, which raises
 * the first letter of each word and leaves the rest of the word as written.
 */
package com.valsaren.android.base.common.utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StringUtilsTest {

    @Test
    public void containsIgnoreCaseWorksOnAnyCharSequence() {
        assertTrue(StringUtils.containsIgnoreCase("Main Street", "STREET"));
        // The needle "n s" spans the space between two words, so the match runs across word
        // boundaries and on StringBuilder as well as String.
        assertTrue(StringUtils.containsIgnoreCase(new StringBuilder("Main Street"), new StringBuilder("n s")));
        assertFalse(StringUtils.containsIgnoreCase(new StringBuilder("Main"), new StringBuilder("Mains")));
        // A null needle gives false instead of an exception.
        assertFalse(StringUtils.containsIgnoreCase("abc", null));
    }

    @Test
    public void joinAndSplitDropEmptyPiecesOnlyWhenAsked() {
        // With the flag true, both the empty string and null are skipped; with it false, an empty
        // piece still gets its separators, so two separators appear in a row.
        assertEquals("a, b", StringUtils.join(", ", true, "a", "", null, "b"));
        assertEquals("a, , b", StringUtils.join(", ", false, "a", "", "b"));
        // Each piece is trimmed before the empty check, so the blank between the commas counts as
        // empty and "b " becomes "b".
        assertEquals(Arrays.asList("a", "b"), StringUtils.splitWithTrimming("a, , b ", ",", true));
        assertEquals(Arrays.asList("a", "", "b"), StringUtils.splitWithTrimming("a, , b ", ",", false));
    }

    @Test
    public void capitalizeChangesOnlyFirstLettersOfWords() {
        assertEquals("I Am FINE", WordUtils.capitalize("i am FINE"));
        // With '.' as the only delimiter, a space no longer starts a word: "aM" stays as it is,
        // and only the first letter and the letter after the dot are raised.
        assertEquals("I aM.Fine", WordUtils.capitalize("i aM.fine", new char[]{'.'}));
        // An empty delimiter array means no word starts anywhere, so not even the first letter is
        // raised.
        assertEquals("abc", WordUtils.capitalize("abc", new char[0]));
    }
}
