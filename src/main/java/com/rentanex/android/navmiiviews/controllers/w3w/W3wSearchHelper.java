/*
 * Wraps a what3words engine with a fixed language to convert between three-word addresses and
 * coordinates and to search for suggestions. initSdk creates an on-device engine and registers a
 * helper for it with W3wSearchHelperProvider. If setup in the requested language throws, it falls
 * back to English, and it reports the outcome to an optional listener.
 */
package com.rentanex.android.navmiiviews.controllers.w3w;

import android.content.Context;
import android.support.annotation.Nullable;

import com.what3words.W3wEngines;
import com.what3words.javawrapper.Coordinates;
import com.what3words.javawrapper.IDeviceEngine;
import com.what3words.javawrapper.IEngine;
import com.what3words.javawrapper.Optional;
import com.what3words.javawrapper.SearchInputType;
import com.what3words.javawrapper.Suggestion;

import java.util.List;
import java.util.Set;

public class W3wSearchHelper {

    private final IEngine engine;
    private final String languageCode;

    public W3wSearchHelper(IEngine engine, String languageCode) {
        this.engine = engine;
        this.languageCode = languageCode;
    }

    @Nullable
    public W3wPosition findBy3WordsInSdk(final String words) {
        // Returns null when the engine finds no coordinates; the result keeps words exactly as
        // they were passed in.
        Optional<Coordinates> coordinatesOpt = engine.convertToCoordinates(words);
        return coordinatesOpt.isPresent() ? W3wPosition.create(words, coordinatesOpt.get()) : null;
    }

    @Nullable
    public W3wPosition get3WordsFromSdk(Coordinates centreLatLng) {
        Optional<String> threeWordAddr = engine.convertTo3WA(centreLatLng, getCurrentLanguage());
        return threeWordAddr.isPresent() ? W3wPosition.create(threeWordAddr.get(), centreLatLng) : null;
    }

    public List<Suggestion> getSuggestions(String text, Optional<Coordinates> focus) {
        return engine.search(text, getCurrentLanguage(), focus, SearchInputType.TEXT);
    }

    public Set<String> getAvailableLanguages() {
        return engine.availableLanguages();
    }

    public String getCurrentLanguage() {
        return languageCode;
    }

    public boolean isLanguageAvailable(final String language) {
        return getAvailableLanguages().contains(language);
    }

    public static void initSdk(final Context context, final String languageCodeOriginal, W3wInitializationListener listener) {
        try {
            IDeviceEngine engine = W3wEngines.newDeviceEngine(context,
                    languageCodeOriginal);
            // Constructing the provider stores the new helper in the provider's static field; the
            // provider object itself is then discarded.
            new W3wSearchHelperProvider(engine, languageCodeOriginal);
            if (listener != null){
                listener.onLoaded();
            }
        } catch (Exception e) {
            // A failure with any code other than "en" retries once with "en", and a failure with
            // "en" ends in onFailed. The recursion therefore goes at most one level deep.
            if (!languageCodeOriginal.equals("en")) {
                initSdk(context, "en", listener);
            } else {
                if (listener != null){
                    listener.onFailed();
                }
            }

        }
    }



    public interface W3wInitializationListener {
        void onLoaded();

        void onFailed();
    }

}
