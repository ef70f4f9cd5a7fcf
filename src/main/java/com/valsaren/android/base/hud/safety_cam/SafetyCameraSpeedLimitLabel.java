/*
 * Shows a camera's speed limit as text on a background chosen from the country and the camera
 * type. setCountry and setCameraType each store their value and pick the background again. The
 * country code selects a USA, Australian or European image family, and the camera type selects a
 * variant within it. Speed limits arrive either in kilometres per hour, shown as given, or as
 * values run through the shared units formatter, whose number alone is shown. Zero, negative or
 * empty input calls setEmptyMode(true) instead of setting text.
 */
package com.valsaren.android.base.hud.safety_cam;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Space;

import com.rentanex.android.navmiiviews.views.base.BaseView;
import com.valsaren.android.R;
import com.valsaren.components.units.UnitsFormatterProvider;
import com.valsaren.components.units.ValueWithUnits;
import com.valsaren.components.views.AutoResizeTextView;

import navmiisdk.ValsarenControl;

public class SafetyCameraSpeedLimitLabel extends BaseView {
    private AutoResizeTextView mSpeedLimit;
    private String mIso3Code;
    private View mBackgroundLayout;
    private Space mSpace;

    /**
     * Defaults to Unknown, which selects the plain image of each family.
     */
    private ValsarenControl.SafetyCameraType mCameraType = ValsarenControl.SafetyCameraType.Unknown;

    public SafetyCameraSpeedLimitLabel(Context context) {
        super(context);
    }

    public SafetyCameraSpeedLimitLabel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SafetyCameraSpeedLimitLabel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SafetyCameraSpeedLimitLabel(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onCreateView(View view) {
        mBackgroundLayout = view.findViewById(R.id.safety_cam_label_background);
        mSpeedLimit = (AutoResizeTextView) view.findViewById(R.id.safety_camera_speed_limit);
        mSpace = (Space) view.findViewById(R.id.safety_cam_label_space);
    }

    public void setCountry(String iso3Code) {
        mIso3Code = iso3Code;
        chooseBackgroundImage();
    }

    /**
     * Displays the number as given, with no unit formatting.
     */
    public void setSpeedLimitInKm(int speedLimitInKmH) {
        if (speedLimitInKmH > 0) {
            setEmptyMode(false);
            mSpeedLimit.setText(String.valueOf(speedLimitInKmH));
        } else {
            setEmptyMode(true);
        }
    }

    public void setSpeedLimitInKm(String speedLimitInKmH) {
        if (!TextUtils.isEmpty(speedLimitInKmH)) {
            setEmptyMode(false);
            mSpeedLimit.setText(String.valueOf(speedLimitInKmH));
        } else {
            setEmptyMode(true);
        }
    }

    /**
     * Rounds through formatSpeedRounded and shows only the value part of the result, not its
     * units.
     */
    public void setSpeedLimit(int speedLimit) {
        if (speedLimit > 0) {
            setEmptyMode(false);
            ValueWithUnits valueWithUnits = new ValueWithUnits();
            UnitsFormatterProvider.getUnitsFormatterInstance().formatSpeedRounded(speedLimit, valueWithUnits);
            mSpeedLimit.setText(valueWithUnits.getValue());
        } else {
            setEmptyMode(true);
        }
    }

    public void setSpeedLimit(String speedLimit) {
        if (!TextUtils.isEmpty(speedLimit)) {
            setEmptyMode(false);
            ValueWithUnits valueWithUnits = new ValueWithUnits();
            // Integer.valueOf throws NumberFormatException unless the text is a plain integer, so
            // callers must pass digits such as "50".
            UnitsFormatterProvider.getUnitsFormatterInstance().formatSpeedRounded(Integer.valueOf(speedLimit), valueWithUnits);
            mSpeedLimit.setText(valueWithUnits.getValue());
        } else {
            setEmptyMode(true);
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.in_car_view_safety_camera_label;
    }

    public void setEmptyMode(boolean isEmptyMode) {
    }

    public void setBackgroundView(View view, int resId) {
        // setBackground exists from API 16 (Jelly Bean); older releases fall back to
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(ContextCompat.getDrawable(view.getContext(), resId));
        } else {
            view.setBackgroundDrawable(ContextCompat.getDrawable(view.getContext(), resId));
        }
    }

    public void setCameraType(ValsarenControl.SafetyCameraType cameraType) {
        mCameraType = cameraType;
        chooseBackgroundImage();
    }

    public void chooseBackgroundImage() {
        // mIso3Code must be non-null here, so setCountry has to run before setCameraType. Matching
        // ignores case: "usa" and "USA" both pick the US family, and any other code, such as
        // "GBR", falls to the European family.
        switch (mIso3Code.toUpperCase()) {
            case "USA":
                // INVISIBLE keeps the spacer's room in the layout for the US sign, while the other
                // families remove it with GONE.
                mSpace.setVisibility(View.INVISIBLE);
                setBackgroundView(mBackgroundLayout, getUsaBackgroundImage());
                break;
            case "AUS":
                mSpace.setVisibility(View.GONE);
                setBackgroundView(mBackgroundLayout, getAusBackgroundImage());
                break;
            default:
                mSpace.setVisibility(View.GONE);
                setBackgroundView(mBackgroundLayout, getEuBackgroundImage());
                break;
        }
    }

    public int getEuBackgroundImage() {
        int resId = R.drawable.in_car_safety_cam_eu;

        // Camera types not listed keep the plain image; red-light and red-light-speed cameras
        // share one image.
        switch (mCameraType){
            case Average:
                resId = R.drawable.in_car_safety_cam_eu_average;
                break;
            case Mobile:
                resId = R.drawable.in_car_safety_cam_eu_mobile;
                break;
            case Redlight:
            case RedlightSpeed:
                resId = R.drawable.in_car_safety_cam_eu_red_light;
                break;
        }

        return resId;
    }

    public int getUsaBackgroundImage() {
        int resId = R.drawable.in_car_safety_cam_usa;

        // Unlike the other families, there is no Average variant here, so average-speed cameras
        // get the plain US image.
        switch (mCameraType) {
            case Mobile:
                resId = R.drawable.in_car_safety_cam_usa_mobile;
                break;
            case Redlight:
            case RedlightSpeed:
                resId = R.drawable.in_car_safety_cam_usa_red_light;
                break;
        }

        return resId;
    }

    public int getAusBackgroundImage() {
        int resId = R.drawable.in_car_safety_cam_aus;

        // Example: country "AUS" with a Mobile camera resolves to in_car_safety_cam_aus_mobile.
        switch (mCameraType){
            case Average:
                resId = R.drawable.in_car_safety_cam_aus_average;
                break;
            case Mobile:
                resId = R.drawable.in_car_safety_cam_aus_mobile;
                break;
            case Redlight:
            case RedlightSpeed:
                resId = R.drawable.in_car_safety_cam_aus_red_light;
                break;
        }

        return resId;
    }
}
