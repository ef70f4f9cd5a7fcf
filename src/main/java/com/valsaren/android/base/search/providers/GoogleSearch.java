/*
 * Sends each search request to Google's place text search and hands the resulting call to
 * RetrofitRequest, which delivers the answer back to the request. The Retrofit service is built on
 * the first request and then kept for this instance. The position goes out as text written with a
 * number format meant for URLs.
 */
package com.valsaren.android.base.search.providers;

import android.support.annotation.NonNull;

import com.valsaren.android.base.common.utils.LocationFormatter;
import com.valsaren.android.base.search.RetrofitRequest;
import com.valsaren.android.base.search.SearchProvider;

import java.text.NumberFormat;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Search provider for Google places near the request's position, made with the SDK's Google API
 * key.
 */
public class GoogleSearch extends SearchProvider {

    /**
     * The service's absolute path is resolved against this root.
     */
    private static final String BASE_URL = "https://maps.googleapis.com";

    /**
     * Sent as the key parameter of every request this instance makes.
     */
    private final String mApiKey;
    /**
     * Writes the latitude and longitude for the location parameter.
     */
    private final NumberFormat format = LocationFormatter.createNumberFormatForUrls();
    private GoogleSearchService mSearchService;

    public GoogleSearch(String apiKey) {
        mApiKey = apiKey;
    }

    @Override
    protected void performRequest(@NonNull SearchRequest request) {
        // Built only once per instance, on first use; every later request reuses it.
        if (mSearchService == null) {
            mSearchService = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build().create(GoogleSearchService.class);
        }
        // The location is sent as "lat,lon", latitude first.
        RetrofitRequest.performRetrofitRequest(request, mSearchService.textSearch(request.getQuery(),
                format.format(request.getLat()) + "," + format.format(request.getLon()), mApiKey));
    }
}
