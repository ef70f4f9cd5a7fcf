/*
 * Lets ActiveAndroid store a List column as one JSON array string written by the shared Gson
 * instance; a null list stays null both ways.
 */
package com.valsaren.android.base.common.database.serializer;

import com.activeandroid.serializer.TypeSerializer;
import com.google.gson.reflect.TypeToken;
import com.valsaren.android.base.GsonSingleton;

import java.util.List;

/**
 * Stores a list of strings as a JSON array.
 */
public final class ListGsonSerializer extends TypeSerializer {

    @Override
    public Class<?> getDeserializedType() {
        return List.class;
    }

    @Override
    public Class<?> getSerializedType() {
        return String.class;
    }

    @Override
    public Object serialize(Object data) {
        return data == null ? null : GsonSingleton.getInstance().toJson(data);
    }

    @Override
    public Object deserialize(Object data) {
        // The TypeToken gives Gson the List<String> type that List.class alone does not carry, so
        // a stored ["a","b"] comes back as a list of two strings.
        return data == null ? null : GsonSingleton.getInstance().fromJson((String) data, new TypeToken<List<String>>() {
        }.getType());
    }
}
