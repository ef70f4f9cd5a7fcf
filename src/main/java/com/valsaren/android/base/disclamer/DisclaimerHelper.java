/*
 * Keeps disclaimer state in the private "disclaimer" SharedPreferences file: whether it was
 * accepted and the app version name last seen. isAppVersionChanged compares the installed version
 * name with the stored one. On a change it stores the new name and clears acceptance in one edit,
 * so isDisclaimerAccepted reports false until setIsDisclaimerAccepted(true) runs again.
 */
package com.valsaren.android.base.disclamer;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

public class DisclaimerHelper {
    private static final String DISCLAIMER_PREFERENCES_STRING = "disclaimer";
    private static final String DISCLAIMER_ACCEPTED_STRING = "accepted_disclaimer";
    private static final String DISCLAIMER_APP_VERSION_STRING = "disclaimer_version";

    private static final int DISCLAIMER_FIRST_START_INT = 0;

    public void setIsDisclaimerAccepted(Context context, boolean accepted) {
        SharedPreferences preferences = context.getSharedPreferences(DISCLAIMER_PREFERENCES_STRING, Context.MODE_PRIVATE);
        preferences.edit().putBoolean(DISCLAIMER_ACCEPTED_STRING, accepted).apply();
    }

    public boolean isDisclaimerFirstStart(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(
                DISCLAIMER_PREFERENCES_STRING,
                Context.MODE_PRIVATE
        );

        // Reads an int under the key equal to the file name; true when that int is absent or 0,
        // since 0 is also the default.
        return preferences.getInt(
                DISCLAIMER_PREFERENCES_STRING,
                DISCLAIMER_FIRST_START_INT
        ) == DISCLAIMER_FIRST_START_INT;
    }

    public boolean isDisclaimerAccepted(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(DISCLAIMER_PREFERENCES_STRING, Context.MODE_PRIVATE);
        return preferences.getBoolean(DISCLAIMER_ACCEPTED_STRING, false);
    }

    public boolean isAppVersionChanged(Context context) {
        String appVersion = "";
        try {
            appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // On lookup failure the version stays empty; it then matches the empty default, so no
            // change is reported and nothing is written.
            e.printStackTrace();
        }

        SharedPreferences preferences = context.getSharedPreferences(DISCLAIMER_PREFERENCES_STRING, Context.MODE_PRIVATE);
        if (appVersion.equals(preferences.getString(DISCLAIMER_APP_VERSION_STRING, ""))) {
            return false;
        } else {
            // The new version and the cleared flag go in one editor; apply updates the in-memory
            // values at once and writes to disk in the background.
            preferences.edit()
                    .putString(DISCLAIMER_APP_VERSION_STRING, appVersion)
                    .putBoolean(DISCLAIMER_ACCEPTED_STRING, false)
                    .apply();
            return true;
        }
    }
}
