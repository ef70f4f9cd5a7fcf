package mivono.android.navigationsystem;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's own saved settings: where the application was installed, and switches such as
 * offline mode.
 */
public class ApplicationPreferences {
    private static final String PREFERENCES_NAME = "NavigationSystem";
    private static final String KEY_INSTALLATION_STORAGE = "applicationInstallationStorage";

    private final SharedPreferences preferences;

    /**
     * Absolute path of the installation directory, null until an installation succeeds.
     */
    public String applicationInstallationStorage;

    public ApplicationPreferences(Context context) {
        preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public void load() {
        applicationInstallationStorage = preferences.getString(KEY_INSTALLATION_STORAGE, null);
    }

    public void save() {
        preferences.edit().putString(KEY_INSTALLATION_STORAGE, applicationInstallationStorage).apply();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }
}
