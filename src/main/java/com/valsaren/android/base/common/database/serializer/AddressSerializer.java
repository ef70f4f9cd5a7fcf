/*
 * Lets ActiveAndroid store a ValsarenControl.Address column as JSON text written by the shared
 * Gson instance, and read it back into an Address; a null value stays null both ways.
 */
package com.valsaren.android.base.common.database.serializer;

import com.activeandroid.serializer.TypeSerializer;
import com.valsaren.android.base.GsonSingleton;

import navmiisdk.ValsarenControl;

/**
 * Stores an address as JSON text.
 */
public final class AddressSerializer extends TypeSerializer {

    @Override
    public Class<?> getDeserializedType() {
        return ValsarenControl.Address.class;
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
        // The cast matches getSerializedType, which declares the stored column as String.
        return data == null ? null : GsonSingleton.getInstance().fromJson((String) data, ValsarenControl.Address.class);
    }
}
