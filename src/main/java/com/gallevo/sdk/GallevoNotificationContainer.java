package com.gallevo.sdk;

import android.app.Notification;

/**
 * A notification with the id it is shown under, for the foreground service of a drive.
 */
public class GallevoNotificationContainer {

    public final int id;
    public final Notification notification;

    public GallevoNotificationContainer(int id, Notification notification) {
        this.id = id;
        this.notification = notification;
    }
}
