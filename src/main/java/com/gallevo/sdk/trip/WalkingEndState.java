/*
 * Decides whether a drive ends after walking was detected, or whether driving resumes. Walking
 * time is measured in milliseconds from walkingSince, set when this state is created.
 * checkWalkingTimeout ends the trip with WalkingDetector after 60 seconds of walking, or after the
 * drive timeout while a collision is being processed. Three strong in-vehicle activity reports, or
 * three fast GPS samples, send the trip back to IN_DRIVE.
 */
package com.gallevo.sdk.trip;

import android.support.annotation.NonNull;

import com.gallevo.sdk.GallevoDriveDetectionMode;
import com.gallevo.sdk.data.GPS;
import com.gallevo.sdk.data.Motion;
import com.gallevo.sdk.data.RecognizedActivity;
import com.gallevo.sdk.tracking.TripRecorder;
import com.gallevo.sdk.utilities.TimeUtils;

import java.util.ArrayList;

/**
 * 退出驾驶行程的状态,获取运动和地址位置后检查出行是否因步行而结束。
 */
final class WalkingEndState extends TripState {
  /**
   * Never cleared while this state object lives, so fast samples add up across all fixes in this
   * phase.
   */
  private ArrayList<Double> speedSamples; // 速度样本
  private GPS lastGps; // 最后位置信息
  /**
   * Kept in milliseconds, unlike DriveEndingState, so event timestamps are compared without
   * dividing by 1000.
   */
  private long walkingSince; // 步行开始时间戳
  /**
   * Not reset by weaker reports, so the three reports at confidence 90 or more need not come in a
   * row.
   */
  private int vehicleCount = 0; // 载具计数

  /**
   * 初始化步行结束状态
   *
   * @param context 行程跟踪上下文
   */
  WalkingEndState(TripContext context) {
    super(TripPhase.DRIVE_ENDING_BY_WALKING, context, 4);
    speedSamples = new ArrayList<Double>(32);
    walkingSince = TimeUtils.getTimestamp();
  }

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
   * 活动提醒。通过活动评估步行结束状态是否成立。
   *
   * @param activity 识别到的活动
   * @return TripPhase 行程阶段状态
   */
  @Override
  public TripPhase onActivity(RecognizedActivity activity) {
    // Unlike DriveEndingState, this state has no walking-activity check, because walking has
    // already been detected.
    if (activity.getInVehicleConfidence() >= 90) {
      this.vehicleCount++;
    }
    if (this.vehicleCount >= 3) {
      this.vehicleCount = 0;
      return TripPhase.IN_DRIVE;
    }
    return checkWalkingTimeout(activity.generatedAtTimestamp);
  }

  /**
   * 当位置通过gps发生变化时触发
   *
   * @param gps 传感器GPS捕获的位置
   * @return TripPhase 模式阶段
   */
  @Override
  public TripPhase onLocation(GPS gps) {
    if (!trips.current.isValid()) {
      session.tripData.setString("kTripEndReason", "InvalidTrip");
      return TripPhase.END;
    }

    if (trips.current.isLowDisplacement()) {
      session.tripData.setString("kTripEndReason", "LowDisplacement");
      return TripPhase.END;
    }

    // No accuracy filter is applied here, so every fix that passes the validity checks adds a
    // speed sample.
    lastGps = gps;
    speedSamples.add(gps.estimatedSpeed);

    int cnt = 0;
    for (Double speed : speedSamples) {
      // 约 2.2352 m/s
      if (speed >= 2.2351999282836914) {
        cnt++;
      }
    }

    // Three samples at or above the threshold are enough, fewer than the five DriveEndingState
    // needs. For example, speeds 3, 0.5, 2.4, 1, 2.5 resume the drive.
    if (cnt >= 3) {
      return TripPhase.IN_DRIVE;
    }

    return checkWalkingTimeout(lastGps.timestamp);
  }

  /**
   * 当运动变化时触发
   *
   * @param motion 当前移动
   * @return TripPhase 新的行程阶段
   */
  @Override
  public TripPhase onMotion(@NonNull Motion motion) {
    // Motion events can only end the trip by timeout. They never resume it.
    return checkWalkingTimeout(motion.timestamp);
  }

  /**
   * 收到手动开始指令
   *
   * @param trackingId 开始的标识符
   * @return TripPhase 新的行程阶段
   */
  @Override
  public TripPhase onManualStart(String trackingId) {
    // The stored reason lets ManualDriveState end this trip before it starts the manual one.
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
    // A manual stop is ignored in this phase.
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
    // The listed phases only call transitionTo. Entry from DRIVE_ENDING or IN_DRIVE keeps the
    // current trip and just clears pending listener work.
    switch (transition.state) {
      case START:
      case PARTIAL_TRIP:
      case MANUAL_DRIVE:
      case MAYBE_IN_DRIVE:
      case HIGH_POWER_READY_FOR_DRIVE:
      case END:
      case TEARDOWN:
        transitionTo(transition.state);
        break;
      case DRIVE_ENDING:
      case IN_DRIVE:
        listener.clearPending();
        break;
    }
  }

  /**
   * 检查步行超时
   *
   * @param timestamp 目前步行时间戳
   * @return TripPhase 行程阶段
   */
  private TripPhase checkWalkingTimeout(long timestamp) {
    long walkingTimeoutSeconds = 60;
    // While a collision is being processed, the wait is raised to the drive timeout so the trip is
    // not cut off mid-event.
    if (trips.current.isCollisionInProcess()) {
      walkingTimeoutSeconds = TripTimeouts.DRIVE_TIMEOUT_SECONDS;
    }
    // After a certain period of walking, finish off the drive.
    if (timestamp - walkingSince >= walkingTimeoutSeconds * 1000) {
      // 在一定时间的步行后，结束此行程
      session.tripData.setString("kTripEndReason", "WalkingDetector");
      // For example, walkingSince 100,000 ms and an event at 160,000 ms gives 60,000 ms, which
      // meets the 60-second limit and ends the trip.
      return TripPhase.END;
    }
    return session.state;
  }
}
