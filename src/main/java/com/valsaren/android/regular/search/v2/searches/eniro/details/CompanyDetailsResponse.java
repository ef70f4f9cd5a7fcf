package com.valsaren.android.regular.search.v2.searches.eniro.details;

import com.valsaren.android.regular.search.v2.searches.eniro.models.CompanyFeature;

/**
 * The details of one company: its feature with all its links, the slideshow's images among them.
 */
public class CompanyDetailsResponse extends DetailResponse<CompanyFeature> {
}
