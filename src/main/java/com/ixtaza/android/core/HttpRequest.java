package com.ixtaza.android.core;

import java.util.Collections;
import java.util.Map;

final class HttpRequest {
    private final String url;
    private final HttpMethodType methodType;
    private final String params;
    private final Map<String, String> additionalHeaders;
    private final HttpClientCallback successCallback;
    private final HttpClientCallback failureCallback;

    private HttpRequest(Builder builder) {
        url = builder.url;
        methodType = builder.methodType;
        params = builder.params;
        additionalHeaders = builder.additionalHeaders != null
                ? builder.additionalHeaders : Collections.<String, String>emptyMap();
        successCallback = builder.successCallback;
        failureCallback = builder.failureCallback;
    }

    String getUrl() {
        return url;
    }

    HttpMethodType getMethodType() {
        return methodType;
    }

    String getParams() {
        return params;
    }

    Map<String, String> getAdditionalHeaders() {
        return additionalHeaders;
    }

    HttpClientCallback getSuccessCallback() {
        return successCallback;
    }

    HttpClientCallback getFailureCallback() {
        return failureCallback;
    }

    static final class Builder {
        private String url;
        private HttpMethodType methodType = HttpMethodType.GET;
        private String params;
        private Map<String, String> additionalHeaders;
        private HttpClientCallback successCallback;
        private HttpClientCallback failureCallback;

        Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        Builder setMethodType(HttpMethodType methodType) {
            this.methodType = methodType;
            return this;
        }

        Builder setParams(String params) {
            this.params = params;
            return this;
        }

        Builder setAdditionalHeaders(Map<String, String> additionalHeaders) {
            this.additionalHeaders = additionalHeaders;
            return this;
        }

        Builder setSuccessCallback(HttpClientCallback successCallback) {
            this.successCallback = successCallback;
            return this;
        }

        Builder setFailureCallback(HttpClientCallback failureCallback) {
            this.failureCallback = failureCallback;
            return this;
        }

        HttpRequest build() {
            return new HttpRequest(this);
        }
    }
}
