/*
 * Searches venues through the Foursquare API: performRequest builds one exploreVenues call from
 * the query, the request position and a language code, and passes it with the request to
 * RetrofitRequest. The Retrofit service is built on first use and shared by all instances, while
 * the number format and language are fixed for each instance when it is constructed.
 */
package com.valsaren.android.base.search.providers;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.valsaren.android.base.common.utils.LocationFormatter;
import com.valsaren.android.base.search.RetrofitRequest;
import com.valsaren.android.base.search.SearchProvider;

import java.text.NumberFormat;
import java.util.Locale;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class FoursquareSearch extends SearchProvider {

    private static final String BASE_URL = "https://api.foursquare.com";
    private static final String FOURSQUARE_API_VERSION = "20150922";
    private static final String CLIENT_ID = "YOUR_FOURSQUARE_CLIENT_ID";
    private static final String CLIENT_SECRET = "YOUR_FOURSQUARE_CLIENT_SECRET";
    /**
     * Only these codes are sent; any other device language is sent as an empty string.
     */
    private static final String[] AVAILABLE_LANGUAGES = {"en", "es", "fr", "de", "it", "ja", "th", "tr", "ko", "ru", "pt", "id"};
    /**
     * Static, so the service is built once and reused by every FoursquareSearch.
     */
    @Nullable
    private static FoursquareSearchService mSearchService = null;

    /**
     * Formats the coordinates that go into the request URL.
     */
    private final NumberFormat format = LocationFormatter.createNumberFormatForUrls();
    /**
     * Evaluated once at construction, so a later change of the device locale does not affect an
     * existing instance.
     */
    private final String language = getAppropriateLanguage();

    @Override
    protected void performRequest(@NonNull final SearchProvider.SearchRequest request) {
        final FoursquareSearchService service = getFoursquareSearchService();

        // The position is sent as one "lat,lon" string, latitude first, each part through the URL
        // number format.
        RetrofitRequest.performRetrofitRequest(request, service.exploreVenues(
                request.getQuery(),
                format.format(request.getLat()) + "," + format.format(request.getLon()),
                language,
                FOURSQUARE_API_VERSION,
                CLIENT_ID,
                CLIENT_SECRET
        ));
    }

    private static FoursquareSearchService getFoursquareSearchService() {
        if (mSearchService == null) {
            mSearchService = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build().create(FoursquareSearchService.class);
        }
        return mSearchService;
    }

    @NonNull
    private static String getAppropriateLanguage() {
        final String defaultLanguage = Locale.getDefault().getLanguage();

        // A missing or one-letter language code gives "" rather than a partial code.
        if (TextUtils.isEmpty(defaultLanguage) || defaultLanguage.length() < 2) {
            return "";
        }

        // Only the first two letters are compared, lowercased: "DE" or "de" returns "de", while
        // "sv" is not listed and returns "".
        final String twoCharacterLanguageCode = defaultLanguage.substring(0, 2).toLowerCase();
        for (String language : AVAILABLE_LANGUAGES) {
            if (TextUtils.equals(language, twoCharacterLanguageCode)) {
                return twoCharacterLanguageCode;
            }
        }

        return "";
    }

}
