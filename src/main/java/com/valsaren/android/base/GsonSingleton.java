package com.valsaren.android.base;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * One Gson for the app, knowing the project's AutoValue types.
 */
public final class GsonSingleton {
    private static final Gson INSTANCE = new GsonBuilder()
            .registerTypeAdapterFactory(new AutoValueGson_CustomGsonTypeAdapterFactory())
            .create();

    private GsonSingleton() {
    }

    public static Gson getInstance() {
        return INSTANCE;
    }
}
