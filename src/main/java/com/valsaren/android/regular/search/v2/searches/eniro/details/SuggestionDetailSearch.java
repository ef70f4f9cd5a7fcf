/*
 * Builds the details request for a suggestion whose kind is fixed when the search is created.
 * getResponse picks the person, geo or company details endpoint from the stored type, and
 * getSearchType reports that same type, so the listener can tell which kind of reply arrived.
 */
package com.valsaren.android.regular.search.v2.searches.eniro.details;

import com.valsaren.android.regular.search.v2.searches.SearchListener;
import com.valsaren.android.regular.search.v2.searches.SearchType;
import com.valsaren.android.regular.search.v2.searches.eniro.EniroConstants;
import com.valsaren.android.regular.search.v2.searches.eniro.EniroSearchService;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Fetches the details of the company, person or place that a chosen Eniro suggestion names; the
 * search's query is the suggestion's id.
 */
public class SuggestionDetailSearch extends BaseDetailSearch<DetailResponse> {

    /**
     * Set once per instance; it selects both the endpoint and the type reported for the result.
     */
    private final SearchType type;

    /**
     * @param type ENIRO_COMPANY, ENIRO_PEOPLE or ENIRO_GEO, the suggestion's type
     */
    public SuggestionDetailSearch(SearchType type, SearchListener<DetailResponse> searchListener) {
        super(searchListener);
        this.type = type;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected Response<DetailResponse> getResponse(EniroSearchService searchService,
            SearchData<DetailResponse> searchData) throws IOException {
        String id = searchData.getSearchParams().getQuery();
        String country = searchData.getSearchParams().getCountry();
        Call<? extends DetailResponse> call;
        // Any type other than ENIRO_PEOPLE or ENIRO_GEO, including ENIRO_COMPANY, falls through to
        // the company endpoint. A null type throws NullPointerException at this switch.
        switch (type) {
            case ENIRO_PEOPLE:
                call = searchService.personDetails(id, country, EniroConstants.DEFAULT_PROFILE, EniroConstants.DEFAULT_KEY);
                break;
            case ENIRO_GEO:
                call = searchService.geoDetails(id, country, EniroConstants.DEFAULT_PROFILE, EniroConstants.DEFAULT_KEY);
                break;
            default:
                call = searchService.companyDetails(id, country, EniroConstants.DEFAULT_PROFILE, EniroConstants.DEFAULT_KEY);
                break;
        }
        // The three calls yield different DetailResponse subtypes. The unchecked cast widens
        // whichever one was chosen to the raw Response<DetailResponse> that this method declares,
        // and execute blocks until the reply arrives.
        return (Response<DetailResponse>) call.execute();
    }

    @Override
    protected SearchType getSearchType() {
        return type;
    }
}
