/*
 * Immutable set of inputs for one search: query, location, country, bounds and category ids. Only
 * categoryIds is required. builder(query) presets it to an empty list, so build() succeeds even if
 * categories are never set.
 */
package com.valsaren.android.regular.search.v2;

import android.support.annotation.Nullable;

import com.google.auto.value.AutoValue;
import com.valsaren.android.regular.common.Bounds;

import java.util.Collections;
import java.util.List;

import navmiisdk.ValsarenControl;

@AutoValue
public abstract class SearchParams {
    /**
     * Presets an empty category list so build() does not fail on the one required property.
     */
    public static SearchParams.Builder builder(String query) {
        return new AutoValue_SearchParams.Builder()
                .setQuery(query)
                .setCategoryIds(Collections.emptyList());
    }

    @Nullable
    public abstract String getQuery();
    @Nullable
    public abstract ValsarenControl.MapCoord getLocation();
    @Nullable
    public abstract String getCountry();
    @Nullable
    public abstract Bounds getBounds();
    /**
     * Never null, unlike the other four getters.
     */
    public abstract List<String> getCategoryIds();

    @AutoValue.Builder
    public static abstract class Builder {
        public abstract Builder setQuery(String query);
        public abstract Builder setLocation(ValsarenControl.MapCoord location);
        public abstract Builder setCountry(String country);
        public abstract Builder setBounds(Bounds bounds);
        public abstract Builder setCategoryIds(List<String> categoryIds);

        public abstract SearchParams build();
    }
}
