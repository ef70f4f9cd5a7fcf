package com.rentanex.android.navmiiviews.views.speed_limit_control;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.rentanex.android.navmiiviews.R;
import com.rentanex.android.navmiiviews.views.base.BaseView;

/**
 * A speed limit sign: the limit's number on the red circle, or on the US rectangle in the United
 * States.
 */
public class SpeedLimitControl extends BaseView {

    protected TextView speedLimitView;

    public SpeedLimitControl(Context context) {
        super(context);
    }

    public SpeedLimitControl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onCreateView(View view) {
        speedLimitView = (TextView) view.findViewById(R.id.view_speed_limit);
    }

    @Override
    public int getLayoutId() {
        return R.layout.speed_limit_sign_eu;
    }

    /**
     * The country's ISO 3 code picks the look of the sign.
     */
    public void setCountryLabel(String countryIso3Code) {
        speedLimitView.setBackgroundResource("USA".equals(countryIso3Code)
                ? R.drawable.speed_limit_sign_us_background : R.drawable.speed_limit_sign_eu_background);
    }

    /**
     * The value and its units, as formatted for the HUD; the sign shows the value.
     */
    public void setSpeedLimit(String[] speedLimitWithUnits) {
        speedLimitView.setText(speedLimitWithUnits != null && speedLimitWithUnits.length > 0 ? speedLimitWithUnits[0] : "");
    }

    public void setShouldShow(boolean shouldShow) {
        setVisibility(shouldShow ? VISIBLE : GONE);
    }
}
