package com.gallevo.sdk.insurance;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.gallevo.sdk.GallevoOperationCallback;
import com.gallevo.sdk.tasks.Engine;
import com.gallevo.sdk.thrift.ZDRInsurancePeriod;

/**
 * Static entry points that map the insurance periods onto drive start and stop in Engine. The
 * private constructor keeps it from being instantiated.
 */
public final class GallevoInsurance {

  /**
   * The function is used to start first period of insurance
   *
   * @param context application context
   * @param callback callback for the operation
   */
  public static void startPeriod1(
      @NonNull Context context,
      @Nullable GallevoOperationCallback callback) {
    // Every entry point runs this check before touching a drive, so an uninitialised SDK is caught
    // before any drive starts.
    Engine.checkInitialized(context);
    // Period 1 takes no tracking id, unlike periods 2 and 3.
    Engine.startDrive(context.getApplicationContext(), ZDRInsurancePeriod.Period1, callback);
  }

  /**
   * The function is used to start second period of insurance
   *
   * @param context application context
   * @param trackingId tracking id, some unique identifier associated with drive
   * @param callback callback for the operation
   */
  public static void startDriveWithPeriod2(
      @NonNull Context context,
      @NonNull String trackingId,
      @Nullable GallevoOperationCallback callback) {
    Engine.checkInitialized(context);
    // Only the application context is handed on, never the caller's own context.
    Engine.startDrive(
        context.getApplicationContext(),
        trackingId,
        ZDRInsurancePeriod.Period2,
        callback);
  }

  /**
   * The function is used to start third period of insurance
   *
   * @param context application context
   * @param trackingId tracking id for the trip, some unique identifier associated with drive
   * @param callback callback for the operation
   */
  public static void startDriveWithPeriod3(
      @NonNull Context context,
      @NonNull String trackingId,
      @Nullable GallevoOperationCallback callback) {
    Engine.checkInitialized(context);
    Engine.startDrive(
        context.getApplicationContext(),
        trackingId,
        ZDRInsurancePeriod.Period3,
        callback);
  }

  /**
   * The function is used to stop a started period of insurance
   *
   * @param context application context
   * @param callback callback for the operation
   */
  public static void stopPeriod(
    @NonNull Context context,
    @Nullable GallevoOperationCallback callback) {
    Engine.checkInitialized(context);
    // No period is passed; this stops whichever drive is running.
    Engine.stopDrive(context.getApplicationContext(), callback);
  }

  private GallevoInsurance() {
  }
}
