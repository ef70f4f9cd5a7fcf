/*
 * Tracks the distance and speed unit settings and reports changes to one weakly held listener.
 * Distance is stored as set, with AUTO turned into METRIC. Speed may stay AUTO; getSpeedUnitSystem
 * then asks the control object whether the local country uses the metric system and answers METRIC
 * or IMPERIAL. Changing the local country therefore sends the resolved speed unit again. Setters
 * skip notifying when the value is unchanged.
 */
package com.valsaren.android.base.common.units;

import android.text.TextUtils;

import java.lang.ref.WeakReference;

import navmiisdk.ValsarenControl;

/**
 * Used to handle appearance of units in compare with ValsarenControlSdk values 
 */
public class AppUnitsSystemProcessor
{
    /**
     * Both start at -10, which equals none of METRIC, IMPERIAL or AUTO, so the first set with any
     * of those counts as a change and notifies.
     */
    private int mDistanceUnit = -10;
    private int mSpeedUnit = -10;

    public static final int METRIC = 0;
    public static final int IMPERIAL = 1;
    public static final int AUTO = -2;
    
    /**
     * Weak references let the control and listener be garbage collected; once cleared, AUTO speed
     * is no longer resolved and notifications stop without error.
     */
    private WeakReference<ValsarenControl> mValsarenControl;
    private WeakReference<OnUnitSystemChangedListener> mListener;
    private String mLocalCountryIso3Code;


    // AUTO mode for speed units depends on the local country
    
    public void setValsarenControl(ValsarenControl valsarenControl)
    {
        mValsarenControl = new WeakReference<>(valsarenControl); 
    }
    
    private ValsarenControl getValsarenControl()
    {
        return mValsarenControl == null ? null : mValsarenControl.get();
    }
    
    public void setLocalCountry(String countryIso3Code)
    {
        // TextUtils.equals treats two nulls as equal, so passing the same code again, null
        // included, does nothing.
        if (TextUtils.equals(mLocalCountryIso3Code, countryIso3Code))
        {
            return;
        }

        mLocalCountryIso3Code = countryIso3Code;
        // Notifies even when speed is not AUTO; in that case the reported value is simply the
        // stored one.
        notifyOnSpeedUnitSystemChanged(getSpeedUnitSystem());
    }

    public void setOnUnitSystemChangedListener(OnUnitSystemChangedListener listener)
    {
        mListener = new WeakReference<>(listener);
    }
    
    OnUnitSystemChangedListener getOnUnitSystemChangedListener()
    {
        return mListener == null ? null : mListener.get();
    }
    
    private void notifyOnDistanceUnitSystemChanged(int unitSystem)
    {
        if (getOnUnitSystemChangedListener() != null)
        {
            getOnUnitSystemChangedListener().onDistanceUnitSystemChanged(unitSystem);
        }
    }
    
    private void notifyOnSpeedUnitSystemChanged(int unitSystem)
    {
        if (getOnUnitSystemChangedListener() != null)
        {
            getOnUnitSystemChangedListener().onSpeedUnitSystemChanged(unitSystem);
        }
    }

    public int getDistanceUnitSystem()
    {
        return mDistanceUnit;
    }
    
    public int getSpeedUnitSystem()
    {
        if (mSpeedUnit == AUTO)
        {
            if (getValsarenControl() != null)
            {
                // Example: with AUTO set and a control saying the country is not metric, this
                // returns IMPERIAL (1), while the stored setting stays AUTO.
                return getValsarenControl().doesCountryUseMetricSystem(mLocalCountryIso3Code)
                        ? METRIC : IMPERIAL;
            }
        }
        // Without a control, AUTO (-2) itself comes back, so callers must handle that value.
        return mSpeedUnit;
    }


    public void setDistanceUnitSystem(int unitSystem)
    {
        // Distance has no automatic mode, so setting AUTO while METRIC is already stored sends no
        // notification.
        if (unitSystem == AUTO)
            unitSystem = METRIC;
        if (mDistanceUnit == unitSystem) 
        {
            return;
        }

        mDistanceUnit = unitSystem;

        notifyOnDistanceUnitSystemChanged(getDistanceUnitSystem());
    }

    public void setSpeedUnitSystem(int unitSystem)
    {
        // Compares the raw setting, so switching from METRIC to AUTO notifies even when AUTO
        // resolves to METRIC.
        if (mSpeedUnit == unitSystem)
        {
            return;
        }

        mSpeedUnit = unitSystem;
        notifyOnSpeedUnitSystemChanged(getSpeedUnitSystem());
    }
    
    public boolean isAutoSpeedUnitSystem()
    {
        return mSpeedUnit == AUTO;
    }
    
    public interface OnUnitSystemChangedListener
    {
        void onDistanceUnitSystemChanged(int unitSystem);
        void onSpeedUnitSystemChanged(int unitSystem);
    }

}
