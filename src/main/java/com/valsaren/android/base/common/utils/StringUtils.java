package com.valsaren.android.base.common.utils;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StringUtils
{

    /**
     * <p>Case insensitive check if a CharSequence contains a sequence of characters.
     * Nulls are handled without exceptions. The comparison is case insensitive.</p>
     *
     * <pre>
     * StringUtils.containsIgnoreCase(null, *)        = false
     * StringUtils.containsIgnoreCase(*, null)        = false
     * StringUtils.containsIgnoreCase("", "")         = true
     * StringUtils.containsIgnoreCase("abc", "")      = true
     * StringUtils.containsIgnoreCase("abc", "a")     = true
     * StringUtils.containsIgnoreCase("abc", "z")     = false
     * StringUtils.containsIgnoreCase("abc", "A")     = true
     * StringUtils.containsIgnoreCase("abc", "Z")     = false
     * </pre>
     *
     * @param str       the CharSequence to check, may be null
     * @param searchStr the CharSequence to find, may be null
     * @return {@code true} if the CharSequence contains the search CharSequence irrespective of
     *         case or false if not or {@code null} string input
     */
    public static boolean containsIgnoreCase(final CharSequence str, final CharSequence searchStr)
    {
        if (str == null || searchStr == null)
        {
            return false;
        }
        final int len = searchStr.length();
        // Negative when searchStr is longer, so the loop never runs and false is returned. An
        // empty searchStr matches at index 0.
        final int max = str.length() - len;
        for (int i = 0; i <= max; i++)
        {
            if (regionMatches(str, true, i, searchStr, 0, len))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Implementation of regionMatches for CharSequence.
     *
     * @param cs         the {@code CharSequence} to be processed
     * @param ignoreCase whether or not to be case insensitive
     * @param thisStart  the index to start on the {@code cs} CharSequence
     * @param substring  the {@code CharSequence} to be looked for
     * @param start      the index to start on the {@code substring} CharSequence
     * @param length     character length of the region
     * @return whether the region matched
     */
    private static boolean regionMatches(final CharSequence cs, final boolean ignoreCase, final int thisStart, final CharSequence substring, final int start, final int length)
    {
        // Both Strings: String.regionMatches does the comparison.
        if (cs instanceof String && substring instanceof String)
        {
            return ((String) cs).regionMatches(ignoreCase, thisStart, (String) substring, start, length);
        } else
        {
            int index1 = thisStart;
            int index2 = start;
            int tmpLen = length;

            // No bounds check here. Callers must keep thisStart + length within cs and start +
            // length within substring.
            while (tmpLen-- > 0)
            {
                final char c1 = cs.charAt(index1++);
                final char c2 = substring.charAt(index2++);

                if (c1 == c2)
                {
                    continue;
                }

                if (!ignoreCase)
                {
                    return false;
                }

                // Both directions are checked because some characters' upper- and lower-case
                // mappings do not round-trip.
                if (Character.toUpperCase(c1) == Character.toUpperCase(c2) ||                Character.toLowerCase(c1) == Character.toLowerCase(c2))
                {
                    continue;
                }
                return false;
            }
        }
        return true;
    }

    /**
     * With skipEmpty, null and empty pieces are dropped and separators appear only between kept
     * pieces. "a", "", "b" joined with ", " gives "a, b".
     */
    public static String join(CharSequence separator, final boolean skipEmpty, String... pieces)
    {
        return join(separator, skipEmpty, Arrays.asList(pieces));
    }

    public static String join(CharSequence separator, final boolean skipEmpty, Iterable<? extends CharSequence> pieces)
    {
        StringBuilder stringBuilder = new StringBuilder();
        boolean isFirst = true;
        for (CharSequence piece : pieces)
        {
            // Without skipEmpty, a null piece is appended by StringBuilder as "null".
            if (!skipEmpty || !TextUtils.isEmpty(piece))
            {
                if (isFirst)
                {
                    isFirst = false;
                } else
                {
                    stringBuilder.append(separator);
                }

                stringBuilder.append(piece);
            }
        }

        return stringBuilder.toString();
    }

    /**
     * The delimiter is a regex, and String.split drops trailing empty parts. "a, ,b" split on ","
     * with skipEmpty gives [a, b]. The list is mutable.
     */
    public static List<String> splitWithTrimming(@NonNull String source, @NonNull final String delimiterRegex,
                                                 final boolean skipEmpty)
    {
        String[] parts = source.split(delimiterRegex);
        List<String> result = new ArrayList<>(parts.length);

        for (String p : parts)
        {
            p = p.trim();

            if (skipEmpty && p.isEmpty())
            {
                continue;
            }

            result.add(p);
        }

        return result;
    }

    /**
     * An empty string is replaced too, not only null.
     */
    public static String defaultIfEmpty(@Nullable String value, @NonNull String defaultValue)
    {
        return TextUtils.isEmpty(value) ? defaultValue : value;
    }

    public static String defaultString(@Nullable String value)
    {
        return value == null? "" : value;
    }
}
