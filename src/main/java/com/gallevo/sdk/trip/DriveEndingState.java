/*
 * Decides, after a drive appears to be ending, whether the trip ends, goes back to IN_DRIVE, or
 * moves to the walking-based ending phase. Each activity, location or motion event returns the
 * next TripPhase. Every path here that returns END first stores a reason under kTripEndReason in
 * session.tripData. Strong in-vehicle activity reports or enough fast GPS samples send the trip
 * back to IN_DRIVE. Otherwise checkDriveTimeout compares each event's time with driveStartSeconds
 * and ends the trip once the drive timeout is exceeded.
 */
package com.gallevo.sdk.trip;

import android.support.annotation.NonNull;

import com.google.android.gms.location.DetectedActivity;
import com.gallevo.sdk.GallevoDriveDetectionMode;
import com.gallevo.sdk.data.GPS;
import com.gallevo.sdk.data.Motion;
import com.gallevo.sdk.data.RecognizedActivity;
import com.gallevo.sdk.tracking.TripRecorder;
import com.gallevo.sdk.utilities.TimeUtils;

import java.util.ArrayList;

/**
 * 退出驾驶行程的状态,获取运动和地址位置后检查出行是否结束。
 */
public final class DriveEndingState extends TripState {

  /**
   * Set only from fixes that pass the accuracy filter in onLocation.
   */
  private GPS lastGps; // 客户端最后记录的GPS位置
  /**
   * Never cleared while this state object lives, so fast samples add up across the whole stay in
   * this phase.
   */
  private ArrayList<Double> speedSamples; // 速度样本
  /**
   * Kept in seconds, so millisecond event timestamps are divided by 1000 before they are compared
   * with it.
   */
  private long driveStartSeconds = -1; // 进入该状态的时间（秒）
  /**
   * Low-confidence reports do not reset this count, so the three strong reports needed to resume
   * driving need not come in a row.
   */
  private int vehicleCount = 0; // 载具计数

  /**
   * 初始化驾驶结束状态
   *
   * @param context 行程跟踪上下文
   */
  public DriveEndingState(TripContext context) {
    super(TripPhase.DRIVE_ENDING, context, 0);
    speedSamples = new ArrayList<Double>(32);
    driveStartSeconds = TimeUtils.getTimestamp() / 1000;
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
   * 活动提醒。通过活动评估出行结束状态是否成立。
   *
   * @param activity 识别到的活动
   * @return TripPhase 行程阶段状态
   */
  @Override
  public TripPhase onActivity(RecognizedActivity activity) {

    long activityTimestampSeconds = activity.generatedAtTimestamp / 1000;

    DetectedActivity mostProbableActivity = activity.getMostProbableActivity();
    // For example, ON_FOOT at confidence 60 arriving 200 s after this state was created ends the
    // trip with WalkingActivity. The same report at 120 s falls through to the vehicle and timeout
    // checks.
    if (((DetectedActivity.ON_BICYCLE == mostProbableActivity.getType())
            || (DetectedActivity.ON_FOOT == mostProbableActivity.getType()))
        && (mostProbableActivity.getConfidence() > 50)
        && (activityTimestampSeconds - this.driveStartSeconds > 150)) {
      session.tripData.setString("kTripEndReason", "WalkingActivity");
      return TripPhase.END;
    }

    if (activity.getInVehicleConfidence() >= 90) {
      this.vehicleCount++;
    }
    // After three reports with in-vehicle confidence of at least 90, the count is zeroed so a
    // later stay in this phase starts fresh, and the drive resumes.
    if (this.vehicleCount >= 3) {
      this.vehicleCount = 0;
      return TripPhase.IN_DRIVE;
    }
    return checkDriveTimeout(activityTimestampSeconds);
  }

  /**
   * 当位置发生变化时触发
   *
   * @param gps 传感器捕获的GPS
   * @return TripPhase 行程阶段
   */
  @Override
  public TripPhase onLocation(GPS gps) {
    // Validity, low displacement and walking are checked before the accuracy filter, so even an
    // imprecise fix can end the trip or hand it to the walking phase.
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

    // A fix with accuracy worse than 65 adds no speed sample and only advances the timeout check.
    if (gps.horizontalAccuracy > 65) {
      return checkDriveTimeout(gps.timestamp / 1000);
    }

    this.lastGps = gps;
    this.speedSamples.add(gps.estimatedSpeed);
    int cnt = 0;
    for (Double speed : this.speedSamples) {
      // 约 2.2352 m/s
      if (speed >= 2.2351999282836914) {
        cnt++;
      }
    }
    // Needs five samples at or above the threshold, counted over every accepted fix so far. For
    // example, speeds 3, 1, 2.5, 4, 0, 2.3, 5 give five and resume the drive.
    if (cnt >= 5) {
      return TripPhase.IN_DRIVE;
    }
    return checkDriveTimeout(lastGps.timestamp / 1000);
  }

  /**
   * 当运动变化时触发
   *
   * @param motion 当前移动
   * @return TripPhase 新的行程阶段
   */
  @Override
  public TripPhase onMotion(@NonNull Motion motion) {
    if (trips.current.isWalking()) {
      return TripPhase.DRIVE_ENDING_BY_WALKING;
    }
    return session.state;
  }

  /**
   * 检查驾驶超时
   *
   * @param activityTimestampSeconds 当前行程的活动时间戳
   * @return TripPhase 行程阶段
   */
  private TripPhase checkDriveTimeout(long activityTimestampSeconds) {
    // The check is strictly greater than, so an event exactly DRIVE_TIMEOUT_SECONDS after entry
    // still keeps the current phase.
    if (activityTimestampSeconds - this.driveStartSeconds
        > TripTimeouts.DRIVE_TIMEOUT_SECONDS) {
      session.tripData.setString("kTripEndReason", "DriveTimeout");
      return TripPhase.END;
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
    // ManualDriveState reads this reason when it ends the automatic trip before starting the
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
    // A manual stop is ignored here because no manual trip is running in this phase.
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
    // Entering from IN_DRIVE or from this same phase needs no work. Every other phase is passed to
    // transitionTo.
    switch (transition.state) {
      case IN_DRIVE:
      case DRIVE_ENDING:
        return;
      case START:
      case PARTIAL_TRIP:
      case MANUAL_DRIVE:
      case MAYBE_IN_DRIVE:
      case HIGH_POWER_READY_FOR_DRIVE:
      case DRIVE_ENDING_BY_WALKING:
      case END:
      case TEARDOWN:
        transitionTo(transition.state);
        break;
    }
  }
}
