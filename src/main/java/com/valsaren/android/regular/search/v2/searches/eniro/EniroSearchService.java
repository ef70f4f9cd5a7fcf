package com.valsaren.android.regular.search.v2.searches.eniro;

import com.valsaren.android.regular.search.v2.searches.eniro.details.CompanyDetailsResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Eniro's search web service, as Retrofit calls it.
 */
public interface EniroSearchService {

    /**
     * The whole record of one company, by the id its search result gave.
     */
    @GET("/search/company/details")
    Call<CompanyDetailsResponse> companyDetails(@Query("id") String id,
                                                @Query("country") String country,
                                                @Query("profile") String profile,
                                                @Query("key") String key);
}
