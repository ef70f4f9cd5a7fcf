package com.valsaren.android.regular.fullscreen;

import android.app.Activity;

import com.valsaren.android.base.hud.controllers.BaseHudController;
import com.valsaren.android.base.hud.controllers.HudModeInfo;
import com.valsaren.components.units.UnitsFormatterProvider;
import com.valsaren.components.units.ValueWithUnits;

import navmiisdk.ValsarenControl;

public class FullscreenHudController extends BaseHudController
        implements ValsarenControl.NotificationManagerEventListener
{
    private FullscreenHudData mHudData = new FullscreenHudData();

    // 0 - never, 1 - only when over the limit, 2 - always
    int speedLimitAlertMode = 2;

    public FullscreenHudController(Activity activity)
    {
        super(activity);
    }

    @Override
    public FullscreenHudData getHudData()
    {
        return mHudData;
    }

    @Override
    public void onNavigationInfoUpdated()
    {
        super.onNavigationInfoUpdated();
        ValsarenControl.NavigationInfo navigationInfo = mValsarenSdk.getValsarenControl().getNavigationInfo();

        ValueWithUnits speed = new ValueWithUnits();
        UnitsFormatterProvider.getUnitsFormatterInstance().
                formatSpeed(navigationInfo.getSpeedInKmH(), speed);

        // Only the numeric value is shown. The units filled into speed are not part of the text.
        getHudData().setFormattedSpeed(String.valueOf(speed.getValue()));

        checkShouldShowSpeedLimit(navigationInfo);
    }

    /**
     * A warning needs three things: a known limit, a speed strictly above it, and a visible limit.
     * With a limit of 50, a speed of 50 gives no warning and 51 does.
     */
    private void checkShouldShowWarning()
    {
        ValsarenControl.NavigationInfo info = getValsarenControl().getNavigationInfo();

        mHudData.setShowWarning(
                (info.getSpeedLimitInKmH() > 0) &&
                        (info.getSpeedLimitInKmH() < info.getSpeedInKmH()) &&
                        mHudData.getShowSpeedlimit()
        );
    }

    /**
     * The never mode hides the limit and the always mode shows it. The speeding-only mode shows it only when a limit
     * is known (above 0) and getSpeedInKm() is at or above it. Any other mode value matches no
     * case and leaves the flag as it was.
     */
    private void checkShouldShowSpeedLimit(ValsarenControl.NavigationInfo info)
    {
        switch (speedLimitAlertMode)
        {
            case HudModeInfo.NEVER_SPEED_LIMIT_ALERT_MODE:
                getHudData().setShowSpeedlimit(false);
                break;
            case HudModeInfo.WHEN_SPEDING_ONLY_SPEED_LIMIT_ALERT_MODE:
                getHudData().setShowSpeedlimit((info.getSpeedLimitInKmH() > 0) &&
                        (getHudData().getSpeedInKm() >= info.getSpeedLimitInKmH()));
                break;
            case HudModeInfo.ALWAYS_SPEED_LIMIT_ALERT_MODE:
                getHudData().setShowSpeedlimit(true);
                break;
        }

        // This must run after the switch, because the warning reads the showSpeedlimit flag that
        // was just set.
        checkShouldShowWarning();
    }

    @Override
    public void onNewSafetyCameraAlert(float distanceMeters, ValsarenControl.SafetyCameraType type)
    {
        mHudData.setShowCameraAlert(true);
        // The cast drops the fraction, so 149.9 m is reported as 149.
        onNewCameraAlert((int) distanceMeters, type);
    }

    @Override
    public void onCloseSafetyCameraAlert()
    {
        mHudData.setShowCameraAlert(false);
    }

    public int getSpeedLimitAlertMode()
    {
        return speedLimitAlertMode;
    }

    /**
     * Expected values are HudModeInfo's *_SPEED_LIMIT_ALERT_MODE. It takes effect on the next navigation update.
     */
    public void setSpeedLimitAlertMode(int speedLimitAlertMode)
    {
        this.speedLimitAlertMode = speedLimitAlertMode;
    }
}
