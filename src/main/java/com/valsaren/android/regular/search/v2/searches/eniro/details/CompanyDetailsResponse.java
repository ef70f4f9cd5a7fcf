package com.valsaren.android.regular.search.v2.searches.eniro.details;

import com.valsaren.android.regular.search.v2.searches.eniro.models.CompanyFeature;

/**
 * Gson fills it from the company details reply.
 */
public class CompanyDetailsResponse extends DetailResponse<CompanyFeature> {
}
