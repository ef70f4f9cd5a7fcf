package com.gallevo.sdk.utilities;

import com.gallevo.sdk.data.Event;
import com.gallevo.sdk.swig.CEventSeverity;

public final class EventUtils {

    private EventUtils() {
    }

    /**
     * 0 to 100: the higher the severity, the surer.
     */
    public static int toConfidence(CEventSeverity severity) {
        return (severity.ordinal() + 1) * 100 / CEventSeverity.values().length;
    }

    public static String getAccidentId(Event event) {
        return event.eventDetectorId + "-" + event.timestamp;
    }

    /**
     * Speeding detectors need fixes only; the other components read motion too.
     */
    public static boolean isGpsOnlyComponent(String componentId) {
        return componentId.contains("speeding");
    }
}
