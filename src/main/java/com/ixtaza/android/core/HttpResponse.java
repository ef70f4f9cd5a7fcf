package com.ixtaza.android.core;

final class HttpResponse {
    private final int statusCode;
    private final String body;
    private final Error error;

    private HttpResponse(Builder builder) {
        statusCode = builder.statusCode;
        body = builder.body;
        error = builder.error;
    }

    /**
     * A 2xx status without an error.
     */
    boolean isSuccess() {
        return error == null && statusCode >= 200 && statusCode < 300;
    }

    int getStatusCode() {
        return statusCode;
    }

    String getBody() {
        return body;
    }

    Error getError() {
        return error;
    }

    static final class Builder {
        private int statusCode;
        private String body;
        private Error error;

        Builder setStatusCode(int statusCode) {
            this.statusCode = statusCode;
            return this;
        }

        Builder setBody(String body) {
            this.body = body;
            return this;
        }

        Builder setError(Error error) {
            this.error = error;
            return this;
        }

        HttpResponse build() {
            return new HttpResponse(this);
        }
    }
}
