/*
 * Lists the search sources and maps each one to what the search screens need: list order, section
 * and placeholder icons, names, hints, whether an empty query may run, and the wait before an
 * automatic search. Every lookup is a static switch over the enum, so a new constant needs
 * checking in each switch. Unmatched constants get a default: -1, the section name, false or 2000
 * ms. Two nested enums hold sort orders with fixed integer ids.
 */
package com.valsaren.android.regular.search;

import com.valsaren.android.R;

import java.util.ArrayList;

import navmiisdk.ValsarenControl;

public enum SearchId {
    FAVOURITES,
    RECENTS,
    ADDRESSES,
    POI,
    TRIPADVISOR_TODO,
    FOURSQUARE,
    W3W,
    CONTACTS,
    GOOGLE,
    TRIPADVISOR,
    TRIPADVISOR_HOTELS,
    TRIPADVISOR_RESTAURANTS;

    /**
     * Builds a new list on each call, so callers may change it. It holds eight of the twelve
     * constants. TRIPADVISOR_TODO, GOOGLE, TRIPADVISOR_HOTELS and TRIPADVISOR_RESTAURANTS are not
     * in it, and TRIPADVISOR is placed after POI rather than in declaration order.
     */
    public static ArrayList<SearchId> getSearchersUiOrder() {
        ArrayList<SearchId> searchersPriority = new ArrayList<>();
        searchersPriority.add(FAVOURITES);
        searchersPriority.add(RECENTS);
        searchersPriority.add(ADDRESSES);
        searchersPriority.add(POI);
        searchersPriority.add(TRIPADVISOR);
        searchersPriority.add(FOURSQUARE);
        searchersPriority.add(W3W);
        searchersPriority.add(CONTACTS);

        return searchersPriority;
    }

    /**
     * Every constant has a case, so -1 is reached only if a constant is added without one. All
     * four TripAdvisor variants share one icon. A null argument makes the enum switch throw
     * NullPointerException.
     */
    public static int getSearcherIconRes(SearchId searcherId) {
        switch (searcherId) {
            case POI:
                return R.drawable.ic_places;
            case ADDRESSES:
                return R.drawable.ic_cities;
            case W3W:
                return R.drawable.ic_w3w;
            case FAVOURITES:
                return R.drawable.ic_favourites;
            case RECENTS:
                return R.drawable.ic_recents;
            case FOURSQUARE:
                return R.drawable.ic_forsquare;
            case CONTACTS:
                return R.drawable.ic_contacts;
            case TRIPADVISOR:
            case TRIPADVISOR_TODO:
            case TRIPADVISOR_HOTELS:
            case TRIPADVISOR_RESTAURANTS:
                return R.drawable.ic_trip_advisor;
            case GOOGLE:
                return R.drawable.google;
            default:
                return -1;
        }
    }

    /**
     * Picks an address row icon from its SDK record type. Null gives the in-car default, CityType3
     * to CityType5 share the village icon, and any other unlisted type gives address_default.
     */
    public static int getAddressIcon(ValsarenControl.RecordType recordType) {
        if (recordType == null) {
            return R.drawable.in_car_address_default;
        }

        switch (recordType) {
            case PostCode:
                return R.drawable.post_code;

            case CityCenter:
                return R.drawable.city_center;

            case CityType1:
                return R.drawable.poi_small_city;

            case CityType2:
                return R.drawable.address_town;

            case CityType3:
            case CityType4:
            case CityType5:
                return R.drawable.address_village;

            case RoadName:
                return R.drawable.poi_road;

            default:
                return R.drawable.address_default;
        }
    }

    /**
     * Gives the placeholder icon for a searcher. FAVOURITES maps to the empty drawable, and every
     * TripAdvisor variant maps to the same drawable through two case groups.
     */
    public static int getSearcherPlaceholerIconRes(SearchId searcherId) {
        switch (searcherId) {
            case POI:
                return R.drawable.places_search;
            case ADDRESSES:
                return R.drawable.ic_search_placeholder_address;
            case W3W:
                return R.drawable.ic_search_placeholder_w3w;
            case FAVOURITES:
                return R.drawable.empty;
            case RECENTS:
                return R.drawable.ic_search_placeholder_recent;
            case CONTACTS:
                return R.drawable.ic_search_placeholder_contact;
            case FOURSQUARE:
                return R.drawable.foursquare;
            case TRIPADVISOR:
            case TRIPADVISOR_TODO:
                return R.drawable.trip_advisor_icon;
            case TRIPADVISOR_HOTELS:
            case TRIPADVISOR_RESTAURANTS:
                return R.drawable.trip_advisor_icon;
            case GOOGLE:
                return R.drawable.google;
            default:
                return -1;
        }
    }


    /**
     * Gives the display name for a searcher, which getSearcherHintRes also uses as its fallback.
     */
    public static int getSearcherNameRes(SearchId searcherId) {
        switch (searcherId) {
            case POI:
                return R.string.Search_Common_Places;
            case ADDRESSES:
                return R.string.Multisearch_Address;
            case W3W:
                return R.string.Search_Common_What3Words;
            case FAVOURITES:
                return R.string.Multisearch_Favourites_Title;
            case RECENTS:
                return R.string.Search_Common_Recents;
            case FOURSQUARE:
                return R.string.Multisearch_Foursquare;
            case CONTACTS:
                return R.string.Multisearch_Contacts;
            case TRIPADVISOR:
            case TRIPADVISOR_TODO:
            case TRIPADVISOR_HOTELS:
            case TRIPADVISOR_RESTAURANTS:
                return R.string.Search_Common_TripAdvisor;
            case GOOGLE:
                return R.string.Multisearch_Google;
            default:
                return -1;
        }
    }

    /**
     * Only four searchers have their own hint strings. Any other searcher, for example POI, falls
     * out of the switch and uses its name, Search_Common_Places.
     */
    public static int getSearcherHintRes(SearchId searcherId) {
        switch (searcherId) {
            case FAVOURITES:
                return R.string.Search_Specific_PlaceholderText_Favourites;
            case RECENTS:
                return R.string.Search_Specific_PlaceholderText_Recents;
            case ADDRESSES:
                return R.string.Search_Specific_PlaceholderText_StreetsAndCities;
            case W3W:
                return R.string.Search_Specific_PlaceholderText_What3WordsNew;
        }

        return getSearcherNameRes(searcherId);
    }

    /**
     * True for eight searchers. ADDRESSES, W3W, GOOGLE and TRIPADVISOR return false, so they need
     * text before they search.
     */
    public static boolean supportsEmptyQuery(SearchId searcherId) {
        switch (searcherId) {
            case CONTACTS:
            case RECENTS:
            case FAVOURITES:
            case POI:
            case TRIPADVISOR_TODO:
            case FOURSQUARE:
            case TRIPADVISOR_HOTELS:
            case TRIPADVISOR_RESTAURANTS:
                return true;
        }

        return false;
    }

    /**
     * W3W waits 200 ms before an automatic search, and every other searcher waits 2000 ms.
     */
    public static long getAutoSearchDelayMillis(SearchId searcherId) {
        switch (searcherId) {
            case W3W:
                return 200;
        }

        return 2000;
    }

    /**
     * Sort orders for TripAdvisor results. Ids are set explicitly rather than taken from
     * ordinal(), so reordering the constants keeps each id.
     */
    public enum TripAdvisorSorting {
        ByDistance(0),
        ByBestNearby(1),
        ByRanking(2);

        private int id;

        TripAdvisorSorting(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    /**
     * Sort orders for favourites, with fixed ids in the same way as TripAdvisorSorting.
     */
    public enum FavouritesSorting {
        ByDistance(0),
        ByUpdateDate(1);

        private int id;

        FavouritesSorting(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }
}
