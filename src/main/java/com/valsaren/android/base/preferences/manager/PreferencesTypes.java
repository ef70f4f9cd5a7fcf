package com.valsaren.android.base.preferences.manager;

/**
 * Kind of a stored preference: a user setting, or other state kept in the same preferences.
 */
public enum PreferencesTypes {
    Settings,
    Others
}
