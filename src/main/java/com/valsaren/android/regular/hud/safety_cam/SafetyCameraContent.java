/*
 * Plain state for one safety-camera alert, identified to ContentManager by a fixed tag that
 * SafetyCameraSlideUpAdapter reuses as its own tag.
 */
package com.valsaren.android.regular.hud.safety_cam;

import com.valsaren.android.base.hud.contents_v2.ContentManager;

import navmiisdk.ValsarenControl;

public class SafetyCameraContent implements ContentManager.Content {

    public static final String TAG = "SafetyCameraContent";
    private float speed;
    /**
     * Both flags start false and change only through their setters.
     */
    private boolean isClosed = false;
    private boolean isSpoken = false;
    /**
     * Null until setSpeedCameraType is called.
     */
    private ValsarenControl.SafetyCameraType speedCameraType;

    @Override
    public String getTag() {
        return TAG;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeedCameraType(ValsarenControl.SafetyCameraType speedCameraType) {
        this.speedCameraType = speedCameraType;
    }

    public ValsarenControl.SafetyCameraType getSpeedCameraType() {
        return speedCameraType;
    }

    public boolean isClosed() {
        return isClosed;
    }

    public void setClosed(boolean isClosed) {
        this.isClosed = isClosed;
    }

    public boolean isSpoken() {
        return isSpoken;
    }

    public void setSpoken(boolean spoken) {
        this.isSpoken = spoken;
    }
}
