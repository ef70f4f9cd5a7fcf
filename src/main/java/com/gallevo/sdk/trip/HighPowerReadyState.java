/*
 * Waits in a high-power tracking mode for a drive to start when no vehicle activity is reported,
 * using GPS displacement alone. Entry from START begins high-power tracking and creates the
 * NoActivityDetector. Each later fix updates that detector. Once it reports displacement, the
 * estimated start time and the NoActivityDisplacement start reason are written to
 * session.tripData, and the phase moves to IN_DRIVE. InDriveState then reads these values to start
 * the recorded trip. onTransitionActions records a location chosen by the ordinal of the
 * transition's phase.
 */
package com.gallevo.sdk.trip;

import android.support.annotation.NonNull;

import com.gallevo.sdk.GallevoDriveDetectionMode;
import com.gallevo.sdk.data.GPS;
import com.gallevo.sdk.data.Motion;
import com.gallevo.sdk.data.RecognizedActivity;
import com.gallevo.sdk.thrift.ZDRTripStartReason;
import com.gallevo.sdk.tracking.TripRecorder;
import com.gallevo.sdk.utilities.DisplacementTracker;
import com.gallevo.sdk.utilities.TimeUtils;

/**
 * 高功率就绪状态：在没有车辆活动时通过位移检测行程开始。
 */
public final class HighPowerReadyState extends TripState {

  /**
   * Created only in the START branch of onTransition, so onLocation depends on that branch having
   * run first.
   */
  private NoActivityDetector tripDetector; // 无活动检测
  /**
   * Keeps the start timestamp and reason from being rewritten if displacement is seen again before
   * the phase change takes effect.
   */
  private boolean startReported = false; // 已上报开始

  /**
   * 初始化行程高功率模式
   *
   * @param context 行程跟踪上下文
   */
  HighPowerReadyState(TripContext context) {
    super(TripPhase.HIGH_POWER_READY_FOR_DRIVE, context, 4);
  }

  /**
   * 该方法路由所有关于驾驶模式更改的提醒。
   *
   * @param driveDetectionMode 当前驾驶模式
   * @return TripPhase 行程阶段状态
   */
  @Override
  protected TripPhase onModeChange(GallevoDriveDetectionMode driveDetectionMode) {
    // Leaving for END sets no kTripEndReason here, unlike the driving phases.
    switch (driveDetectionMode) {
      case AUTO_OFF:
        return TripPhase.END;
    }
    return session.state;
  }

  /**
   * 活动提醒。
   * 注意：高功率状态模式下不处理
   *
   * @param activity 识别到的活动
   * @return TripPhase 行程阶段状态
   */
  @Override
  public TripPhase onActivity(RecognizedActivity activity) {
    return session.state;
  }

  /**
   * 当位置发生变化时触发
   *
   * @param gps 传感器捕获的GPS
   * @return TripPhase 行程阶段
   */
  @Override
  public TripPhase onLocation(GPS gps) {

    // Update detector
    tripDetector.update(gps);
    // Check for displacement threshold.
    if (tripDetector.hasDisplacement()) {
      // Stays -1 when the detector has no positive start time. That -1 is then stored as the
      // possible start.
      long tripStartTimestamp = -1;
      DisplacementTracker tracker = tripDetector;
      if (tracker.startTimestamp > 0) {
        // Backs the start time off by the seconds already elapsed. For example, startTimestamp
        // 1,000,000 ms with elapsedSeconds 30 gives 970,000 ms.
        tripStartTimestamp = tracker.startTimestamp - (tracker.elapsedSeconds * 1000);
      }
      if (!startReported) {
        startReported = true;
        session.tripData.setLong("kMaybeTripStartTimestamp", tripStartTimestamp);
        session.tripData.setInt("kTripStartReason",
            ZDRTripStartReason.NoActivityDisplacement.getValue());
      }
      return TripPhase.IN_DRIVE;
    }

    return session.state;
  }

  /**
   * 当运动变化时触发
   *
   * @param motion 当前移动
   * @return TripPhase 当前阶段（不处理）
   */
  @Override
  public TripPhase onMotion(@NonNull Motion motion) {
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
    // Manual starts are accepted directly. No end reason is set, because no automatic trip has
    // been started in this phase.
    return TripPhase.MANUAL_DRIVE;
  }

  /**
   * 收到手动停止指令
   *
   * @return TripPhase 当前阶段（不处理）
   */
  @Override
  public TripPhase onManualStop() {
    // There is no manual trip to stop here, so the request is logged and the phase is kept.
    logError("Manual Drive end cannot be called in state: " + session.state.name());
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
      // The order matters: high-power mode begins, the detector is seeded with the current time,
      // and only then does tracking start feeding fixes.
      case START:
        recorder.beginHighPowerMode();
        tripDetector = new NoActivityDetector(TimeUtils.getTimestamp());
        recorder.startHighPowerTracking();
        break;

      case HIGH_POWER_READY_FOR_DRIVE:
        return;
      case IN_DRIVE:
      case PARTIAL_TRIP:
      case MAYBE_IN_DRIVE:
      case MANUAL_DRIVE:
      case END:
      case TEARDOWN:
        // Only logged. No recorder action is taken for these phases.
        logError("Illegal state transition");
        break;
    }
  }

  /**
   * Switches on the ordinal, so reordering the TripPhase constants changes which branch runs.
   * Ordinal 4 records the detector's newest location. Ordinals 7 to 9 record null.
   */
  @Override
  public void onTransitionActions(Transition transition, TripRecorder recorder) {
    // 按目标阶段的枚举序号分派
    switch (transition.state.ordinal()) {
      case 4:
        recorder.recordLocation(tripDetector.locationHistory.last());
        break;
      case 7:
      case 8:
      case 9:
        recorder.recordLocation(null);
        break;
      default:
        break;
    }
  }
}
