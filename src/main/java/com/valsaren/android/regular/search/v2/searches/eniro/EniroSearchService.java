package com.valsaren.android.regular.search.v2.searches.eniro;

import com.valsaren.android.regular.search.v2.searches.eniro.details.CompanyDetailsResponse;
import com.valsaren.android.regular.search.v2.searches.eniro.details.DetailResponse;
import com.valsaren.android.regular.search.v2.searches.eniro.details.GeoDetailResponse;
import com.valsaren.android.regular.search.v2.searches.eniro.models.PersonFeature;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Eniro's search web service (and the Finland company search, on its own host): a search of the
 * company ("yp"), people ("wp") and place ("geo") indexes, or of all three when no index is given,
 * one page from the offset; and the details of one hit by its id.
 */
public interface EniroSearchService {

    @GET("/cs/search/basic")
    Call<EniroSearchResponse> search(@Query("search_word") String query,
                                     @Query("index") String index,
                                     @Query("x") double lon,
                                     @Query("y") double lat,
                                     @Query("country") String country,
                                     @Query("profile") String profile,
                                     @Query("key") String key,
                                     @Query("vid") String vid,
                                     @Query("rs_id") String rsId,
                                     @Query("offset") int offset,
                                     @Query("limit") int limit,
                                     @Query("start_x") String startX,
                                     @Query("start_y") String startY,
                                     @Query("end_x") String endX,
                                     @Query("end_y") String endY);

    /**
     * Companies in Finland near the location ("lat,lon"), by text or by heading (a category).
     */
    @GET("/search")
    Call<FinlandSearchResponse> searchFinland(@Query("location") String location,
                                              @Query("query") String query,
                                              @Query("limit") int limit,
                                              @Query("sort") String sort,
                                              @Query("heading") String heading);

    @GET("/cs/details/company")
    Call<CompanyDetailsResponse> companyDetails(@Query("id") String id,
                                                @Query("country") String country,
                                                @Query("profile") String profile,
                                                @Query("key") String key);

    @GET("/cs/details/person")
    Call<DetailResponse<PersonFeature>> personDetails(@Query("id") String id,
                                                      @Query("country") String country,
                                                      @Query("profile") String profile,
                                                      @Query("key") String key);

    @GET("/cs/details/geo")
    Call<GeoDetailResponse> geoDetails(@Query("id") String id,
                                       @Query("country") String country,
                                       @Query("profile") String profile,
                                       @Query("key") String key);
}
