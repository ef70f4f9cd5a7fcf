/*
 * Sends a POST by building an HttpRequest, running it through an HttpTask and waiting for its
 * result, then passing the response to the success or failure callback. Exceptions raised while
 * waiting become built responses with status 500 or 501.
 */
package com.ixtaza.android.core;

import java.util.Map;
import java.util.concurrent.ExecutionException;

final class HttpClientImpl implements HttpClient {

    @Override
    public void post(String url, String params, Map<String, String> additionalHeaders,
                     HttpClientCallback successCallback, HttpClientCallback failureCallback) {
        HttpRequest request = new HttpRequest.Builder()
                .setUrl(url)
                .setMethodType(HttpMethodType.POST)
                .setParams(params)
                .setAdditionalHeaders(additionalHeaders)
                .setSuccessCallback(successCallback)
                .setFailureCallback(failureCallback)
                .build();

        execute(request);
    }

    private void execute(HttpRequest request) {
        HttpTask httpTask = new HttpTask();
        try {
            // get() blocks the calling thread until the task finishes, so post returns only after
            // a callback has run.
            HttpResponse response = httpTask.execute(request).get();
            // Neither callback is null-checked, so both must be set.
            if (response.isSuccess()) {
                request.getSuccessCallback().onCompletion(request, response);
            } else {
                request.getFailureCallback().onCompletion(request, response);
            }
        } catch (ExecutionException exception) {
            // An execution failure becomes a 500 response carrying the exception message.
            HttpResponse response = new HttpResponse.Builder()
                    .setError(new Error(exception.getMessage()))
                    .setStatusCode(500)
                    .build();
            request.getFailureCallback().onCompletion(request, response);
        } catch (InterruptedException exception) {
            // An interrupted wait is reported with status 501.
            HttpResponse response = new HttpResponse.Builder()
                    .setError(new Error(exception.getMessage()))
                    .setStatusCode(501)
                    .build();
            request.getFailureCallback().onCompletion(request, response);
        }
    }
}
