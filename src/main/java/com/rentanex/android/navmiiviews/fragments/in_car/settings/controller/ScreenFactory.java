package com.rentanex.android.navmiiviews.fragments.in_car.settings.controller;

import android.content.SharedPreferences;

/**
 * Makes the screen that a preference row opens, over the preferences of the row's page.
 */
public interface ScreenFactory<T> {

    T createScreen(SharedPreferences sharedPreferences);
}
