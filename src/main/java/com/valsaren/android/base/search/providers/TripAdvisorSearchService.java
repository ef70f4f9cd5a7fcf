package com.valsaren.android.base.search.providers;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * TripAdvisor's places of one category ("hotels", "restaurants", "attractions") around a position,
 * as TripAdvisorSearch asks for them.
 */
interface TripAdvisorSearchService {

    @GET("/api/partner/2.0/map/{latLon}/{category}")
    Call<TripAdvisorSearchResponse> searchNearby(@Path("latLon") String latLon,
                                                 @Path("category") String category,
                                                 @Query("lang") String language,
                                                 @Query("key") String key);
}
