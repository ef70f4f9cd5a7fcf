/*
 * Describes the options for the in-app store fragment and writes them into an Android Bundle under
 * the public KEY_ constants, which readers of the bundle must use too. builder() returns a builder
 * with every property already set, so callers override only what they need and build() never
 * reports a missing property. The concrete subclass and its builder supply the getters and
 * setters.
 */
package com.valsaren.android.base.inappstore;

import android.os.Bundle;

import com.google.auto.value.AutoValue;

@AutoValue
@SuppressWarnings("WeakerAccess")
public abstract class FragmentOptions {

    /**
     * Bundle keys written by toBundle; each pairs with the getter of the matching name.
     */
    public static final String KEY_TITLE = "title";
    public static final String KEY_ENABLE_SEARCH = "enable_search";
    public static final String KEY_SEARCH_DELAY = "search_delay";
    public static final String KEY_SHOW_RESTORE_BUTTON = "show_restore_button";
    public static final String KEY_SHOW_CHANGE_STORAGE_BUTTON = "show_change_storage_button";
    public static final String KEY_START_REFRESH = "start_refresh";
    public static final String KEY_HIDE_MAPS_INCLUDED_IN_BUNDLES = "hide_maps_included_in_bundles";

    public abstract String getTitle();

    public abstract boolean getSearchEnabled();

    public abstract int getSearchDelay();

    public abstract boolean getShowRestoreButton();

    public abstract boolean getShowChangeStorageButton();

    public abstract boolean getStartRefresh();

    public abstract boolean getHideMapsIncludedInBundles();

    /**
     * Defaults are an empty title, search on, a delay of -1 (which toBundle leaves out) and every
     * other flag false.
     */
    public static Builder builder() {
        return new AutoValue_FragmentOptions.Builder()
                .setTitle("")
                .setSearchEnabled(true)
                .setSearchDelay(-1)
                .setShowRestoreButton(false)
                .setShowChangeStorageButton(false)
                .setStartRefresh(false)
                .setHideMapsIncludedInBundles(false);
    }

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_TITLE, getTitle());
        bundle.putBoolean(KEY_ENABLE_SEARCH, getSearchEnabled());
        // A negative delay, such as the default -1, writes no KEY_SEARCH_DELAY entry at all, so a
        // reader sees the key as absent rather than negative; a delay of 0 is still written.
        if (getSearchDelay() >= 0) {
            bundle.putInt(KEY_SEARCH_DELAY, getSearchDelay());
        }
        bundle.putBoolean(KEY_SHOW_RESTORE_BUTTON, getShowRestoreButton());
        bundle.putBoolean(KEY_SHOW_CHANGE_STORAGE_BUTTON, getShowChangeStorageButton());
        bundle.putBoolean(KEY_START_REFRESH, getStartRefresh());
        bundle.putBoolean(KEY_HIDE_MAPS_INCLUDED_IN_BUNDLES, getHideMapsIncludedInBundles());
        return bundle;
    }

    /**
     * Each setter returns the builder for chaining, and build() turns the collected values into an
     * instance.
     */
    public abstract static class Builder {

        public abstract Builder setTitle(String title);

        public abstract Builder setSearchEnabled(boolean enabled);

        public abstract Builder setSearchDelay(int delay);

        public abstract Builder setShowRestoreButton(boolean show);

        public abstract Builder setShowChangeStorageButton(boolean show);

        public abstract Builder setStartRefresh(boolean refresh);

        public abstract Builder setHideMapsIncludedInBundles(boolean hide);

        public abstract FragmentOptions build();
    }

}
