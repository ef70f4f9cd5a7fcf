/*
 * Builds the request for one company's details from the search's parameters. getResponse sends the
 * id and the search's country, together with the default profile and key, and getSearchType labels
 * the result as ENIRO_COMPANY.
 */
package com.valsaren.android.regular.search.v2.searches.eniro.details;

import com.valsaren.android.regular.search.v2.searches.SearchListener;
import com.valsaren.android.regular.search.v2.searches.SearchType;
import com.valsaren.android.regular.search.v2.searches.eniro.EniroConstants;
import com.valsaren.android.regular.search.v2.searches.eniro.EniroSearchService;

import java.io.IOException;

import retrofit2.Response;

/**
 * Fetches the details of one company; the search's query is the company's id.
 */
public class CompanyDetailSearch extends BaseDetailSearch<CompanyDetailsResponse> {

    public CompanyDetailSearch(SearchListener<CompanyDetailsResponse> searchListener) {
        super(searchListener);
    }

    @Override
    protected Response<CompanyDetailsResponse> getResponse(EniroSearchService searchService,
            SearchData<CompanyDetailsResponse> searchData) throws IOException {
        // Call.execute blocks the calling thread until the reply arrives. A network failure
        // surfaces as the declared IOException, while an HTTP error status still returns a
        // Response whose body is null.
        return searchService.companyDetails(searchData.getSearchParams().getQuery(),
                searchData.getSearchParams().getCountry(), EniroConstants.DEFAULT_PROFILE, EniroConstants.DEFAULT_KEY)
                .execute();
    }

    @Override
    protected SearchType getSearchType() {
        return SearchType.ENIRO_COMPANY;
    }
}
