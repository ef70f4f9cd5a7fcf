package com.rentanex.android.navmiiviews.fragments.in_car.settings.page;

import com.rentanex.android.navmiiviews.fragments.in_car.InCarBaseMenuFragment;
import com.rentanex.android.navmiiviews.fragments.in_car.settings.controller.PreferenceBuilder;
import com.rentanex.android.navmiiviews.fragments.in_car.settings.controller.ScreenFactory;

/**
 * One page of in-car settings: the rows it holds, and the screen that shows them.
 */
public interface PreferencePage {

    /**
     * A new builder holding the page's rows.
     */
    PreferenceBuilder builder();

    ScreenFactory<InCarBaseMenuFragment> screenFactory();
}
