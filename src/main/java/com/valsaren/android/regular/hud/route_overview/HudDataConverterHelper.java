package com.valsaren.android.regular.hud.route_overview;

import android.content.Context;

import com.valsaren.android.base.common.units.UnitsHelper;
import com.valsaren.components.units.UnitsFormatterProvider;
import com.valsaren.components.units.ValueWithUnits;

/**
 * Formats a distance as its number and its unit apart, for views that show the two in separate
 * places. The unit is the one of the last distance formatted.
 */
public class HudDataConverterHelper {

    private final Context mContext;
    private final boolean mFullUnitNames;
    private final ValueWithUnits mDistance = new ValueWithUnits();

    /**
     * @param fullUnitNames true for the full unit names ("kilometres"), false for the short ones
     */
    public HudDataConverterHelper(Context context, boolean fullUnitNames) {
        mContext = context;
        mFullUnitNames = fullUnitNames;
    }

    /**
     * The distance's number in the current unit system, without its unit.
     */
    public String toStringDistance(int meters) {
        UnitsFormatterProvider.getUnitsFormatterInstance().formatDistance(meters, mDistance);
        return mDistance.getValue();
    }

    /**
     * The unit of the last distance formatted, empty before the first.
     */
    public String getStringDistanceUnits() {
        int res = mFullUnitNames ? UnitsHelper.getDistanceUnitFullStringRes(mDistance.getUnits())
                : UnitsHelper.getDistanceUnitStringRes(mDistance.getUnits());
        return res != 0 ? mContext.getString(res) : "";
    }
}
