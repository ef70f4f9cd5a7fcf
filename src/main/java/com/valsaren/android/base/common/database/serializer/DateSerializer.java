/*
 * Lets ActiveAndroid store a Date column as a Long of epoch milliseconds and turn it back into a
 * Date, with null staying null. For example, one second after the epoch is stored as 1000.
 */
package com.valsaren.android.base.common.database.serializer;

import com.activeandroid.serializer.TypeSerializer;

import java.util.Date;

/**
 * Stores a date as epoch milliseconds.
 */
public final class DateSerializer extends TypeSerializer {

    @Override
    public Class<?> getDeserializedType() {
        return Date.class;
    }

    @Override
    public Class<?> getSerializedType() {
        return Long.class;
    }

    @Override
    public Object serialize(Object data) {
        return data == null ? null : ((Date) data).getTime();
    }

    @Override
    public Object deserialize(Object data) {
        return data == null ? null : new Date((Long) data);
    }
}
