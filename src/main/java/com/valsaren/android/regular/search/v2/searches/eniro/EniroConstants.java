/*
 * Fixed values for Eniro requests: the API base URL that Retrofit uses, and the profile, key, vid
 * and rs id sent unchanged with every search.
 */
package com.valsaren.android.regular.search.v2.searches.eniro;

public class EniroConstants {
    public final static String ENIRO_FINLAND_BASE_URL = "http://finland-search.example";
    public final static String BASE_URL = "https://api.eniro.com";

    public final static String DEFAULT_PROFILE = "YOUR_ENIRO_PROFILE";
    public final static String DEFAULT_KEY = "YOUR_ENIRO_API_KEY";
    public final static String DEFAULT_VID = "1111111";
    public final static String DEFAULT_RS_ID = "YOUR_ENIRO_RS_ID";

    public final static String COUNTRY = "no";
}
