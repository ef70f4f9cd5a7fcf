package com.ixtaza.android.core;

import java.util.Map;

/**
 * Sends requests to the location collection server; exactly one of the two callbacks runs for
 * each request.
 */
interface HttpClient {
    void post(String url, String params, Map<String, String> additionalHeaders,
              HttpClientCallback successCallback, HttpClientCallback failureCallback);
}
