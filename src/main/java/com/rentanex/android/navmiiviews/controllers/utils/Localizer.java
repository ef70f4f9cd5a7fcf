/*
 * Resolves user-facing text from Android string resources, either by resource id or by finding a
 * resource whose name equals a given string. When no such resource exists it returns a fallback.
 * Country names are looked up by a resource name built from a territory code.
 */
package com.rentanex.android.navmiiviews.controllers.utils;

import android.content.Context;
import android.support.annotation.StringRes;
import android.text.TextUtils;

import org.jetbrains.annotations.NotNull;

public class Localizer {

    public static final String COUNTRY_STRING_RES_PATH = "CLDR.LocaleDisplayNames.Territories.%1$s";

    Context mContext;

    public Localizer(@NotNull Context context) {
        mContext = context;
    }

    public String getString(@StringRes int stringId) {
        return mContext.getString(stringId);
    }

    public String getString(String key) {
        return getStringOrValue(key, "");
    }

    public String getStringOrValue(String value) {
        return getStringOrValue(value, value);
    }

    /**
     * getIdentifier returns 0 when no resource matches. A miss, a null context, an empty value or
     * a failing getString therefore all yield def.
     */
    public String getStringOrValue(String value, String def) {
        if (mContext != null && !TextUtils.isEmpty(value)) {
            int id = mContext.getResources().getIdentifier(value, "string", mContext.getPackageName());
            if (id > 0) {
                try {
                    return mContext.getString(id);
                } catch (Exception ignored) {

                }
            }
        }
        return def;
    }

    /**
     * For "de" the resource name is CLDR.LocaleDisplayNames.Territories.DE. A missing resource
     * gives an empty string.
     */
    public String getCountryName(String code) {
        if (code == null) {
            return "";
        }
        return getString(String.format(COUNTRY_STRING_RES_PATH, code.toUpperCase()));
    }
}
