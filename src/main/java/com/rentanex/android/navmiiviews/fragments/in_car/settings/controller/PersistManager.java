package com.rentanex.android.navmiiviews.fragments.in_car.settings.controller;

import android.content.SharedPreferences;

/**
 * Reads and writes one preference value, typed, with its default.
 */
public interface PersistManager {

    void setSharedPreferences(SharedPreferences sharedPreferences);

    void setDefaultValue(String defaultValue);

    String getStringDefaultValue();

    int getIntDefaultValue();

    float getFloatDefaultValue();

    boolean getBooleanDefaultValue();

    String getPersistedString();

    String getPersistedString(String defaultValue);

    boolean persistString(String value);

    int getPersistedInt();

    int getPersistedInt(int defaultValue);

    boolean persistInt(int value);

    boolean getPersistedBoolean();

    boolean getPersistedBoolean(boolean defaultValue);

    boolean persistBoolean(boolean value);

    float getPersistedFloat();

    float getPersistedFloat(float defaultValue);

    boolean persistFloat(float value);
}
