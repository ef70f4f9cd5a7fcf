/*
 * Draws the route-calculation panel: a tinted progress spinner, the destination name and a cancel
 * button. onCreateView binds the child views from the layout returned by getLayoutId.
 * setFinalPoiItem fills a reused info holder and shows only its name. A cancel tap is forwarded to
 * the registered click listener.
 */
package com.valsaren.android.in_car.hud.route_calculating;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rentanex.android.navmiiviews.controllers.utils.ViewUtils;
import com.rentanex.android.navmiiviews.views.base.BaseView;
import com.valsaren.android.R;
import com.valsaren.android.base.common.poi.PoiItemHelper;
import com.valsaren.android.base.common.poi.models.PoiItem;

public class RouteCalculatingView extends BaseView implements View.OnClickListener {

    private OnRouteCalculationClickListener mListener;
    private View mCancelButton;
    private ProgressBar mProgressView;
    private TextView mFinalLocation;

    /**
     * One holder is reused for every setFinalPoiItem call; each fill overwrites its fields before
     * the name is read.
     */
    private final PoiItemHelper.DisplayedInfo mInfo = new PoiItemHelper.DisplayedInfo();

    public RouteCalculatingView(Context context) {
        super(context);
    }

    public RouteCalculatingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RouteCalculatingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public RouteCalculatingView(Context context, AttributeSet attrs,
                                int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setOnRouteCalculationClickListener(OnRouteCalculationClickListener listener) {
        mListener = listener;
    }

    public void setFinalPoiItem(PoiItem finalPoiItem) {
        PoiItemHelper.fillDisplayedInfo(finalPoiItem, mInfo, getContext());

        // Only the name from the filled info is displayed; the holder's other fields are not used
        // here.
        ViewUtils.setViewText(mFinalLocation, mInfo.name);
    }

    @Override
    public void onCreateView(View view) {
        mCancelButton  = view.findViewById(R.id.cancel_button);
        mFinalLocation = (TextView)view.findViewById(R.id.final_location);
        mProgressView  = (ProgressBar) view.findViewById(R.id.progress_view);

        mCancelButton.setClickable(true);
        mCancelButton.setOnClickListener(this);

        Drawable progressDrawable = mProgressView.getIndeterminateDrawable();
        // Tints the indeterminate spinner by multiplying its pixel colors with the blue_sky color.
        progressDrawable.setColorFilter(ContextCompat.getColor(getContext(), R.color.blue_sky), PorterDuff.Mode.MULTIPLY);
    }

    @Override
    public void onClick(View v) {
        // Only the cancel button registers this view as its click listener, and the id check
        // confirms it. The tap is dropped when no listener is set.
        if (v.getId() == R.id.cancel_button && mListener != null) {
            mListener.onRouteCalculationCancelClick();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_in_car_route_calculating;
    }

    public interface OnRouteCalculationClickListener {
        void onRouteCalculationCancelClick();
    }
}
