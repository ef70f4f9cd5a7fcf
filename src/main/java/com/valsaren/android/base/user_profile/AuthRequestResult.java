package com.valsaren.android.base.user_profile;

import mivono.android.navigationsystem.userprofile.RequestResult;
import mivono.android.navigationsystem.userprofile.StatusCode;

/**
 * The result of an authorization request with the HTTP code it got, 0 when no answer came.
 */
public class AuthRequestResult implements RequestResult {

    private final int httpCode;
    private final RequestResult requestResult;

    public AuthRequestResult(int httpCode, RequestResult requestResult) {
        this.httpCode = httpCode;
        this.requestResult = requestResult;
    }

    @Override
    public StatusCode getStatusCode() {
        return requestResult.getStatusCode();
    }

    @Override
    public String getServerMessage() {
        return requestResult.getServerMessage();
    }
}
