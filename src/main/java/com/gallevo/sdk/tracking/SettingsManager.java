/*
 * Runs device-settings checks in the background and reports the results to the app and, through a
 * local broadcast, to SDK listeners. executeSettingsCheck decides whether to start a new
 * CompleteSettingsCheckTask on the injected executor, based on the previous task's status, a
 * 60-second window and whether a callback is given. The task gathers errors and warnings from
 * power, permission and Play services utilities and hands them to maybeSendSettingsBroadcast. That
 * method broadcasts only when the error or warning flags differ from those kept in SdkComponents,
 * then stores the new flags.
 */
package com.gallevo.sdk.tracking;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.annotation.VisibleForTesting;

import com.gallevo.sdk.GallevoIssueType;
import com.gallevo.sdk.GallevoSettingError;
import com.gallevo.sdk.GallevoSettingWarning;
import com.gallevo.sdk.GallevoSettings;
import com.gallevo.sdk.GallevoSettingsCallback;
import com.gallevo.sdk.receiver.LocalBroadcaster;
import com.gallevo.sdk.storage.SdkComponents;
import com.gallevo.sdk.utilities.GooglePlayServicesUtils;
import com.gallevo.sdk.utilities.LocationUtils;
import com.gallevo.sdk.utilities.Logger2;
import com.gallevo.sdk.utilities.PowerUtils;
import com.gallevo.sdk.utilities.SettingsUtils;
import com.gallevo.sdk.utilities.TimeUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

import javax.annotation.Nullable;

public final class SettingsManager {
  private SdkComponents settingsStore;
  private ExecutorService executorService;

  /**
   * The most recently started task; it is replaced, never cleared, so its status and callback
   * steer the next executeSettingsCheck call.
   */
  public CompleteSettingsCheckTask completeSettingsCheckTask;

  /**
   * Static, so the 60-second throttle is shared by every SettingsManager instance.
   */
  @VisibleForTesting
  static long lastCheckTimestamp;

  public SettingsManager(SdkComponents settingsStore, ExecutorService executorService) {
    this.settingsStore = settingsStore;
    this.executorService = executorService;
  }

  public void executeSettingsCheck(Context context,
      @Nullable GallevoSettingsCallback settingsCallback) {
    // With no usable executor the request is dropped silently and the callback is never called.
    if (executorService == null || executorService.isShutdown()) {
      return;
    }

    boolean newSettingsCheck = true;
    if (completeSettingsCheckTask != null) {
      // If there is a complete settings check task, check its status to see if the
      // task has completed
      AsyncTask.Status completeSettingsCheckTaskStatus = completeSettingsCheckTask.getStatus();

      // Example: a task started at 10,000 ms and finished; a call at 50,000 ms with no callback is
      // skipped (40,000 is not over 60,000), while the same call with a callback starts a new
      // task.
      if (completeSettingsCheckTaskStatus != AsyncTask.Status.FINISHED) {
        // status can be running or pending
        newSettingsCheck = false;
      } else {
        // completeSettingsCheckTask is finished
        if (TimeUtils.getTimestamp() - lastCheckTimestamp > 60000) {
          // last check was started more than 60 seconds ago
          newSettingsCheck = true;
        } else {
          // last check was started less than 60 seconds ago
          if (settingsCallback != null) {
            // a callback was set, so we do a new check
            newSettingsCheck = true;
          } else {
            // no callback was set, so we skip new check
            newSettingsCheck = false;
          }
        }
      }
    }

    // A null task leaves newSettingsCheck true, so the second clause is reached only when a task
    // exists. That clause also starts a new task while one is still pending or running, if that
    // task has no callback and this call brings one, so the caller's callback is not lost.
    if (newSettingsCheck || (completeSettingsCheckTask.callback == null && settingsCallback != null)) {
      Logger2.log("GallevoSettingsManager", "maybeExecuteCompleteSettingsCheck", "creating a completeSettingsCheckTask");
      completeSettingsCheckTask = new CompleteSettingsCheckTask(context, settingsCallback);
      completeSettingsCheckTask.executeOnExecutor(executorService);
      lastCheckTimestamp = TimeUtils.getTimestamp();
    }
  }

  /**
   * Builds the blocking issues in a fixed order: power saver, background restriction, location
   * permission, then any Play services error.
   */
  private static List<GallevoSettingError> getSettingErrors(Context context) {
    List<GallevoSettingError> errors = new ArrayList<GallevoSettingError>();
    // Power saver becomes an error only when it affects location; otherwise getSettingWarnings
    // reports it as a warning, so it never appears in both lists.
    if (PowerUtils.isPowerSaverModeEnabled(context)) {
      if (PowerUtils.isPowerSaverAffectingLocation(context)) {
        errors.add(new GallevoSettingError(GallevoIssueType.POWER_SAVER_MODE_ENABLED));
      }
    }

    if (PowerUtils.isBackgroundRestricted(context)) {
      errors.add(new GallevoSettingError(GallevoIssueType.BACKGROUND_RESTRICTION_ENABLED));
    }

    if (!LocationUtils.hasLocationPermission(context)) {
      errors.add(new GallevoSettingError(GallevoIssueType.LOCATION_PERMISSION_DENIED));
    }

    GallevoSettingError googleServiceError = GooglePlayServicesUtils.getPlayServicesError(context);
    if (googleServiceError != null) {
      errors.add(googleServiceError);
    }

    return errors;
  }

  private static List<GallevoSettingWarning> getSettingWarnings(Context context) {
    List<GallevoSettingWarning> warnings = new ArrayList<GallevoSettingWarning>();

    if (PowerUtils.isPowerSaverModeEnabled(context)) {
      if (!PowerUtils.isPowerSaverAffectingLocation(context)) {
        warnings.add(new GallevoSettingWarning(GallevoIssueType.POWER_SAVER_MODE_ENABLED));
      }
    }

    return warnings;
  }

  /**
   * Compares the new error and warning states with the stored flags. Example: stored flags
   * false/false and one error found gives true/false, which differs, so a broadcast is sent and
   * true/false is stored.
   */
  private void maybeSendSettingsBroadcast(Context context, GallevoSettings settings) {
    boolean newEnabledState = !settings.errors.isEmpty();
    boolean newDrivingModeState = !settings.warnings.isEmpty();
    boolean needToChangeState = newEnabledState != settingsStore.hasSettingErrors()
        || newDrivingModeState != settingsStore.hasSettingWarnings();

    if (needToChangeState) {
      Logger2.log("GallevoSettingsManager", "maybeSendSettingsBroadcast", "sending settings broadcast.");

      // Process the settings before broadcasting them
      SettingsUtils.processSettings(settings);

      // Broadcast the new settings state
      Intent intent = new Intent("com.gallevo.sdk.settings");
      // "data" carries whether any error exists and "warning" whether any warning exists.
      intent.putExtra("data", newEnabledState);
      intent.putExtra("warning", newDrivingModeState);
      LocalBroadcaster.send(context, intent);

      // Commit state to the store
      settingsStore.setHasSettingErrors(newEnabledState);
      // Flags are stored only after sending, so an unchanged state on the next check sends
      // nothing.
      settingsStore.setHasSettingWarnings(newDrivingModeState);
    }
  }

  /**
   * Inner class, so it can call the enclosing manager's maybeSendSettingsBroadcast and reach its
   * settingsStore.
   */
  @SuppressLint("StaticFieldLeak")
  public final class CompleteSettingsCheckTask extends AsyncTask<Void, Void, Void> {
    Context context;
    GallevoSettingsCallback callback;

    private CompleteSettingsCheckTask(Context context, GallevoSettingsCallback callback) {
      this.callback = callback;
      this.context = context;
    }

    /**
     * Runs on the executor thread, so both the broadcast and the app callback happen off the main
     * thread.
     */
    @Override
    protected Void doInBackground(Void... params) {
      List<GallevoSettingError> errors = getSettingErrors(this.context);
      List<GallevoSettingWarning> warnings = getSettingWarnings(this.context);
      GallevoSettings settings = new GallevoSettings(errors, warnings);

      // The broadcast step runs on every check, whether or not a callback was given.
      maybeSendSettingsBroadcast(this.context, settings);

      // The app gets the settings on every check that carries a callback, even when nothing
      // changed and no broadcast was sent.
      if (callback != null) {
        Logger2.log("CompleteSettingsCheckTask", "doInBackground", "Gallevo settings fetched by application.");

        // Process the settings before handing them to the app
        SettingsUtils.processSettings(settings);

        // call app's callback with settings
        callback.onComplete(settings);
      }

      return null;
    }
  }
}
