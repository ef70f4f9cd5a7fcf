/*
 * Decides, on each new camera alert, whether a listener should show or close the alert and whether
 * it should hear a beep, and at what rate. setActiveSafetyCameraAlert is the only trigger: it
 * stores the alert, then runs the display decision and then the sound decision. Both decisions use
 * speed, alert distance and modes set earlier through setters that do not re-evaluate anything. A
 * missing alert or an unknown speed limit becomes Integer.MAX_VALUE, so the camera counts as out
 * of range and its limit as not exceeded for any lower speed.
 */
package com.valsaren.android.base.hud.safety_cam;

import android.support.annotation.Nullable;

import com.valsaren.android.base.common.system_helpers.SoundManager;

import navmiisdk.speedcameras.NearPoiItemAlert;

public class SafetyCameraAlertManager {

    public static int ALWAYS_SHOW_MODE = 2;
    public static int WHEN_SPEEDING_ONLY_SHOW_MODE = 1;
    public static int NEVER_SHOW_MODE = 0;

    /**
     * The beeper scale runs the other way from the show scale: 0 means always and 2 means never.
     */
    public static int NEVER_SOUND_BEEPER_MODE = 2;
    public static int WHEN_SPEEDING_ONLY_SOUND_BEEPER_MODE = 1;
    public static int ALWAYS_SOUND_BEEPER_MODE = 0;

    public enum SafetyCameraAlertSoundType {
        RareSignal(SoundManager.Sound.SpeedCameraRareSignal),
        MediumSignal(SoundManager.Sound.SpeedCameraMediumSignal),
        FrequentSignal(SoundManager.Sound.SpeedCameraFrequentSignal),
        OverSpeedOneTime(SoundManager.Sound.SpeedCameraAlertOverSpeed),
        UnderSpeed(SoundManager.Sound.SpeedCameraAlertUnderSpeed);

        public SoundManager.Sound sound;
        SafetyCameraAlertSoundType(SoundManager.Sound sound) {
            this.sound = sound;
        }
    }

    public interface onSafetyCameraAlertListener {
        void onSafetyCameraAlertShow();
        void onSafetyCameraAlertSound(SafetyCameraAlertSoundType soundType);
        void onSafetyCameraAlertClose();
    }

    private onSafetyCameraAlertListener mListener;

    private int mSoundBeeperMode = ALWAYS_SOUND_BEEPER_MODE;
    private int mAlertMode = ALWAYS_SHOW_MODE;
    private int mSpeed;
    private NearPoiItemAlert activeSafetyCameraAlert;
    /**
     * Radius in metres within which beeps play; it is 0 until set, so until then only a camera at
     * 0 m beeps.
     */
    private double mAlertDistance;
    private boolean speedCameraIsBeep;

    public void setOnSafetyCameraAlertListener(onSafetyCameraAlertListener listener) {
        mListener = listener;
    }

    /**
     * Each call notifies the listener again, so show or close and any beep fire on every update,
     * not only when something changes.
     */
    public void setActiveSafetyCameraAlert(@Nullable NearPoiItemAlert safetyCameraAlert) {
        activeSafetyCameraAlert = safetyCameraAlert;
        processData();
        processAudioData();
    }

    public void setAlertDistance(double alertDistance) {
        mAlertDistance = alertDistance;
    }

    public void setSoundBeeperMode(int soundBeeperMode) {
        mSoundBeeperMode = soundBeeperMode;
    }
    public void setSpeed(int speed) {
        mSpeed = speed;
    }

    private int getSafetyCameraDistanceInMeters() {
        return (activeSafetyCameraAlert != null)
                ? Math.round(activeSafetyCameraAlert.getDistanceInMeters())
                : Integer.MAX_VALUE;
    }

    private int getSpeedLimitInKmH() {
        if (activeSafetyCameraAlert == null) {
            return Integer.MAX_VALUE;
        }

        int speedLimit = Math.round(activeSafetyCameraAlert.getCameraInfo().getSpeedLimitInKmH());
        // Non-positive limits count as unknown and map to Integer.MAX_VALUE.
        return (speedLimit > 0) ? speedLimit : Integer.MAX_VALUE;
    }

    private void processData() {
        if (activeSafetyCameraAlert == null || mAlertMode == NEVER_SHOW_MODE) {
            notifyOnSafetyCameraAlertClose();
            return;
        }

        // In speeding-only mode, a speed of 80 against a limit of 90 closes the alert, while 95
        // shows it. An unknown limit, held as Integer.MAX_VALUE, keeps it closed.
        if (mAlertMode == WHEN_SPEEDING_ONLY_SHOW_MODE
                && mSpeed < getSpeedLimitInKmH()) {
            notifyOnSafetyCameraAlertClose();
            return;
        }

        notifyOnSafetyCameraAlertShow();
    }

    private void processAudioData(){
        double cameraDistance = getSafetyCameraDistanceInMeters();
        // A camera exactly at the alert distance still beeps. A null alert gives Integer.MAX_VALUE
        // metres, so it does not beep while the alert distance is smaller.
        if (!(cameraDistance > mAlertDistance) &&
                mSoundBeeperMode != NEVER_SOUND_BEEPER_MODE){
            if (mSoundBeeperMode == WHEN_SPEEDING_ONLY_SOUND_BEEPER_MODE
                    && mSpeed < getSpeedLimitInKmH()) {
                return;
            }
            // Closer cameras get a more frequent signal
            SafetyCameraAlertSoundType type = SafetyCameraAlertSoundType.RareSignal;
            // With an alert distance of 600 m, under 200 m is frequent, 200 m to under 400 m is
            // medium, and 400 m to 600 m is rare.
            if (cameraDistance < mAlertDistance / 3){
                type = SafetyCameraAlertSoundType.FrequentSignal;
            } else if (cameraDistance < mAlertDistance * 2 / 3){
                type = SafetyCameraAlertSoundType.MediumSignal;
            }

            notifyOnSafetyCameraAlert(type);
        }

    }

    private void notifyOnSafetyCameraAlert(SafetyCameraAlertSoundType soundType){
        if (mListener != null) {
            mListener.onSafetyCameraAlertSound(soundType);
        }
    }

    private void notifyOnSafetyCameraAlertShow() {
        if (mListener != null) {
            mListener.onSafetyCameraAlertShow();
        }
    }

    private void notifyOnSafetyCameraAlertClose() {
        if (mListener != null) {
            mListener.onSafetyCameraAlertClose();
        }
    }

    public int getAlertMode() {
        return mAlertMode;
    }

    public void setAlertMode(int alertMode) {
        mAlertMode = alertMode;
    }

    public void setSpeedCameraIsBeep(boolean speedCameraIsBeep) {
        this.speedCameraIsBeep = speedCameraIsBeep;
    }
}
