/*
 * Category row of a TripAdvisor search. It holds the category type, a string resource for its
 * title and a drawable for its icon. It binds both into a TripAdvisorBaseView and always reports
 * the CATEGORY view type, which selects the view it is shown in.
 */
package com.valsaren.android.in_car.search.common.models.items;

import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;

import com.valsaren.android.in_car.search.common.models.holders.TripAdvisorSearchHolder;
import com.valsaren.android.in_car.search.trip_advisor.TripAdvisorBaseView;
import com.valsaren.android.in_car.search.trip_advisor.TripAdvisorSearchElementViewType;

/**
 * A TripAdvisor category to search in (hotels, restaurants, things to do).
 */
public class TripAdvisorCategoryItem extends TripAdvisorBaseItem {

    private final TripAdvisorSearchHolder.TripAdvisorTypes type;
    @StringRes
    private final int searchName;
    @DrawableRes
    private final int icon;

    public TripAdvisorCategoryItem(TripAdvisorSearchHolder.TripAdvisorTypes type, @StringRes int searchName, @DrawableRes int icon) {
        this.type = type;
        this.searchName = searchName;
        this.icon = icon;
    }

    @Override
    public void bindView(TripAdvisorBaseView view) {
        view.setIcon(icon);
        // The title resource is resolved through the view's resources at bind time, so the stored
        // id must name a string resource.
        view.setTitle(view.getResources().getString(searchName));
    }

    @Override
    public TripAdvisorSearchElementViewType getViewType() {
        return TripAdvisorSearchElementViewType.CATEGORY;
    }

    /**
     * Returns the category type given at construction, which is all that tells one category row
     * from another apart from its title and icon.
     */
    public TripAdvisorSearchHolder.TripAdvisorTypes getType() {
        return type;
    }
}
