package com.gallevo.sdk.data;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

/**
 * A timestamped sensor reading, as stored and uploaded.
 */
public abstract class DataPoint2 {

    /**
     * Epoch milliseconds.
     */
    public long timestamp;

    public DataPoint2() {
    }

    public DataPoint2(DataPoint2 other) {
        this.timestamp = other.timestamp;
    }

    /**
     * Upper bound of the bytes this point takes in an upload.
     */
    public abstract int uploadSizeBytes();

    /**
     * Every public instance field by name; subclasses rescale or drop entries.
     */
    public Map<String, Object> asMapForUpload() {
        Map<String, Object> map = new HashMap<String, Object>();
        for (Field field : getClass().getFields()) {
            if (!Modifier.isStatic(field.getModifiers())) {
                try {
                    map.put(field.getName(), field.get(this));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return map;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        return timestamp == ((DataPoint2) o).timestamp;
    }

    @Override
    public int hashCode() {
        return (int) (timestamp ^ (timestamp >>> 32));
    }
}
