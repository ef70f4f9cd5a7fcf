package com.valsaren.android.base.common.utils;

/**
 * Operations on Strings that contain words.
 *
 */
public class WordUtils
{

    /**
     * Capitalizes all the whitespace separated words in a String.
     * Only the first letter of each word is changed.
     * <p/>
     * Whitespace is defined by {@link Character#isWhitespace(char)}.
     * A <code>null</code> input String returns <code>null</code>.
     * Capitalization uses the Unicode title case, normally equivalent to
     * upper case.
     * <p/>
     * WordUtils.capitalize(null)      = null
     * WordUtils.capitalize("")        = ""
     * WordUtils.capitalize("i am FINE")  = "I Am FINE"
     *
     * @param str the String to capitalize, may be null
     * @return capitalized String, <code>null</code> if null String input
     */
    public static String capitalize(String str)
    {
        return capitalize(str, null);
    }

    /**
     * Capitalizes all the delimiter separated words in a String.
     * Only the first letter of each word is changed.
     * <p/>
     * The delimiters represent a set of characters understood to separate words.
     * The first string character and the first non-delimiter character after a
     * delimiter will be capitalized.
     * <p/>
     * A <code>null</code> input String returns <code>null</code>.
     * Capitalization uses the Unicode title case, normally equivalent to
     * upper case.
     * <p/>
     * WordUtils.capitalize(null, *)            = null
     * WordUtils.capitalize("", *)              = ""
     * WordUtils.capitalize(*, new char[0])     = *
     * WordUtils.capitalize("i am fine", null)  = "I Am Fine"
     * WordUtils.capitalize("i aM.fine", {'.'}) = "I aM.Fine"
     *
     * @param str        the String to capitalize, may be null
     * @param delimiters set of characters to determine capitalization, null means whitespace
     * @return capitalized String, <code>null</code> if null String input
     */
    public static String capitalize(String str, char[] delimiters)
    {
        // An empty delimiter array means no word boundaries, so the input is returned unchanged.
        // Null delimiters mean whitespace.
        if (str == null || str.length() == 0 || (delimiters != null && delimiters.length == 0))
        {
            return str;
        }
        int strLen = str.length();
        StringBuffer buffer = new StringBuffer(strLen);
        // Starts true so the first character is capitalized even with no preceding delimiter.
        boolean capitalizeNext = true;
        for (int i = 0; i < strLen; i++)
        {
            char ch = str.charAt(i);
            if (isDelimiter(ch, delimiters))
            {
                buffer.append(ch);
                // Runs of delimiters keep the flag set. Only the first non-delimiter after them is
                // changed.
                capitalizeNext = true;
            } else if (capitalizeNext)
            {
                // Title case differs from upper case for some digraph characters, where only the
                // first part is raised.
                buffer.append(Character.toTitleCase(ch));
                capitalizeNext = false;
            } else
            {
                // Characters inside a word are never changed, so "FINE" stays "FINE".
                buffer.append(ch);
            }
        }
        return buffer.toString();
    }

    /**
     * <p>Is the character a delimiter?</p>
     *
     * @param ch         the character to check
     * @param delimiters the delimiters
     * @return true if it is a delimiter
     */
    private static boolean isDelimiter(final char ch, final char[] delimiters)
    {
        // A null array falls back to Character.isWhitespace.
        if (delimiters == null)
        {
            return Character.isWhitespace(ch);
        }
        for (final char delimiter : delimiters)
        {
            if (ch == delimiter)
            {
                return true;
            }
        }
        return false;
    }

}
