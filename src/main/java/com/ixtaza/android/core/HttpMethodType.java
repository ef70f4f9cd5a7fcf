/*
 * Request methods; HttpClient itself offers only a post call.
 */
package com.ixtaza.android.core;

enum HttpMethodType {
    GET,
    POST
}
