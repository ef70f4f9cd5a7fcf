/*
 * An Android service whose onBind returns null, so clients cannot bind to it.
 */
package com.valsaren.android.regular.control_center.media.audio;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

public class MusicService extends Service {

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
