// Replacement of the what3words wrapper's W3wEngines (the wrapper is not served). Its device
// engine names each square of 1/40000 degree (about 3 m) by three made-up words of three
// syllables each, and reads such an address back to the square's centre, without network.
package com.what3words;

import android.content.Context;

import com.what3words.javawrapper.Coordinates;
import com.what3words.javawrapper.IDeviceEngine;
import com.what3words.javawrapper.Optional;
import com.what3words.javawrapper.SearchInputType;
import com.what3words.javawrapper.Suggestion;

import java.util.Collections;
import java.util.List;
import java.util.Set;

public final class W3wEngines {
    private static final String LANGUAGE = "en";

    private W3wEngines() {
    }

    /**
     * @throws IllegalArgumentException for a language the engine has no words for
     */
    public static IDeviceEngine newDeviceEngine(Context context, String language) {
        if (!LANGUAGE.equals(language)) {
            throw new IllegalArgumentException("no words for language " + language);
        }
        return new DeviceEngine();
    }

    private static final class DeviceEngine implements IDeviceEngine {
        private static final String CONSONANTS = "bcdfghjklmnprstvwxyz";
        private static final String VOWELS = "aeiou";
        private static final long CELLS_PER_DEGREE = 40000;
        private static final long LNG_CELLS = 360 * CELLS_PER_DEGREE;
        private static final long LAT_CELLS = 180 * CELLS_PER_DEGREE;
        private static final long WORDS = 1000000; // 100 syllables, three per word

        /**
         * The language argument is ignored: this stub always answers from its one made-up word
         * list, whereas the what3words API gives the address in the language asked for.
         */
        @Override
        public Optional<String> convertTo3WA(Coordinates c, String language) {
            if (Math.abs(c.lat) > 90 || Math.abs(c.lng) > 180) {
                return Optional.absent();
            }
            long lat = Math.min(LAT_CELLS - 1, (long) Math.floor((c.lat + 90) * CELLS_PER_DEGREE));
            long lng = (long) Math.floor((c.lng + 180) * CELLS_PER_DEGREE) % LNG_CELLS;
            long n = lat * LNG_CELLS + lng;
            return Optional.of(word(n / WORDS / WORDS) + "." + word(n / WORDS % WORDS) + "." + word(n % WORDS));
        }

        @Override
        public Optional<Coordinates> convertToCoordinates(String words) {
            String[] parts = words.trim().toLowerCase().split("\\.");
            long n = 0;
            if (parts.length != 3) {
                return Optional.absent();
            }
            for (String part : parts) {
                long w = index(part);
                if (w < 0) {
                    return Optional.absent();
                }
                n = n * WORDS + w;
            }
            if (n >= LAT_CELLS * LNG_CELLS) {
                return Optional.absent();
            }
            return Optional.of(new Coordinates((n / LNG_CELLS + 0.5) / CELLS_PER_DEGREE - 90,
                    (n % LNG_CELLS + 0.5) / CELLS_PER_DEGREE - 180));
        }

        /**
         * A whole address gives its one square; anything else gives nothing.
         */
        @Override
        public List<Suggestion> search(String text, String language, Optional<Coordinates> focus, SearchInputType type) {
            Optional<Coordinates> c = convertToCoordinates(text);
            if (!c.isPresent()) {
                return Collections.emptyList();
            }
            // Language, focus and input type are ignored here, and no nearest place or country
            // code is given, whereas what3words suggestions rank by focus and carry both.
            return Collections.singletonList(new Suggestion(text.trim().toLowerCase(), c.get(),
                    Optional.<String>absent(), ""));
        }

        @Override
        public Set<String> availableLanguages() {
            return Collections.singleton(LANGUAGE);
        }

        private static String word(long w) {
            StringBuilder sb = new StringBuilder();
            for (long d = WORDS / 100; d > 0; d /= 100) {
                int s = (int) (w / d % 100);
                sb.append(CONSONANTS.charAt(s / 5)).append(VOWELS.charAt(s % 5));
            }
            return sb.toString();
        }

        // the number of a word, -1 if it is not one
        private static long index(String word) {
            if (word.length() != 6) {
                return -1;
            }
            long w = 0;
            for (int i = 0; i < 6; i += 2) {
                int c = CONSONANTS.indexOf(word.charAt(i));
                int v = VOWELS.indexOf(word.charAt(i + 1));
                if (c < 0 || v < 0) {
                    return -1;
                }
                w = w * 100 + c * 5 + v;
            }
            return w;
        }
    }
}
