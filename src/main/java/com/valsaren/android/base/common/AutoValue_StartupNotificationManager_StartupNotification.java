/*
 * Immutable value holding a startup notification's version, title and message, with equality, hash
 * and text built from all three fields. The constructor rejects a null title or message with
 * NullPointerException, so equals and hashCode call methods on them without null checks. The
 * version may be any int.
 */
package com.valsaren.android.base.common;

final class AutoValue_StartupNotificationManager_StartupNotification extends StartupNotificationManager.StartupNotification {

    private final int version;
    private final String title;
    private final String message;

    AutoValue_StartupNotificationManager_StartupNotification(
            int version,
            String title,
            String message) {
        this.version = version;
        if (title == null) {
            throw new NullPointerException("Null title");
        }
        this.title = title;
        if (message == null) {
            throw new NullPointerException("Null message");
        }
        this.message = message;
    }

    @Override
    public int getVersion() {
        return version;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "StartupNotification{"
                + "version=" + version + ", "
                + "title=" + title + ", "
                + "message=" + message
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Compares against any StartupNotification, not only this class, and reads the other side
        // through its getters.
        if (o instanceof StartupNotificationManager.StartupNotification) {
            StartupNotificationManager.StartupNotification that = (StartupNotificationManager.StartupNotification) o;
            return (this.version == that.getVersion())
                    && (this.title.equals(that.getTitle()))
                    && (this.message.equals(that.getMessage()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        int h = 1;
        // Each field is folded in by multiplying the running value by 1000003 and XORing in the
        // field's hash, with int overflow wrapping. For example, version 2 gives (1*1000003)^2 =
        // 1000001 before the title is folded in.
        h *= 1000003;
        h ^= version;
        h *= 1000003;
        h ^= title.hashCode();
        h *= 1000003;
        h ^= message.hashCode();
        return h;
    }

}
