package com.ixtaza.android.core;

import android.app.ActivityManager;
import android.content.Context;

final class ServiceUtils {
    static boolean isServiceRunning(Class serviceClass, Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        // Integer.MAX_VALUE asks for the whole list, and each entry is matched against the
        // binary class name.
        for (ActivityManager.RunningServiceInfo runningService : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(runningService.service.getClassName())) {
                return true;
            }
        }

        return false;
    }
}
