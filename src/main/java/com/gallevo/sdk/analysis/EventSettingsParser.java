/*
 * Turns the JSON string of event settings into one detector configuration per array element, and
 * logs and skips what it can't read.
 */
package com.gallevo.sdk.analysis;

import com.gallevo.sdk.data.EventSettings;
import com.gallevo.sdk.thrift.EventDetectorConfig;
import com.gallevo.sdk.thrift.ZDREventType;
import com.gallevo.sdk.utilities.Logger2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the event detectors out of the event settings.
 */
final class EventSettingsParser {

    private EventSettingsParser() {
    }

    /**
     * Settings that can't be read give no detector; an unknown event type skips its detector.
     */
    static List<EventDetectorConfig> parse(EventSettings settings) {
        List<EventDetectorConfig> configs = new ArrayList<EventDetectorConfig>();
        try {
            // A malformed array string throws JSONException here, which the outer catch handles,
            // so an empty list is returned.
            JSONArray detectors = new JSONArray(settings.detectors);
            for (int i = 0; i < detectors.length(); i++) {
                // An element that is not an object throws JSONException, which escapes the inner
                // catch and ends the loop; configurations already added are still returned.
                JSONObject detector = detectors.getJSONObject(i);
                try {
                    // An eventType that is not a ZDREventType name makes valueOf throw
                    // IllegalArgumentException, which skips only this element; a missing key
                    // throws JSONException instead and ends parsing.
                    configs.add(new EventDetectorConfig(detector.getString("detectorName"),
                            ZDREventType.valueOf(detector.getString("eventType")), detector.getBoolean("prod")));
                } catch (IllegalArgumentException e) {
                    Logger2.warning("EventSettingsParser", "parse", e.toString());
                }
            }
        } catch (JSONException e) {
            Logger2.warning("EventSettingsParser", "parse", e.toString());
        }
        return configs;
    }
}
