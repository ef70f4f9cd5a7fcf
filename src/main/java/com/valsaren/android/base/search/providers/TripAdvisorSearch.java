/*
 * Asks TripAdvisor for places of the current category around the request's position and hands the
 * resulting call to RetrofitRequest. One service is built on the first request of any instance and
 * is then shared by all of them through a static field. setTripAdvisorType changes the category
 * between requests, and each request reads the category at the moment it is sent.
 */
package com.valsaren.android.base.search.providers;

import android.support.annotation.NonNull;

import com.valsaren.android.base.common.utils.LocationFormatter;
import com.valsaren.android.base.search.RetrofitRequest;
import com.valsaren.android.base.search.SearchProvider;
import com.valsaren.android.in_car.search.common.models.holders.TripAdvisorSearchHolder;

import java.text.NumberFormat;
import java.util.Locale;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Search provider for TripAdvisor places of one category around the request's position; the
 * query text is not used.
 */
public class TripAdvisorSearch extends SearchProvider {

    private static final String BASE_URL = "https://api.tripadvisor.com";
    private static final String KEY = "YOUR_TRIPADVISOR_KEY";
    /**
     * Shared by all instances; created on the first request of any of them.
     */
    private static TripAdvisorSearchService sSearchService;

    /**
     * Writes the coordinates that go into the latLon path segment.
     */
    private final NumberFormat format = LocationFormatter.createNumberFormatForUrls();
    /**
     * Read on each request, so a change takes effect on the next search.
     */
    private TripAdvisorSearchHolder.TripAdvisorTypes mType;

    public TripAdvisorSearch(TripAdvisorSearchHolder.TripAdvisorTypes type) {
        mType = type;
    }

    public void setTripAdvisorType(TripAdvisorSearchHolder.TripAdvisorTypes type) {
        mType = type;
    }

    @Override
    protected void performRequest(@NonNull SearchRequest request) {
        if (sSearchService == null) {
            sSearchService = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build().create(TripAdvisorSearchService.class);
        }
        // The position fills the first path segment as "lat,lon" and mType's text fills the
        // category segment. The lang parameter carries the device's language code, such as "en".
        RetrofitRequest.performRetrofitRequest(request, sSearchService.searchNearby(
                format.format(request.getLat()) + "," + format.format(request.getLon()),
                mType.getString(), Locale.getDefault().getLanguage(), KEY));
    }
}
