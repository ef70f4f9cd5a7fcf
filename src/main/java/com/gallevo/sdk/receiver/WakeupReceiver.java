package com.gallevo.sdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.gallevo.sdk.tasks.Engine;
import com.gallevo.sdk.tracking.WakeupAlarmManager;

/**
 * Woken by the wakeup alarm: brings the engine up again after the process was stopped and sets
 * the next alarm.
 */
public class WakeupReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Engine.getInstance(context) != null) {
            WakeupAlarmManager.getInstance().setAlarm(context);
        }
    }
}
