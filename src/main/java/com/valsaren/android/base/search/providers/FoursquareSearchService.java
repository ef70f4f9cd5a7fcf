/*
 * Retrofit declaration of one GET request: exploreVenues sends the query, the position, the
 * locale, the API version and the client credentials as URL query parameters, and Gson parses the
 * answer into a FoursquareSearchResponse.
 */
package com.valsaren.android.base.search.providers;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Foursquare's venue recommendations near a place, as FoursquareSearch asks for them.
 */
interface FoursquareSearchService {

    /**
     * Retrofit adds each argument as a query parameter and leaves out any argument passed as null.
     */
    @GET("/v2/venues/explore")
    Call<FoursquareSearchResponse> exploreVenues(@Query("query") String query,
                                                 @Query("ll") String latLon,
                                                 @Query("locale") String locale,
                                                 @Query("v") String version,
                                                 @Query("client_id") String clientId,
                                                 @Query("client_secret") String clientSecret);
}
