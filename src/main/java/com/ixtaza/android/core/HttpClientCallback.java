/*
 * Gets a finished request and its response from HttpClient.post.
 */
package com.ixtaza.android.core;

interface HttpClientCallback {
    void onCompletion(HttpRequest request, HttpResponse response);
}
