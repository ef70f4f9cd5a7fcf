package com.valsaren.android.base;

import com.google.gson.TypeAdapterFactory;

/**
 * Gson factory for the project's AutoValue types; AutoValueGson_CustomGsonTypeAdapterFactory
 * holds the adapters.
 */
public abstract class CustomGsonTypeAdapterFactory implements TypeAdapterFactory {
}
