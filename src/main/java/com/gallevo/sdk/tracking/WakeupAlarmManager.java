/*
 * Keeps one pending wake-up alarm that sends a broadcast to WakeupReceiver. setAlarm schedules it
 * 5 minutes ahead while the Engine has an active trip and 15 minutes ahead otherwise, or cancels
 * it when PermissionUtils allows skipping and no trip is active. Each alarm fires once, so a
 * further alarm needs another setAlarm call. The lock serializes the cancel-and-set steps.
 */
package com.gallevo.sdk.tracking;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.annotation.MainThread;

import com.gallevo.sdk.receiver.WakeupReceiver;
import com.gallevo.sdk.tasks.Engine;
import com.gallevo.sdk.utilities.Logger2;
import com.gallevo.sdk.utilities.PermissionUtils;

import java.util.concurrent.TimeUnit;

public final class WakeupAlarmManager {
  private static WakeupAlarmManager instance;

  /**
   * The lazy creation is not synchronized, so this is meant to be called on the main thread.
   */
  @MainThread
  public static WakeupAlarmManager getInstance() {
    if (instance == null) {
      instance = new WakeupAlarmManager();
    }
    return instance;
  }

  private final Object lock = new Object();

  @MainThread
  private WakeupAlarmManager() {}

  public void setAlarm(Context context) {
    Engine engine = Engine.getInstance(context);
    if (engine == null) {
      return;
    }

    boolean hasActiveTrip = engine.activeTrip != null;
    // Skipping applies only with no active trip; an active trip always keeps an alarm.
    if (PermissionUtils.canSkipWakeupAlarm() && !hasActiveTrip) {
      unsetAlarm(context);
      return;
    }

    AlarmManager alarmManager = getAlarmManager(context);
    long alarmIntervalMillis;
    if (hasActiveTrip) {
      alarmIntervalMillis = TimeUnit.MINUTES.toMillis(5);
    } else {
      alarmIntervalMillis = TimeUnit.MINUTES.toMillis(15);
    }

    // Cancel and set run together under the lock, so two setAlarm calls cannot leave two different
    // deadlines.
    synchronized (lock) {
      PendingIntent wakeupIntent = getWakeupIntent(context);
      alarmManager.cancel(wakeupIntent);
      // Elapsed-realtime time counts sleep and wakes the device. Example: at 1,000,000 ms since
      // boot with an active trip, the alarm fires at 1,300,000.
      alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                       SystemClock.elapsedRealtime() + alarmIntervalMillis,
                       wakeupIntent);
      Logger2.log("WakeupAlarmManager", "setAlarm",
                  "Setting alarm for " + alarmIntervalMillis);
    }
  }

  @MainThread
  public void unsetAlarm(Context context) {
    AlarmManager alarmManager = getAlarmManager(context);

    synchronized (lock) {
      Logger2.log("WakeupAlarmManager", "unsetAlarm", "Stopping alarm");
      alarmManager.cancel(getWakeupIntent(context));
    }
  }

  private static AlarmManager getAlarmManager(Context context) {
    return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
  }

  /**
   * The same context, request code 0 and intent give matching PendingIntents, so a cancel here
   * removes the alarm set earlier.
   */
  private static PendingIntent getWakeupIntent(Context context) {
    return PendingIntent.getBroadcast(context, 0,
        new Intent(context, WakeupReceiver.class), 0);
  }
}
