/*
 * Holds a trip that is being recorded as a detected drive and watches for signs that it has
 * stopped. Activity that does not look like a vehicle moves the trip to DRIVE_ENDING. Invalid or
 * low-displacement trip data ends it, and walking moves it to DRIVE_ENDING_BY_WALKING. On entry
 * from a pre-drive phase, it starts the recording. The start time and start reason are read from
 * session data written by earlier phases, for example kMaybeTripStartTimestamp from
 * HighPowerReadyState. Entering from a phase that already has a trip only clears pending listener
 * work or resumes the partial trip.
 */
package com.gallevo.sdk.trip;

import android.support.annotation.NonNull;

import com.google.android.gms.location.DetectedActivity;
import com.gallevo.sdk.GallevoDriveDetectionMode;
import com.gallevo.sdk.data.GPS;
import com.gallevo.sdk.data.Motion;
import com.gallevo.sdk.data.RecognizedActivity;
import com.gallevo.sdk.thrift.ZDRTripStartReason;
import com.gallevo.sdk.tracking.TripRecorder;
import com.gallevo.sdk.utilities.TimeUtils;

/**
 * 行驶中状态：根据活动、GPS和运动判断行程是否进入结束阶段。
 */
public final class InDriveState extends TripState {

  private TripStateListener listener; // 行程状态监听

  /**
   * 初始化行驶中状态
   *
   * @param context 行程跟踪上下文
   * @param listener 状态监听
   */
  public InDriveState(TripContext context, TripStateListener listener) {
    super(TripPhase.IN_DRIVE, context, 0);
    this.listener = listener;
  }

  /**
   * 该方法路由所有关于驾驶模式更改的提醒。
   *
   * @param driveDetectionMode 当前驾驶模式
   * @return TripPhase 行程阶段状态
   */
  @Override
  protected TripPhase onModeChange(GallevoDriveDetectionMode driveDetectionMode) {
    switch (driveDetectionMode) {
      case AUTO_OFF:
        session.tripData.setString("kTripEndReason", "AutoOff");
        return TripPhase.END;
    }
    return session.state;
  }

  /**
   * 活动提醒。
   *
   * @param activity 识别到的活动
   * @return TripPhase 行程阶段状态
   */
  @Override
  public TripPhase onActivity(RecognizedActivity activity) {
    // Needs in-vehicle confidence above 25. Without it, even an IN_VEHICLE top guess does not keep
    // the drive.
    boolean withInVehicleConfidence =
        (activity.getInVehicleConfidence() > 25);
    boolean remainInDrive = false;
    if (withInVehicleConfidence) {
      // Only STILL, UNKNOWN, TILTING and IN_VEHICLE keep the drive. For example, ON_FOOT with
      // in-vehicle confidence 40 goes to DRIVE_ENDING, as does IN_VEHICLE with in-vehicle
      // confidence 20.
      switch (activity.getMostProbableActivity().getType()) {
        case DetectedActivity.STILL:
        case DetectedActivity.UNKNOWN:
        case DetectedActivity.TILTING:
          remainInDrive = true;
          break;
        case DetectedActivity.IN_VEHICLE:
          remainInDrive = true;
          break;
        default:
          break;
      }
    }
    if (!remainInDrive) {
      // No end reason is stored, because DRIVE_ENDING can still return to IN_DRIVE.
      return TripPhase.DRIVE_ENDING;
    }
    return session.state;
  }

  /**
   * 当位置变化时触发
   *
   * @param gps 传感器捕获的GPS
   * @return TripPhase 新的行程阶段
   */
  @Override
  public TripPhase onLocation(GPS gps) {
    // Checked in order, validity then low displacement then walking. Both END paths store their
    // reason first.
    if (!trips.current.isValid()) {
      session.tripData.setString("kTripEndReason", "InvalidTrip");
      return TripPhase.END;
    }

    if (trips.current.isLowDisplacement()) {
      session.tripData.setString("kTripEndReason", "LowDisplacement");
      return TripPhase.END;
    }

    if (trips.current.isWalking()) {
      return TripPhase.DRIVE_ENDING_BY_WALKING;
    }

    return session.state;
  }

  /**
   * 当运动变化时触发
   *
   * @param motion 当前移动
   * @return TripPhase 新的行程阶段
   */
  @Override
  public TripPhase onMotion(@NonNull Motion motion) {
    // Same checks as onLocation, so motion events can end the drive without waiting for a GPS fix.
    if (!trips.current.isValid()) {
      session.tripData.setString("kTripEndReason", "InvalidTrip");
      return TripPhase.END;
    }

    if (trips.current.isLowDisplacement()) {
      session.tripData.setString("kTripEndReason", "LowDisplacement");
      return TripPhase.END;
    }

    if (trips.current.isWalking()) {
      return TripPhase.DRIVE_ENDING_BY_WALKING;
    }

    return session.state;
  }

  /**
   * 收到手动启动指令
   *
   * @param trackingId 开始的标识符
   * @return TripPhase 新的行程阶段
   */
  @Override
  public TripPhase onManualStart(String trackingId) {
    // ManualDriveState passes this reason to endTrip when it replaces the automatic trip with a
    // manual one.
    session.tripData.setString("kTripEndReason", "ManualStart");
    return TripPhase.MANUAL_DRIVE;
  }

  /**
   * 收到手动停止指令
   *
   * @return TripPhase 当前阶段（不处理）
   */
  @Override
  public TripPhase onManualStop() {
    // A manual stop is ignored while an automatic drive is recording.
    return session.state;
  }

  /**
   * 进入该阶段
   *
   * @param transition 转换状态
   * @param recorder 行程记录器
   * @param listener 状态监听
   */
  @Override
  public void onTransition(
      Transition transition, TripRecorder recorder, TripStateListener listener) {
    switch (transition.state) {
      // Staying in this phase needs no work. TEARDOWN, START, MANUAL_DRIVE and END only call
      // transitionTo.
      case IN_DRIVE:
        return;
      case TEARDOWN:
      case START:
      case MANUAL_DRIVE:
      case END:
        {
          transitionTo(transition.state);
          break;
        }
      case HIGH_POWER_READY_FOR_DRIVE:
      case MAYBE_IN_DRIVE:
        {
          // 以记录的起始时间和起始原因开始行程
          Long maybeStartTimestamp =
              (Long) transition.tripData.values.get("kMaybeTripStartTimestamp");
          // With no stored possible start, the trip starts at the current time.
          Long startTimestamp = maybeStartTimestamp == null
              ? TimeUtils.getTimestamp() : maybeStartTimestamp.longValue();
          Integer reasonValue = transition.tripData.getInt("kTripStartReason");
          ZDRTripStartReason reason;
          // Falls back to Auto when the reason key is missing or its value matches no
          // ZDRTripStartReason.
          if (reasonValue == null
              || (reason = ZDRTripStartReason.findByValue(reasonValue)) == null) {
            reason = ZDRTripStartReason.Auto;
          }
          // A trip already opened by MAYBE_IN_DRIVE is aborted with InvalidTrip before a new trip
          // is started.
          if (transition.state == TripPhase.MAYBE_IN_DRIVE) {
            recorder.abortTrip(TimeUtils.getTimestamp(), "InvalidTrip");
          }
          recorder.startTrip(null, startTimestamp, reason);
          listener.clearPending();
          // Sets the start location from kTripStartLocation after startTrip, so it applies to the
          // newly started trip.
          recorder.setStartLocation((GPS) transition.tripData.values.get("kTripStartLocation"));
          break;
        }
      case PARTIAL_TRIP:
        // Pending work is cleared before the partial trip resumes.
        listener.clearPending();
        recorder.resumePartialTrip();
        break;
      case DRIVE_ENDING:
      case DRIVE_ENDING_BY_WALKING:
        // Returning from either ending phase keeps the same trip and only clears pending listener
        // work.
        listener.clearPending();
        break;
    }
  }
}
