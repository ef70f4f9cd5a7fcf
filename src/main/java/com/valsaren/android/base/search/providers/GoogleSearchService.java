package com.valsaren.android.base.search.providers;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Google's place text search near a position, as GoogleSearch asks for it.
 */
interface GoogleSearchService {

    @GET("/maps/api/place/textsearch/json")
    Call<GoogleSearchResponse> textSearch(@Query("query") String query,
                                          @Query("location") String latLon,
                                          @Query("key") String apiKey);
}
