/*
 * Holds the process-wide list of which SDK speech locales the installed engine can speak, along
 * with the locale currently chosen for speech. init takes ValsarenControl's locale tags, sorts
 * each one into the supported or the unsupported set by asking the engine, and logs the three
 * lists to analytics. Speaker checks locales with isSupportedLocale and records its choice through
 * setCurrentLocale. getCurrentLocale never returns null and falls back to DEFAULT_LOCALE.
 */
package com.valsaren.android.base.common.tts;

import android.speech.tts.TextToSpeech;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.valsaren.android.base.common.LocaleUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import navmiisdk.ValsarenControl;

import org.jetbrains.annotations.NotNull;

public class TTSHelper {
    public static final String TAG = "TTS1";

    /**
     * This is the fallback wherever no locale has been set or a requested one is unsupported, both
     * here and in Speaker.
     */
    public static Locale DEFAULT_LOCALE = Locale.ENGLISH;

    private Set<Locale> mSupportedLocales;

    private Set<Locale> unsupportedLocales;
    private Locale mCurrentLocale = DEFAULT_LOCALE;

    private static TTSHelper Instance;

    public static TTSHelper getInstance() {
        if (Instance == null) {
            Instance = new TTSHelper();
        }
        return Instance;
    }

    /**
     * Creates the instance if needed and then always runs init, so calling this again rebuilds
     * both locale sets.
     */
    public static void initInstance(TextToSpeech textToSpeech, ValsarenControl valsarenControl) {
        if (Instance == null) {
            Instance = new TTSHelper();
        }
        Instance.init(textToSpeech, valsarenControl);
    }

    private TTSHelper() {
        mSupportedLocales = new HashSet<>();
        unsupportedLocales = new HashSet<>();
    }

    /**
     * Passing null resets the current locale to the default.
     */
    void setCurrentLocale(Locale currentLocale) {
        mCurrentLocale = (currentLocale == null)
                ? DEFAULT_LOCALE
                : currentLocale;
    }

    public void init(TextToSpeech textToSpeech, ValsarenControl valsarenControl) {
        if (mSupportedLocales == null) {
            mSupportedLocales = new HashSet<>();
        }
        // The supported and unsupported sets are both cleared on each init.
        mSupportedLocales.clear();
        unsupportedLocales.clear();
        // The chosen locale is cleared even when no engine is given. In that case both sets stay
        // empty, so no locale counts as supported and getCurrentLocale returns the default.
        mCurrentLocale = null;

        if (textToSpeech == null) return;

        String[] locales = valsarenControl.getSupportedTextToSpeechLocales();
        for (String language : locales) {
            Locale locale = LocaleUtils.forLanguageTag(language);
            // isLanguageAvailable returns zero or a positive code when the language, country or
            // variant is available, and a negative code for missing data or no support.
            if (textToSpeech.isLanguageAvailable(locale) >= 0) {
                mSupportedLocales.add(locale);
            } else {
                unsupportedLocales.add(locale);
            }
        }

        // The SDK list strips ", " so ["en", "de"] is logged as "[ende]"; the other two lists
        // strip only spaces, giving "[en,de]".
        Answers.getInstance().logCustom(new CustomEvent(TAG)
                .putCustomAttribute("Sdk locales", Arrays.toString(
                        valsarenControl.getSupportedTextToSpeechLocales())
                        .replace(", ", ""))
                .putCustomAttribute("Supported locales", Arrays.toString(
                        getSupportedLocaleLanguages())
                        .replace(" ", ""))
                .putCustomAttribute("Unsupported locales", Arrays.toString(
                        getUnSupportedLocaleLanguages())
                        .replace(" ", "")));
    }

    public boolean isSupportedLocale(Locale locale) {
        return mSupportedLocales.contains(locale);
    }

    /**
     * The order follows HashSet iteration and is not stable from one init to the next.
     */
    public Locale[] getSupportedLocales() {
        Locale[] arr = new Locale[mSupportedLocales.size()];
        mSupportedLocales.toArray(arr);
        return arr;
    }

    /**
     * Gives the same content as getSupportedLocaleLanguages, using Locale.toString forms such as
     * "en_US" with an underscore.
     */
    public String[] getSdkSupportedLocaleLanguages() {
        List<String> languages = new ArrayList<>();
        for (Locale locale : mSupportedLocales) {
            languages.add(locale.toString());
        }
        String[] arr = new String[languages.size()];
        languages.toArray(arr);
        return arr;
    }

    public String[] getSupportedLocaleLanguages() {
        List<String> languages = new ArrayList<>();
        for (Locale locale : mSupportedLocales) {
            languages.add(locale.toString());
        }
        String[] arr = new String[languages.size()];
        languages.toArray(arr);
        return arr;
    }

    public String[] getUnSupportedLocaleLanguages() {
        List<String> languages = new ArrayList<>();
        for (Locale locale : unsupportedLocales) {
            languages.add(locale.toString());
        }
        String[] arr = new String[languages.size()];
        languages.toArray(arr);
        return arr;
    }

    /**
     * Display names are in the device's default locale, not in the speech locale.
     */
    public String[] getSupportedLocaleNames() {
        List<String> names = new ArrayList<>();
        for (Locale locale : mSupportedLocales) {
            names.add(locale.getDisplayName());
        }
        String[] arr = new String[names.size()];
        names.toArray(arr);
        return arr;
    }

    @NotNull
    public Locale getCurrentLocale() {
        // The lazy fallback guarantees a non-null result, which matches the @NotNull annotation.
        if (mCurrentLocale == null) {
            mCurrentLocale = DEFAULT_LOCALE;
        }
        return mCurrentLocale;
    }
}
