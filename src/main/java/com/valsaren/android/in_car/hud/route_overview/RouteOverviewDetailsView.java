/*
 * Shows details of a selected route, namely its via name and a toll-roads icon, with four action
 * buttons: view directions, start or stop demo, alternative route and clear route. Button taps
 * arrive in onClick by view id, and RouteDetailsButton callbacks arrive in onDetailButtonClick by
 * type. Both paths call notify methods that forward to one OnRouteDetailsListener. selectRoute
 * stores the route info and refreshes the text and icon, optionally inside a fade animation on the
 * via group. The demo button toggles its label and icon from mIsStartDemoRoute.
 */
package com.valsaren.android.in_car.hud.route_overview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentanex.android.navmiiviews.controllers.utils.ViewUtils;
import com.rentanex.android.navmiiviews.views.base.BaseView;
import com.valsaren.android.R;
import com.valsaren.android.base.common.animation.SwitchPropertyAnimation;
import com.valsaren.android.in_car.hud.route_overview.button.RouteDetailsButton;

import navmiisdk.ValsarenControl;

public class RouteOverviewDetailsView extends BaseView implements View.OnClickListener, RouteDetailsButton.DetailButtonClickListener {

    private OnRouteDetailsListener mListener;
    private TextView mVia;
    private ImageView mTollRoads;
    private ViewGroup mCategoryVia;
    private RouteDetailsButton mViewDirections;
    private SwitchPropertyAnimation mAnimation;
    private ValsarenControl.RouteInfo mSelectedInfo;
    private RouteDetailsButton mAlternative;
    private RouteDetailsButton mClearRoute;
    private ViewGroup mAlternativeGroup;
    private ViewGroup mClearRouteGroup;
    private RouteDetailsButton mStartDemoRoute;

    /**
     * Whether the demo button currently offers Stop. It stays false until a demo tap or a call to
     * setStartDemoRoute(true).
     */
    private boolean mIsStartDemoRoute = false;


    public RouteOverviewDetailsView(Context context) {
        super(context);
    }

    public RouteOverviewDetailsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RouteOverviewDetailsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public RouteOverviewDetailsView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setOnRouteDetailsListener(OnRouteDetailsListener listener) {
        mListener = listener;
    }

    public void notifyAlternativeClick() {
        if (mListener != null) {
            mListener.onAlternativeClick();
        }
    }

    public void notifyClearRouteClick() {
        if (mListener != null) {
            mListener.onClearRouteClick();
        }
    }

    public void notifyStartDemoRouteClick(boolean isStartDemoRoute) {
        if (mListener != null) {
            // The button state changes only when a listener is attached; with no listener the tap
            // leaves the label as it was.
            setStartDemoRoute(isStartDemoRoute);
            mListener.onStartDemoRoute();
        }
    }

    public void notifyViewDirectionsClick() {
        if (mListener != null) {
            // Sends the route last given to selectRoute, which is null if none has been selected
            // yet.
            mListener.onViewDirections(mSelectedInfo);
        }
    }

    /**
     * Change the state of button and text.
     * @param isStartDemoRoute - define the state.
     */
    public void setStartDemoRoute(boolean isStartDemoRoute) {
        // Needs onCreateView to have bound mStartDemoRoute before it is called.
        mIsStartDemoRoute = isStartDemoRoute;
        if(mIsStartDemoRoute){
            mStartDemoRoute.setText(R.string.RouteOverview_StopDemo);
            mStartDemoRoute.setButtonIcon(R.drawable.in_car_stop_demo_route);
        }else{
            mStartDemoRoute.setText(R.string.RouteOverview_StartDemo);
            mStartDemoRoute.setButtonIcon(R.drawable.in_car_route_details_demo_route);
        }
    }

    @Override
    public void onCreateView(View view) {
        mCategoryVia = (ViewGroup) view.findViewById(R.id.category_via);

        mViewDirections    = (RouteDetailsButton)view.findViewById(R.id.view_directions);
        mStartDemoRoute          = (RouteDetailsButton)view.findViewById(R.id.start_demo_route);
        mAlternative       = (RouteDetailsButton)view.findViewById(R.id.alternative_route);
        mClearRoute        = (RouteDetailsButton)view.findViewById(R.id.clear_route);

        mAlternativeGroup  = (ViewGroup)view.findViewById(R.id.alternative_layout);
        mClearRouteGroup   = (ViewGroup)view.findViewById(R.id.clear_route_layout);

        mVia        = (TextView)view.findViewById(R.id.via_information);
        mTollRoads = (ImageView)view.findViewById(R.id.toll_roads_image);

        // Fade animation on the via group, used only by selectRoute with animation set to true.
        mAnimation = new SwitchPropertyAnimation(R.animator.apha_fade_in, R.animator.alpha_fade_out, getContext());
        mAnimation.setTargetView(mCategoryVia);



        // Only the four buttons get this view as their click listener.
        mAlternative.setOnClickListener(this);
        mClearRoute.setOnClickListener(this);
        mViewDirections.setOnClickListener(this);
        mStartDemoRoute.setOnClickListener(this);
    }


    public void selectRoute(ValsarenControl.RouteInfo routeInfo) {
        selectRoute(routeInfo, false);
    }

    public void selectRoute(ValsarenControl.RouteInfo routeInfo, boolean animation) {
        // Stored before any animation starts. The runnable reads the field when it runs, so the
        // latest selection is shown even after a quick reselection.
        mSelectedInfo = routeInfo;

        if (!animation) {
            updateView();
            return;
        }

        // Any switch in progress is cancelled before the next one is started.
        mAnimation.cancel();
        mAnimation.start(new Runnable() {
            @Override
            public void run() {
                updateView();
            }
        });
    }

    private void updateView() {
        // Requires a selected route and bound views, so call it only after onCreateView and
        // selectRoute.
        ViewUtils.setViewText(mVia, mSelectedInfo.name);

        // GONE, not INVISIBLE, so the icon takes no space when the route has no toll roads.
        if (mSelectedInfo.hasTollRoads) {
            mTollRoads.setVisibility(View.VISIBLE);
        } else {
            mTollRoads.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Each action pairs its layout id with its button id, and both lead to the same notify
            // call.
            case R.id.alternative_layout:
            case R.id.alternative_route:
                notifyAlternativeClick();
                break;
            case R.id.clear_route_layout:
            case R.id.clear_route:
                notifyClearRouteClick();
                break;
            case R.id.start_demo_route_layout:
            case R.id.start_demo_route:
                // Toggles the state: when the flag is false, the tap sets it true, shows the Stop
                // label and icon, and calls onStartDemoRoute. The next tap reverses this.
                if ( mIsStartDemoRoute ) {
                    notifyStartDemoRouteClick(false);
                } else {
                    notifyStartDemoRouteClick(true);
                }
                break;
            case R.id.view_directions_layout:
            case R.id.view_directions:
                notifyViewDirectionsClick();
                break;
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.view_in_car_route_information;
    }

    @Override
    public void onDetailButtonClick(RouteDetailsButton.Type type) {
        // Only Alternative and ClearRoute are handled here, with the same calls as their onClick
        // paths.
        switch (type) {
            case Alternative:
                notifyAlternativeClick();
                break;
            case ClearRoute:
                notifyClearRouteClick();
                break;
            default:
                // other button types are not processed
                break;
        }
    }

    /**
     * onStartDemoRoute is called for both start and stop. The new state is kept only in this
     * view's flag.
     */
    public interface OnRouteDetailsListener {

        void onViewDirections(ValsarenControl.RouteInfo routeInfo);

        void onStartDemoRoute();
        void onAlternativeClick();
        void onClearRouteClick();
    }
}
