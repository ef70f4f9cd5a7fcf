/*
 * Turns taps on three route overview menu items (demo route, alternative route, clear route) into
 * calls on one optional listener. onViewCreated finds the items in the inflated layout and
 * registers the page itself as their click listener. onClick then dispatches on the view id to the
 * matching notify method, which forwards to the listener only if one is set. Because the notify
 * methods are public, other code can fire the same callbacks without a tap.
 */
package com.valsaren.android.in_car.hud.route_overview.page;

import android.view.View;

import com.valsaren.android.R;
import com.valsaren.android.in_car.common.PageView;
import com.valsaren.android.in_car.hud.poi_info.full_info.MenuInfoItemView;

public class RouteOverviewOptionsPage extends PageView implements View.OnClickListener {
    private MenuInfoItemView mDemoRoute;
    private MenuInfoItemView mAlternativeRoute;
    private MenuInfoItemView mClearRoute;

    /**
     * Optional; while it is null, clicks and notify calls are silently dropped. It is read at each
     * notification, so it can be set or replaced at any time.
     */
    private OnRouteOverviewOptionsClickedListener mListener;

    public void setOnRouteOverviewOptionsClickedListener(OnRouteOverviewOptionsClickedListener listener) {
        this.mListener = listener;
    }

    @Override
    protected void onViewCreated(View view) {
        super.onViewCreated(view);

        // The casts assume the layout from getLayoutId holds MenuInfoItemView elements under these
        // ids.
        mDemoRoute = (MenuInfoItemView) view.findViewById(R.id.demo_route);
        mAlternativeRoute = (MenuInfoItemView) view.findViewById(R.id.alternative_route);
        mClearRoute = (MenuInfoItemView) view.findViewById(R.id.clear_route);

        mDemoRoute.setOnClickListener(this);
        mAlternativeRoute.setOnClickListener(this);
        mClearRoute.setOnClickListener(this);
    }


    public void notifyDemoRouteClick() {
        if (mListener != null) {
            mListener.onDemoRouteClick();
        }
    }

    public void notifyAlternativeRouteClick() {
        if (mListener != null) {
            mListener.onAlternativeRouteClick();
        }
    }


    public void notifyClearRouteClick() {
        if (mListener != null) {
            mListener.onClearRouteClick();
        }
    }


    @Override
    public void onClick(View v) {
        // Ids other than the three registered items fall through without effect.
        switch (v.getId()) {
            case R.id.demo_route:
                notifyDemoRouteClick();
                break;
            case R.id.alternative_route:
                notifyAlternativeRouteClick();
                break;
            case R.id.clear_route:
                notifyClearRouteClick();
                break;
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.view_in_car_route_overview_full_info_options_page;
    }

    /**
     * One callback per menu item; which one runs depends only on the id of the clicked view.
     */
    public interface OnRouteOverviewOptionsClickedListener {
        void onDemoRouteClick();

        void onAlternativeRouteClick();

        void onClearRouteClick();
    }
}
