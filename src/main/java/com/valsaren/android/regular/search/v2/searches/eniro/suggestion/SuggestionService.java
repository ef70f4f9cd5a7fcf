/*
 * Retrofit turns this interface into a GET request, with each parameter sent as a query parameter
 * of the same name.
 */
package com.valsaren.android.regular.search.v2.searches.eniro.suggestion;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Eniro's suggestions for the text typed so far, near a position.
 */
public interface SuggestionService {

    /**
     * The path starts with a slash, so Retrofit resolves it against the base URL's host and drops
     * any path on the base URL. The x parameter carries the longitude and y the latitude.
     */
    @GET("/cs/suggest")
    Call<SuggestionSearchResponse> searchSuggestion(@Query("search_word") String query,
                                                    @Query("limit") int limit,
                                                    @Query("profile") String profile,
                                                    @Query("key") String key,
                                                    @Query("country") String country,
                                                    @Query("x") double lon,
                                                    @Query("y") double lat);
}
