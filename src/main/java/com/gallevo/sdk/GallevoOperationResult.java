/*
 * Results come only from the two factories: a success always has a null error, and a failure
 * carries the given message.
 */
package com.gallevo.sdk;

/**
 * The outcome of an asynchronous SDK call.
 */
public class GallevoOperationResult {

    private final boolean success;
    private final String error;

    private GallevoOperationResult(boolean success, String error) {
        this.success = success;
        this.error = error;
    }

    public static GallevoOperationResult success() {
        return new GallevoOperationResult(true, null);
    }

    /**
     * A null message gives a failure whose getError is null.
     */
    public static GallevoOperationResult failure(String error) {
        return new GallevoOperationResult(false, error);
    }

    public boolean isSuccess() {
        return success;
    }

    public String getError() {
        return error;
    }
}
