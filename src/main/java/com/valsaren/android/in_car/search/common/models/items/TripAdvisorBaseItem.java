package com.valsaren.android.in_car.search.common.models.items;

import com.valsaren.android.in_car.search.trip_advisor.TripAdvisorBaseView;
import com.valsaren.android.in_car.search.trip_advisor.TripAdvisorSearchElementViewType;

/**
 * One row of a TripAdvisor search: the view type selects its view and bindView fills it.
 */
public abstract class TripAdvisorBaseItem {

    public abstract void bindView(TripAdvisorBaseView view);

    public abstract TripAdvisorSearchElementViewType getViewType();
}
