/*
 * Records a trip that was started on request under a caller-supplied trackingId, ignoring
 * automatic detection. Activity, motion and drive-detection-mode changes all leave the phase as it
 * is, and a repeated manual start only logs a warning. Only onManualStop ends the trip, storing
 * ManualStop as the end reason. On entry, any automatic trip is ended or aborted before the manual
 * trip starts, and the first GPS fix afterwards becomes the start location.
 */
package com.gallevo.sdk.trip;

import android.support.annotation.NonNull;

import com.gallevo.sdk.GallevoDriveDetectionMode;
import com.gallevo.sdk.data.GPS;
import com.gallevo.sdk.data.Motion;
import com.gallevo.sdk.data.RecognizedActivity;
import com.gallevo.sdk.thrift.ZDRTripStartReason;
import com.gallevo.sdk.tracking.TripRecorder;
import com.gallevo.sdk.utilities.Logger2;
import com.gallevo.sdk.utilities.TimeUtils;

final class ManualDriveState extends TripState {
  /**
   * Passed to every startTrip call in onTransition.
   */
  private String trackingId; // 行程标识符
  /**
   * Used only to set the start location from the first fix.
   */
  private TripRecorder tripCallback; // 行程记录器
  /**
   * Becomes false after the first fix, or when a partial trip resumes, so the start location is
   * set at most once.
   */
  private boolean firstLocation = true;

  /**
   * 初始化行程手动驾驶状态
   *
   * @param trackingId 行程标识符
   * @param context 行程跟踪上下文
   * @param tripCallback 行程记录器
   */
  public ManualDriveState(String trackingId, TripContext context, TripRecorder tripCallback) {
    super(TripPhase.MANUAL_DRIVE, context, 0);
    this.trackingId = trackingId;
    this.tripCallback = tripCallback;
  }

  /**
   * 活动提醒。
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
    if (firstLocation) {
      tripCallback.setStartLocation(gps);
      firstLocation = false;
    }

    return session.state;
  }

  /**
   * 收到手动开始指令
   *
   * @param t 新请求的行程标识符
   * @return TripPhase 当前阶段（不处理）
   */
  @Override
  public TripPhase onManualStart(String t) {
    // The new id is only logged. The trip keeps the trackingId it started with.
    Logger2.warning(
        "ManualDriveState",
        "processStartOfManualDrive",
        "Manual trip with tracking Id "
            + t
            + " already in progress");
    return TripPhase.MANUAL_DRIVE;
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
   * 收到手动停止指令
   *
   * @return TripPhase 新的行程阶段
   */
  @Override
  public TripPhase onManualStop() {
    // EndState reads this reason when it ends the trip.
    session.tripData.setString("kTripEndReason", "ManualStop");
    return TripPhase.END;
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
      case PARTIAL_TRIP:
        // The resumed trip keeps its own start location, so setting firstLocation to false stops
        // the next fix from replacing it.
        recorder.resumePartialTrip();
        firstLocation = false;
        break;

      case START:
      case HIGH_POWER_READY_FOR_DRIVE:
        recorder.startTrip(trackingId, null, ZDRTripStartReason.Manual);
        break;

      case IN_DRIVE:
      case DRIVE_ENDING:
      case DRIVE_ENDING_BY_WALKING:
        // Ends the automatic trip with the reason its phase stored, usually ManualStart, before
        // starting the manual trip.
        recorder.endTrip(transition.tripData.getString("kTripEndReason"));
        listener.clearPending();
        recorder.startTrip(trackingId, null, ZDRTripStartReason.Manual);
        break;

      case MANUAL_DRIVE:
        break;

      case MAYBE_IN_DRIVE:
        // A possible drive that was never confirmed is aborted rather than ended, then the manual
        // trip starts.
        recorder.abortTrip(TimeUtils.getTimestamp(), "ManualStart");
        recorder.startTrip(trackingId, null, ZDRTripStartReason.Manual);
        break;

      case END:
      case TEARDOWN:
        transitionTo(transition.state);
        break;
    }
  }

  /**
   * 该方法路由所有关于驾驶模式更改的提醒。
   * 注意：如果改变模式发生，它不处理
   *
   * @param driveDetectionMode 当前驾驶模式
   * @return TripPhase 行程阶段状态
   */
  @Override
  protected TripPhase onModeChange(GallevoDriveDetectionMode driveDetectionMode) {
    return session.state;
  }
}
