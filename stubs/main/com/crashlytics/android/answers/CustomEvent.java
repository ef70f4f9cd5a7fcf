// Stand-in for an Answers custom event (Crashlytics, not served): its attributes are dropped.
package com.crashlytics.android.answers;

public class CustomEvent {
    public CustomEvent(String name) {
    }

    public CustomEvent putCustomAttribute(String key, String value) {
        return this;
    }
}
