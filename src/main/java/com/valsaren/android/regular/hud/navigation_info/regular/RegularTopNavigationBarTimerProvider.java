package com.valsaren.android.regular.hud.navigation_info.regular;

/**
 * The one timer that the navigation bars share, so that the phone's top bar and the in-car left
 * bar switch their time and distance together.
 */
public class RegularTopNavigationBarTimerProvider {

    private static RegularTopNavigationBarTimer sTimer;

    public static synchronized RegularTopNavigationBarTimer getInstance() {
        if (sTimer == null) {
            sTimer = new RegularTopNavigationBarTimer();
        }
        return sTimer;
    }
}
