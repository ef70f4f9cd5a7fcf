/*
 * Holds the bindable state of the fullscreen HUD: visibility flags for the speed limit, warning,
 * camera alert, ETA and buying panel, plus the speed limit, rotation and formatted speed text.
 * Each setter stores its value and calls notifyPropertyChanged with a fixed integer id, so
 * data-bound views re-read the matching @Bindable getter. Only the warning and ETA setters skip
 * that call when the value is unchanged.
 */
package com.valsaren.android.regular.fullscreen;

import android.databinding.Bindable;
import android.view.View;

import com.valsaren.android.base.hud.controllers.BaseHudData;

public class FullscreenHudData extends BaseHudData implements Cloneable
{
    /**
     * The flags and the panel visibility are volatile, so a write on one thread is seen by readers
     * on another. The int and String fields are not volatile.
     */
    private volatile boolean showSpeedlimit = false;
    private volatile boolean showWarning = false;
    private volatile boolean showCameraAlert = false;
    private volatile boolean showETA = true;
    /**
     * Holds a View visibility constant and starts hidden as View.GONE. The setter takes an int,
     * which is boxed on assignment.
     */
    private volatile Integer showBuyingPanel = View.GONE;

    private int speedLimitInKm = 0;
    private int rotation = 0;

    /**
     * Formatted speed value
     */
    private String formattedSpeed = "0";

    @Bindable
    public boolean getShowWarning()
    {
        return showWarning;
    }

    public void setShowWarning(boolean showWarning)
    {
        // Returning early on an equal value avoids a redundant binding refresh, so repeated
        // identical calls notify nothing.
        if (showWarning == this.showWarning)
            return;

        this.showWarning = showWarning;
        notifyPropertyChanged(120);
    }

    @Bindable
    public boolean getShowETA()
    {
        return showETA;
    }

    public void setShowETA(boolean showETA)
    {
        if (showETA == this.showETA)
            return;

        this.showETA = showETA;
        notifyPropertyChanged(58);
    }

    @Override
    public FullscreenHudData clone()
    {
        try
        {
            return (FullscreenHudData) super.clone();
        }
        catch (CloneNotSupportedException e)
        {
            e.printStackTrace();
        }
        // Reached only when super.clone() throws. The stack trace is printed and the caller gets
        // null, so callers must check for it.
        return null;
    }

    @Bindable
    public boolean getShowSpeedlimit()
    {
        return showSpeedlimit;
    }

    public void setShowSpeedlimit(boolean showSpeedlimit)
    {
        this.showSpeedlimit = showSpeedlimit;
        notifyPropertyChanged(103);
    }

    @Bindable
    public boolean getShowCameraAlert()
    {
        return showCameraAlert;
    }

    public void setShowCameraAlert(boolean showCameraAlert)
    {
        this.showCameraAlert = showCameraAlert;
        notifyPropertyChanged(61);
    }

    @Bindable
    public int getSpeedLimitInKm()
    {
        return speedLimitInKm;
    }

    public void setSpeedLimitInKm(int speedLimitInKm)
    {
        this.speedLimitInKm = speedLimitInKm;
        notifyPropertyChanged(57);
    }

    @Bindable
    public int getRotation()
    {
        return rotation;
    }

    public void setRotation(int rotation)
    {
        this.rotation = rotation;
        notifyPropertyChanged(110);
    }

    @Bindable
    public Integer getShowBuyingPanel()
    {
        return showBuyingPanel;
    }

    public void setShowBuyingPanel(int showBuyingPanel)
    {
        this.showBuyingPanel = showBuyingPanel;
        notifyPropertyChanged(1);
    }

    /**
     * Returns formatted speed value
     */
    @Bindable
    public String getFormattedSpeed()
    {
        return formattedSpeed;
    }

    /**
     * Sets formatted speed value
     */
    public void setFormattedSpeed(String formattedSpeed)
    {
        this.formattedSpeed = formattedSpeed;
        notifyPropertyChanged(19);
    }
}
