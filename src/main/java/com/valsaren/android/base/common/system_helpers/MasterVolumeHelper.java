/*
 * Exposes the music stream volume as a fraction from 0 to 1 and lets one listener hear when it
 * changes. The constructor reads the starting level. onChange rereads it on each content change
 * and notifies the listener only when the fraction differs from the stored one.
 * getMasterVolumeLevel always rereads the system value, and setMasterVolumeLevel converts a
 * fraction back into a whole stream step.
 */
package com.valsaren.android.base.common.system_helpers;

import android.content.Context;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;

public class MasterVolumeHelper extends ContentObserver {

    Context mContext;
    float mMasterVolumeLevel;

    public MasterVolumeHelper(Context c, Handler handler) {
        super(handler);
        mContext = c;
        refreshMasterVolume();
    }

    private OnMasterVolumeLevelChangedListener mListener;

    public interface OnMasterVolumeLevelChangedListener {
        void onMasterVolumeLevelChanged(float masterVolumeLevel);
    }

    public void setOnMasterVolumeLevelChangedListener(OnMasterVolumeLevelChangedListener listener) {
        mListener = listener;
    }

    private void notifyOnMasterVolumeLevelChanged(float masterVolumeLevel) {
        if (mListener != null) {
            mListener.onMasterVolumeLevelChanged(masterVolumeLevel);
        }
    }

    @Override
    public boolean deliverSelfNotifications() {
        return super.deliverSelfNotifications();
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        AudioManager audio = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        // The cast applies to the first operand, so the division is in floating point; for
        // example, volume 7 of a maximum 15 gives about 0.4667.
        float masterVolumeLevel = (float) audio.getStreamVolume(AudioManager.STREAM_MUSIC) / audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Exact float comparison: a callback that leaves the ratio unchanged returns here without
        // notifying, so changes to unrelated settings are filtered out.
        if (mMasterVolumeLevel == masterVolumeLevel) return;
        mMasterVolumeLevel = masterVolumeLevel;
        notifyOnMasterVolumeLevelChanged(mMasterVolumeLevel);
    }

    /**
     * Stores the requested fraction rather than the step actually applied, so a later onChange
     * that computes the truncated ratio will differ from it and notify the listener.
     */
    public void setMasterVolumeLevel(float masterVolumeLevel) {
        mMasterVolumeLevel = masterVolumeLevel;
        AudioManager audio = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        // The fraction is scaled and truncated: 0.5 with a maximum of 15 gives 7.5, which becomes
        // step 7. Flag 0 sets the volume without showing any system UI.
        int streamVolume = (int) (mMasterVolumeLevel * audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, streamVolume, 0);
    }

    /**
     * Rereading on every call makes the result reflect the current system volume even if no change
     * callback has arrived.
     */
    public float getMasterVolumeLevel() {
        refreshMasterVolume();
        return mMasterVolumeLevel;
    }

    private void refreshMasterVolume() {
        AudioManager audio = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        mMasterVolumeLevel = (float) audio.getStreamVolume(AudioManager.STREAM_MUSIC) / audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }
}
