/*
 * Gson target for an Eniro search reply: the private nested classes mirror the JSON, and the field
 * names serve as the keys. toPoiItems flattens the company (yp), people (wp) and geo sections into
 * one PoiItem list, in that order. It converts each feature with that feature's own toPoiItem,
 * then attaches reply-wide data: the section's total hit count, the API's search words and the
 * display index. Items without a location are dropped.
 */
package com.valsaren.android.regular.search.v2.searches.eniro;

import android.support.annotation.NonNull;

import com.valsaren.android.base.common.poi.models.PoiItem;
import com.valsaren.android.base.search.SearchResponse;
import com.valsaren.android.regular.search.v2.searches.eniro.models.CompanyFeature;
import com.valsaren.android.regular.search.v2.searches.eniro.models.EniroFeature;
import com.valsaren.android.regular.search.v2.searches.eniro.models.GeoFeature;
import com.valsaren.android.regular.search.v2.searches.eniro.models.PersonFeature;

import java.util.ArrayList;
import java.util.List;

public class EniroSearchResponse implements SearchResponse {
    private Search search;
    private Display displ;
    private ApiMetaData apiMetaData;

    @NonNull
    @Override
    public ArrayList<PoiItem> toPoiItems() {
        ArrayList<PoiItem> poiItems = new ArrayList<>();
        // A reply with no search object, or whose sections all lack features, gives an empty list
        // rather than null.
        if (search != null) {
            if (search.yp != null && search.yp.features != null) {
                // Built once per section and shared by every item in it, so all company items
                // point to the same metadata object.
                PoiItem.EniroMetadata searchResultMetadata = getSearchResultMetadata(search.yp);
                PoiItem.EniroCompanyMetadata companyMetadata = PoiItem.EniroCompanyMetadata.builder()
                        .setSearchCategory(search.yp.searchCategory)
                        .setSearchType(search.yp.searchType)
                        .setLocationId(search.yp.districtCode)
                        .build();
                for (CompanyFeature f : search.yp.features) {
                    PoiItem poiItem = toPoiItem(f);
                    PoiItem.EniroData eniroData = poiItem.eniroData;
                    // Company items also get the section's category, search type and district code
                    // as company metadata.
                    if (eniroData != null) {
                        eniroData.metadata = searchResultMetadata;
                        eniroData.companyData.metadata = companyMetadata;
                    }
                    // Checked after the metadata is attached, and totalHits comes from the reply
                    // itself, so dropped items do not change it.
                    if (isValidPoiItem(poiItem)) {
                        poiItems.add(poiItem);
                    }
                }
            }
            if (search.wp != null && search.wp.features != null) {
                PoiItem.EniroMetadata searchResultMetadata = getSearchResultMetadata(search.wp);
                for (PersonFeature f : search.wp.features) {
                    PoiItem poiItem = toPoiItem(f);
                    PoiItem.EniroData eniroData = poiItem.eniroData;
                    if (eniroData != null) {
                        eniroData.metadata = searchResultMetadata;
                    }
                    if (isValidPoiItem(poiItem)) {
                        poiItems.add(poiItem);
                    }
                }
            }
            // Geo features sit one level deeper, under geocodeResult, so both objects must be
            // present.
            if (search.geo != null && search.geo.geocodeResult != null) {
                if (search.geo.geocodeResult.features != null) {
                    PoiItem.EniroMetadata searchResultMetadata = getSearchResultMetadata(search.geo.geocodeResult);
                    for (GeoFeature f : search.geo.geocodeResult.features) {
                        PoiItem poiItem = toPoiItem(f);
                        PoiItem.EniroData eniroData = poiItem.eniroData;
                        if (eniroData != null) {
                            eniroData.metadata = searchResultMetadata;
                        }
                        if (isValidPoiItem(poiItem)) {
                            poiItems.add(poiItem);
                        }
                    }
                }
            }
        }
        return poiItems;
    }

    private static boolean isValidPoiItem(PoiItem poiItem) {
        // The only filter: items whose feature gave no location are left out of the list.
        return poiItem.location != null;
    }

    private static PoiItem.EniroMetadata getSearchResultMetadata(SearchResult searchResult) {
        // Carries only the total hit count; querySearch is not copied.
        return PoiItem.EniroMetadata.builder()
                .setTotalHitCount(searchResult.totalHits)
                .build();
    }

    private PoiItem toPoiItem(EniroFeature feature) {
        PoiItem poiItem = feature.toPoiItem();
        // eniroData is created only when there is reply-wide data to attach, so an item from a
        // reply without either object keeps whatever the feature set, possibly null.
        if (apiMetaData != null || displ != null) {
            if (poiItem.eniroData == null) {
                poiItem.eniroData = new PoiItem.EniroData();
            }
            if (apiMetaData != null) {
                poiItem.eniroData.searchApiMetadata = PoiItem.EniroSearchApiMetadata
                        .builder()
                        .setGeoSearchWord(apiMetaData.geoSearchWord)
                        .setSearchWord(apiMetaData.searchWord)
                        .setSearchWordFull(apiMetaData.searchWordFull)
                        .setGeoSearchWord(apiMetaData.geoSearchWord)
                        .build();
            }
            if (displ != null) {
                poiItem.eniroData.displayIndex = displ.index;
            }
        }
        return poiItem;
    }

    /**
     * Holds the three result sections; any of them may be absent from a reply.
     */
    private static class Search {
        private YellowPage yp;
        private WhitePage wp;
        private Geo geo;
    }

    /**
     * A shared base, so getSearchResultMetadata can read totalHits from any section.
     */
    private abstract static class SearchResult {
        protected int totalHits;
        protected String querySearch;
    }

    private static class YellowPage extends SearchResult {
        private String searchCategory;
        private String searchType;
        private String districtCode;

        private List<CompanyFeature> features;
    }

    private static class WhitePage extends SearchResult {
        private int pageSize;
        private int toList;

        private List<PersonFeature> features;
    }

    /**
     * Matches the extra nesting level of the geo section in the JSON.
     */
    private static class Geo {
        private GeocodeResult geocodeResult;
    }

    private static class GeocodeResult extends SearchResult {
        private int pageSize;
        private int toList;

        private List<GeoFeature> features;
    }

    /**
     * The reply's display index, copied to each item's eniroData.displayIndex.
     */
    private static class Display {
        private String index;
    }

    private static class ApiMetaData {
        private String searchWord;
        private String searchWordFull;
        private String geoSearchWord;
    }
}
