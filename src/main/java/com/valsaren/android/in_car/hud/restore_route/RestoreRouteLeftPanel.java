/*
 * Left panel asking whether to restore a route: it shows one line of destination text and yes and
 * no ProgressButtons. onCreateView wires the buttons to notifyClicked, which reports either yes,
 * together with the stored RouteSelector that may be null, or no to the OnRestoreClickedListener.
 * The destination text is set directly or from a PoiItem's display name.
 */
package com.valsaren.android.in_car.hud.restore_route;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.rentanex.android.navmiiviews.views.base.BaseView;
import com.rentanex.android.navmiiviews.views.progress_button.ProgressButton;
import com.valsaren.android.R;
import com.valsaren.android.base.common.poi.PoiItemHelper;
import com.valsaren.android.base.common.poi.models.PoiItem;
import com.valsaren.android.base.map.route.routing.RouteSelector;

public class RestoreRouteLeftPanel extends BaseView {
    public static final String TAG = "RestoreRouteLeftPanel";

    /**
     * Reused holder refilled by fillDisplayedInfo on each setFinalPoiItem call.
     */
    private final PoiItemHelper.DisplayedInfo info = new PoiItemHelper.DisplayedInfo();

    public interface OnRestoreClickedListener {
        void onRestoreClickedYes(@Nullable RouteSelector routeSelection);

        void onRestoreClickedNo();
    }


    private TextView mPoiInfo;
    private OnRestoreClickedListener mListener;
    /**
     * Passed unchanged to onRestoreClickedYes; it stays null until setRouteSelector is called.
     */
    @Nullable
    private RouteSelector routeSelector;

    @Override
    public int getLayoutId() {
        return R.layout.view_in_car_restore_route;
    }

    public RestoreRouteLeftPanel(Context context) {
        super(context);
    }

    public RestoreRouteLeftPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RestoreRouteLeftPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public RestoreRouteLeftPanel(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onCreateView(View rootView) {
        mPoiInfo = rootView.findViewById(R.id.poi_info_text);
        ProgressButton yesButton = rootView.findViewById(R.id.offer_restore_route_yes);
        ProgressButton noButton = rootView.findViewById(R.id.offer_restore_route_no);

        // Yes is reported both when the yes button's timer finishes and when it is tapped, so
        // without any tap the timer alone reports yes; no is reported only on tap.
        yesButton.setOnProgressButtonTimerFinishedListener(() -> notifyClicked(true));
        yesButton.setOnClickListener(view -> notifyClicked(true));
        noButton.setOnClickListener(view -> notifyClicked(false));
    }

    public void setPoiInfoText(String text) {
        mPoiInfo.setText(text);
    }

    /**
     * Only the name from the filled info is displayed; the address it also holds is not shown.
     */
    public void setFinalPoiItem(PoiItem item) {
        PoiItemHelper.fillDisplayedInfo(item, info, getContext());
        setPoiInfoText(info.name);
    }

    public void setRouteSelector(RouteSelector routeSelector) {
        this.routeSelector = routeSelector;
    }

    public void setOnRestoreClickedListener(OnRestoreClickedListener listener) {
        mListener = listener;
    }

    /**
     * Nothing is reported while no listener is set, for example after the adapter detaches it on
     * close.
     */
    private void notifyClicked(boolean restore) {
        if (mListener != null) {
            if (restore)
                mListener.onRestoreClickedYes(routeSelector);
            else
                mListener.onRestoreClickedNo();
        }
    }
}
