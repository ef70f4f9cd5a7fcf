package com.gallevo.sdk.trip;

import java.util.HashMap;
import java.util.Map;

/**
 * What the phases hand on to each other about the trip (start time and reason, start location,
 * end reason), by key.
 */
public final class TripData {

    public final Map<String, Object> values = new HashMap<String, Object>();

    public void setString(String key, String value) {
        values.put(key, value);
    }

    public String getString(String key) {
        return (String) values.get(key);
    }

    public void setLong(String key, long value) {
        values.put(key, value);
    }

    public void setInt(String key, int value) {
        values.put(key, value);
    }

    /**
     * Null when the key is absent.
     */
    public Integer getInt(String key) {
        return (Integer) values.get(key);
    }

    public void clear() {
        values.clear();
    }
}
