/*
 * Bridges app analytics calls to the Adobe Mobile SDK. Lifecycle and debug calls go straight to
 * Config. trackAction builds a fresh ActionMarshaller and lets the action dispatch itself to the
 * matching visit method through accept. The visit method records an action name and, for
 * point-of-interest actions, a context-data map. If a non-empty name results, it is sent to Adobe
 * Analytics; otherwise a warning goes to Crashlytics. Point-of-interest actions whose item lacks
 * Eniro data are dropped without any log.
 */
package com.valsaren.android.base.common.analytics;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.adobe.mobile.Config;
import com.crashlytics.android.Crashlytics;
import com.valsaren.android.base.common.analytics.actions.Action;
import com.valsaren.android.base.common.analytics.actions.ActionVisitor;
import com.valsaren.android.base.common.analytics.actions.MakeRoute;
import com.valsaren.android.base.common.analytics.actions.OpenUrl;
import com.valsaren.android.base.common.analytics.actions.PhoneCall;
import com.valsaren.android.base.common.analytics.actions.PoiCategorySearch;
import com.valsaren.android.base.common.analytics.actions.PoiItemAction;
import com.valsaren.android.base.common.analytics.actions.SelectSearchResult;
import com.valsaren.android.base.common.analytics.actions.StartNavigation;
import com.valsaren.android.base.common.analytics.actions.ToggleFavourite;
import com.valsaren.android.base.common.poi.models.PoiItem;
import com.valsaren.android.base.common.utils.StringUtils;
import com.valsaren.android.regular.search.v2.eniro.first_screen.EniroCategory;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class EniroAnalytics implements AnalyticsListener {

    @Override
    public void setDebugModeEnabled(boolean enabled) {
        Config.setDebugLogging(enabled);
    }

    @Override
    public void setApplicationContext(Context applicationContext) {
        Config.setContext(applicationContext);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Config.pauseCollectingLifecycleData();
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Config.collectLifecycleData(activity);
    }

    @Override
    public void trackAction(Action action) {
        // A new marshaller per call keeps the action name and context data of earlier calls from
        // leaking into this one.
        final ActionMarshaller marshaller = new ActionMarshaller();
        try {
            action.accept(marshaller);
            // The name stays null when no visit method sets it. Examples are removing a favourite,
            // or a category search whose vendor id has no entry in ACTIONS_BY_CATEGORY_IDS.
            if (!TextUtils.isEmpty(marshaller.getAction())) {
                com.adobe.mobile.Analytics.trackAction(marshaller.getAction(), marshaller.getContextData());
            } else {
                Crashlytics.log(Log.WARN, "EniroAnalytics", "Failed to log action " + action);
            }
        } catch (ActionMarshaller.NoEniroDataException ignore) {
        }
    }

    /**
     * Single-use visitor: each visit stores one action name and may fill contextData, which
     * trackAction then reads through the getters.
     */
    private static class ActionMarshaller implements ActionVisitor {

        /**
         * Lead values become the event30 value inside the products string built by
         * generateProductsValue.
         */
        private static final String LEAD_VALUE_ADD_FAVOURITE = "0";
        private static final String LEAD_VALUE_HOMEPAGE = "0.3";
        private static final String LEAD_VALUE_PHONE_CALL = "0.9";
        private static final String LEAD_VALUE_ROUTE = "0.65";
        private static final String LEAD_VALUE_MAIL = "0.5";
        private static final String LEAD_VALUE_MAP = "0";

        /**
         * Sent as lead.geo when search metadata is absent or the geo search word is empty.
         */
        private static final String DEFAULT_GEO_SEARCH_WORD = "[empty]";

        /**
         * Keyed by heading code and filled once when the class loads. SparseArray.get returns null
         * for a missing key, which leaves the action name null.
         */
        private static final SparseArray<String> ACTIONS_BY_CATEGORY_IDS = new SparseArray<>();

        static {
            ACTIONS_BY_CATEGORY_IDS.put(EniroCategory.Restaurants.getHeadingCode(),
                    "lead.sg_category_restaurant");
            ACTIONS_BY_CATEGORY_IDS.put(EniroCategory.Cinemas.getHeadingCode(),
                    "lead.sg_category_cinema");
            ACTIONS_BY_CATEGORY_IDS.put(EniroCategory.Coffee.getHeadingCode(),
                    "lead.sg_category_cafe");
            ACTIONS_BY_CATEGORY_IDS.put(EniroCategory.Pharmacies.getHeadingCode(),
                    "lead.sg_category_pharmacy");
            ACTIONS_BY_CATEGORY_IDS.put(EniroCategory.Hospitals.getHeadingCode(),
                    "lead.sg_category_hospital");
            ACTIONS_BY_CATEGORY_IDS.put(EniroCategory.Pizza.getHeadingCode(),
                    "lead.sg_category_pizzeria");
            ACTIONS_BY_CATEGORY_IDS.put(EniroCategory.Hotels.getHeadingCode(),
                    "lead.sg_category_hotel");
            ACTIONS_BY_CATEGORY_IDS.put(EniroCategory.GasStations.getHeadingCode(),
                    "lead.sg_category_gas_station");
            ACTIONS_BY_CATEGORY_IDS.put(EniroCategory.BarsAndPubs.getHeadingCode(),
                    "lead.sg_category_cocktail");
            ACTIONS_BY_CATEGORY_IDS.put(EniroCategory.Groceries.getHeadingCode(),
                    "lead.sg_category_groceries");
            ACTIONS_BY_CATEGORY_IDS.put(EniroCategory.Hairdresser.getHeadingCode(),
                    "lead.sg_category_hair_stylist");
        }

        private String action;
        private Map<String, Object> contextData = new HashMap<>();

        @Override
        public void visit(PoiCategorySearch action) {
            // Only the action name is set here; no context data is filled, so category searches
            // are sent with an empty map.
            this.action = ACTIONS_BY_CATEGORY_IDS.get(action.getVendorCategoryId());
        }

        @Override
        public void visit(PhoneCall action) {
            // fillContextData runs before the name is set, so if it throws, trackAction's catch
            // drops the action.
            fillContextData(action, LEAD_VALUE_PHONE_CALL, contextData);
            this.action = "lead.phonecall";
        }

        @Override
        public void visit(OpenUrl action) {
            fillContextData(action, LEAD_VALUE_HOMEPAGE, contextData);
            this.action = "lead.homepage";
        }

        @Override
        public void visit(ToggleFavourite action) {
            // Removing a favourite sets nothing, so trackAction logs a failure warning for it.
            if (action.isFavourite()) {
                fillContextData(action, LEAD_VALUE_ADD_FAVOURITE, contextData);
                this.action = "lead.addfavorite";
            }
        }

        @Override
        public void visit(MakeRoute action) {
            fillContextData(action, LEAD_VALUE_ROUTE, contextData);
            this.action = "lead.route";
        }

        @Override
        public void visit(StartNavigation action) {
            // Shares the route lead value with MakeRoute but reports a different action name.
            fillContextData(action, LEAD_VALUE_ROUTE, contextData);
            this.action = "lead.listroute";
        }

        @Override
        public void visit(SelectSearchResult action) {
            fillContextData(action, LEAD_VALUE_MAP, contextData);
            this.action = "lead.listclick";
        }

        @Nullable
        String getAction() {
            return this.action;
        }

        Map<String, Object> getContextData() {
            return this.contextData;
        }

        /**
         * Requires eniroData on the item and throws before putting anything if it is absent.
         * Otherwise every key is put, with empty strings, zero or the geo placeholder standing in
         * for missing metadata.
         */
        static void fillContextData(PoiItemAction action, String leadValue,
                Map<String, Object> contextData) {
            final PoiItem.EniroData eniroData = action.getPoiItem().eniroData;
            if (eniroData == null) {
                throw new NoEniroDataException();
            }
            final PoiItem.EniroSearchApiMetadata searchApiMetadata = eniroData.searchApiMetadata;
            String searchWord = "";
            String geoSearchWord = DEFAULT_GEO_SEARCH_WORD;
            if (searchApiMetadata != null) {
                // Null words become empty strings and an empty geo word becomes the placeholder,
                // so no context value is null.
                searchWord = StringUtils.defaultString(searchApiMetadata.getSearchWord());
                geoSearchWord = StringUtils.defaultIfEmpty(searchApiMetadata.getGeoSearchWord(),
                        DEFAULT_GEO_SEARCH_WORD);
            }
            contextData.put("lead.keyword", searchWord);
            contextData.put("lead.geo", geoSearchWord);

            final PoiItem.EniroCompanyMetadata metadata;
            if (eniroData.companyData != null) {
                metadata = eniroData.companyData.metadata;
            } else {
                metadata = null;
            }

            String locationId = "";
            String searchCategory = "";
            String typeOfSearch = "";
            if (metadata != null) {
                locationId = StringUtils.defaultString(metadata.getLocationId());
                searchCategory = StringUtils.defaultString(metadata.getSearchCategory());
                typeOfSearch = StringUtils.defaultString(metadata.getSearchType());
            }
            contextData.put("lead.locationid", locationId);
            contextData.put("lead.searchcategory", searchCategory);
            contextData.put("lead.typeofsearch", typeOfSearch);

            final PoiItem.EniroMetadata generalMetadata = eniroData.metadata;
            // Boxed to an Integer, so the map holds 0 when general metadata is missing.
            contextData.put("lead.numofhits",
                    generalMetadata != null ? generalMetadata.getTotalHitCount() : 0);

            // Adobe reads the "&&products" context key as its products variable, so the lead value
            // and ranking data travel there.
            contextData.put("&&products", generateProductsValue(eniroData, leadValue));
        }

        /**
         * Order, relevance level and back-end points default to 0, "" and 0 when companyData is
         * missing.
         */
        private static String generateProductsValue(PoiItem.EniroData eniroData, String leadValue) {
            int order = 0;
            String relevanceLevel = "";
            int backEndPts = 0;
            if (eniroData.companyData != null) {
                order = eniroData.companyData.order;
                relevanceLevel = eniroData.companyData.relevanceLevel;
                backEndPts = eniroData.companyData.backEndPoints;
            }
            // Example: id "123", lead "0.9", order 2, relevance "A", points 15 give
            // ";123;;;event30=0.9;evar5=2|evar6=A|evar7=15". Without companyData the tail is
            // "evar5=0|evar6=|evar7=0". Locale.US keeps %d output in ASCII digits.
            return String.format(Locale.US, ";%s;;;event30=%s;evar5=%d|evar6=%s|evar7=%d",
                    eniroData.id, leadValue, order, relevanceLevel, backEndPts);
        }

        /**
         * Unchecked so it can leave the visit methods, whose signatures come from ActionVisitor,
         * and reach trackAction's catch.
         */
        static class NoEniroDataException extends RuntimeException {
        }
    }
}
