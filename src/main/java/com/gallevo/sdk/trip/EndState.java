/*
 * Final phase of a trip: it ignores every event and, on entry, closes the recording according to
 * the phase in the transition. For a detected drive it ends the trip with the stored
 * kTripEndReason. For MAYBE_IN_DRIVE it aborts the trip as a false detection. For the high-power
 * phase it only clears the recording. Then it stops the engine's trip callback, sets the wakeup
 * alarm and resets the engine's trip.
 */
package com.gallevo.sdk.trip;

import android.support.annotation.NonNull;

import com.gallevo.sdk.GallevoDriveDetectionMode;
import com.gallevo.sdk.data.GPS;
import com.gallevo.sdk.data.Motion;
import com.gallevo.sdk.data.RecognizedActivity;
import com.gallevo.sdk.services.TripServices;
import com.gallevo.sdk.tasks.Engine;
import com.gallevo.sdk.tracking.TripRecorder;
import com.gallevo.sdk.tracking.WakeupAlarmManager;
import com.gallevo.sdk.utilities.TimeUtils;

/**
 * 行程结束状态：结束记录并释放行程资源。
 */
public final class EndState extends TripState {

    /**
     * 初始化行程结束状态
     *
     * @param context 行程跟踪上下文
     */
  public EndState(TripContext context) {
    super(TripPhase.END, context, 4);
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
    // Every handler in this state returns session.state, so no event can move the trip out of END.
    return session.state;
  }

  /**
   * 活动提醒。结束状态下不处理。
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
   * @return TripPhase 当前阶段（不处理）
   */
  @Override
  public TripPhase onManualStart(String trackingId) {
    return session.state;
  }

  /**
   * 收到手动停止指令
   *
   * @return TripPhase 当前阶段（不处理）
   */
  @Override
  public TripPhase onManualStop() {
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
    // Read before the switch so each branch that ends a trip uses the same reason that the
    // previous phase stored.
    String reason = transition.tripData.getString("kTripEndReason");
    listener.clearPending();
    switch (transition.state) {
      case PARTIAL_TRIP:
        // No break here, so a partial trip is flushed first and then runs the same end, stop and
        // clear steps as a detected drive.
        recorder.flushPartialTrip();
      case IN_DRIVE:
      case DRIVE_ENDING:
      case DRIVE_ENDING_BY_WALKING:
        recorder.endTrip(reason);
        recorder.stopTracking();
        recorder.clearRecording();
        break;
      case MAYBE_IN_DRIVE:
        // Stamped with the current time because a possible drive that never became a trip has no
        // end reason of its own.
        recorder.abortTrip(TimeUtils.getTimestamp(), "FalseDetection");
        recorder.stopTracking();
        recorder.clearRecording();
        break;
      case HIGH_POWER_READY_FOR_DRIVE:
        // Only the recording is cleared, because this phase starts no trip and no trip tracking.
        recorder.clearRecording();
        break;
      case MANUAL_DRIVE:
        recorder.endTrip(reason);
        recorder.stopTracking();
        recorder.clearRecording();
        break;
      // START and TEARDOWN record nothing and only call transitionTo. The engine cleanup below
      // still runs for them.
      case START:
      case TEARDOWN:
        transitionTo(transition.state);
        break;
    }
    // Runs after every case. With no current engine, the callback, alarm and trip reset steps are
    // all skipped.
    Engine engine = Engine.getCurrent();
    if (engine != null) {
      if (engine.tripCallback != null) {
        engine.tripCallback.stop();
        // Cleared after stop() so the stopped callback is not reused by a later trip.
        engine.tripCallback = null;
      }
      WakeupAlarmManager.getInstance().setAlarm(engine.context);
      TripServices.stopTrip(engine.context, 3);
      engine.resetTrip();
    }
  }
}
