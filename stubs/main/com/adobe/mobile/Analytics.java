// Stand-in for Adobe Mobile's Analytics (not served): actions are dropped.
package com.adobe.mobile;

import java.util.Map;

public final class Analytics {
    private Analytics() {
    }

    public static void trackAction(String action, Map<String, Object> contextData) {
    }
}
