/*
 * Static helpers for locales: building a Locale from a tag, reading one string resource in a
 * chosen locale, and mapping a two-letter country code to three letters.
 */
package com.valsaren.android.base.common;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.support.annotation.NonNull;

import java.util.Locale;
import java.util.MissingResourceException;

public class LocaleUtils {

    /**
     * return locale for passed language tag
     */

    @SuppressWarnings("deprecation")
    public static Locale forLanguageTag(String languageTag) {
        // Locale.forLanguageTag exists from API 21. Before that, the whole tag is passed as the
        // language argument of the Locale constructor, with no region split out.
        if (Build.VERSION.SDK_INT >= 21) {
            return Locale.forLanguageTag(languageTag);
        } else {
            return new Locale(languageTag);
        }
    }

    /**
     * load locale string resource
     */
    public static String getLocaleStringResource(Locale locale, int stringId, Context context) {
        String result;

        // From API 17, a copied Configuration and a derived context are used, so the app's shared
        // Resources are never changed.
        if (Build.VERSION.SDK_INT >= 17) {
            // update with 4.2 APIs
            Configuration config = new Configuration(context.getResources().getConfiguration());
            config.setLocale(locale);  // API 17+ only.

            context = context.createConfigurationContext(config);
            result = context.getText(stringId).toString();
        } else {
            // old APIs
            Resources resources = context.getResources();
            Configuration config = resources.getConfiguration();
            // Before API 17, the shared configuration is switched to the requested locale, read
            // and then restored. Between the two updateConfiguration calls, other reads of these
            // Resources see the temporary locale.
            Locale originalLocale = config.locale;
            config.locale = locale;
            resources.updateConfiguration(config, null);
            result = resources.getString(stringId);
            config.locale = originalLocale;
            resources.updateConfiguration(config, null);
        }

        return result;
    }

    /**
     * translate 2 letter ISO country code to 3 letter ISO country code
     */
    @NonNull
    public static String iso2ToIso3Code(@NonNull String code) {
        // Unknown codes make getISO3Country throw MissingResourceException, and the method then
        // returns the empty string; for example "GB" gives "GBR".
        String iso3 = "";
        Locale loc = new Locale("", code);
        try {
            iso3 = loc.getISO3Country();
        } catch (MissingResourceException ignored) {
            return iso3;
        }
        return iso3;
    }
}
