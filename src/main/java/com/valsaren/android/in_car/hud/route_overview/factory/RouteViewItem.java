/*
 * A tappable view for one route option, bound to a generated data-binding class. setData fills it
 * from a RouteInfo: a toll-road icon, the travel time as h:mm, the arrival clock time and the
 * total distance. The last two go through the converter that setHudController supplies, so
 * setHudController must run before setData. Every touch goes to a GestureDetector. A press reports
 * a route click with the item's stored id, and a double tap also reports a request to show
 * details. The route type given in XML colors the travel-time and speed texts.
 */
package com.valsaren.android.in_car.hud.route_overview.factory;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentanex.android.navmiiviews.controllers.utils.ViewUtils;
import com.valsaren.android.R;
import com.valsaren.android.base.common.views.BindingBaseView;
import com.valsaren.android.base.hud.controllers.HudController;
import com.valsaren.android.base.hud.controllers.HudDataConverter;
import com.valsaren.android.databinding.ViewInCarRouteItemBinding;
import com.valsaren.components.units.UnitsFormatter;
import com.valsaren.components.units.ValueWithUnits;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import navmiisdk.ValsarenControl;

public class RouteViewItem extends BindingBaseView<ViewInCarRouteItemBinding> implements RouteView, View.OnClickListener {

    private View mWrapperLayout;
    private ViewGroup mInformationLayout;
    private TextView mTravelTime;
    private TextView mArrivalTime;
    private TextView mDistance;
    private TextView mSpeedInformation;
    private ImageView mTollRoadIcon;
    private HudController mHudController;
    private HudDataConverter mConverter;
    private ValsarenControl.RouteInfo mRouteInfo;
    private RouteClickListener mRouteClick;
    /**
     * The id reported to the listener. setId is overridden to store only this value and does not
     * call View.setId.
     */
    private int mId;

    private GestureDetector mGestureDetector;

    public RouteViewItem(Context context) {
        super(context);
        // This constructor does not call init, so no styled attributes are read and no type color
        // is applied.
        mGestureDetector = new GestureDetector(getContext(), new DoubleTapListener());
    }

    public RouteViewItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public RouteViewItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    public RouteViewItem(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs);
    }

    /**
     * setType(int) uses mTravelTime and mSpeedInformation directly, so onCreateView must have
     * bound them before init runs.
     */
    public void init(AttributeSet attrs) {
        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.RouteViewItem);
        mGestureDetector = new GestureDetector(getContext(), new DoubleTapListener());
        // Attribute index 0 is the route type id. When it is absent, the Faster type is used.
        this.setType(array.getInteger(0, RouteType.Faster.id));
        array.recycle();
    }

    @Override
    public void onCreateView(View root) {
        mWrapperLayout = root.findViewById(R.id.wrapper_layout);
        mInformationLayout = root.findViewById(R.id.main_layout);
        mTravelTime = root.findViewById(R.id.travel_time);
        mArrivalTime = root.findViewById(R.id.arrival_time);
        mDistance = root.findViewById(R.id.full_distance);
        mSpeedInformation = root.findViewById(R.id.speed_information);
        mTollRoadIcon = root.findViewById(R.id.toll_roads_image);
        // The detector is created again here, with the same kind of listener, so the last one
        // created behaves the same as the others.
        mGestureDetector = new GestureDetector(getContext(), new DoubleTapListener());
    }

    private void notifyRouteClick(final int id) {
        if (mRouteClick != null) {
            mRouteClick.onRouteClick(id);
        }
    }

    private void notifyRouteDetailsShow(final int id) {
        if (mRouteClick != null) {
            mRouteClick.onRouteDetailsShow(id);
        }
    }

    public void setHudController(HudController hudController) {
        mHudController = hudController;
        if (mHudController != null) {
            // The converter comes from the controller, and setData relies on it without a null
            // check.
            mConverter = mHudController.getHudDataConverter();
            getBinding().setHudData(mHudController.getHudData());
        }
    }

    @Override
    public void setData(ValsarenControl.RouteInfo data) {
        mRouteInfo = data;
        // A null route leaves the previous texts in place.
        if (mRouteInfo == null) {
            return;
        }
        if (mRouteInfo.hasTollRoads) {
            mTollRoadIcon.setVisibility(VISIBLE);
        } else {
            // INVISIBLE keeps the icon's space, so the other views do not shift when there are no
            // toll roads.
            mTollRoadIcon.setVisibility(INVISIBLE);
        }
        // routeTime is truncated to whole units here, and the same value is reused below for the
        // arrival time.
        long time = (long) mRouteInfo.routeTime;
        List<ValueWithUnits> listUnits = UnitsFormatter.formatTimeSpan((int) time);
        if (listUnits.size() >= 2) {
            int hr = Integer.valueOf(listUnits.get(0).getValue());
            int min = Integer.valueOf(listUnits.get(1).getValue());
            // For example, values 1 and 5 become "1:05".
            String text = String.format(Locale.getDefault(), "%01d:%02d", hr, min);
            ViewUtils.setViewText(mTravelTime, text);
        } else if (listUnits.size() == 1) {
            int min = Integer.valueOf(listUnits.get(0).getValue());
            String text;

            // A single unit with code 1 or 0 is shown as "NN:00", and any other code as "0:NN".
            // For example, 7 becomes "07:00" or "0:07".
            if (listUnits.get(0).getUnits() == 1) {
                text = String.format(Locale.getDefault(), "%02d:00", min);
            } else if (listUnits.get(0).getUnits() == 0) {
                text = String.format(Locale.getDefault(), "%02d:00", min);
            } else {
                text = String.format(Locale.getDefault(), "0:%02d", min);
            }

            ViewUtils.setViewText(mTravelTime, text);
        } else {
            ViewUtils.setViewText(mTravelTime, "");
        }

        Calendar calendar = Calendar.getInstance();
        // Multiplying by 1000 treats time as seconds. For example, 1800 adds 1,800,000 ms to the
        // current clock time.
        long tensSeconds = time * 1000L;
        long arrivalTime = calendar.getTimeInMillis() + tensSeconds;

        String arrivalTimeString = mConverter.getStringArrivalTime(arrivalTime);
        ViewUtils.setViewText(mArrivalTime, arrivalTimeString);

        String[] lengthArray = mConverter.toStringArrayDistance((int) mRouteInfo.length);
        // Only the first element of the converter's distance array is shown.
        ViewUtils.setViewText(mDistance, lengthArray[0]);
    }

    public void setSpeedRouteText(final String text) {
        ViewUtils.setViewText(mSpeedInformation, text);
    }

    public ValsarenControl.RouteInfo getRouteInfo() {
        return mRouteInfo;
    }

    @Override
    public void setId(int id) {
        this.mId = id;
    }

    public int getViewId() {
        return mId;
    }

    public void setItemBackground(@ColorRes int color) {
        // A color resource id is expected here, not a color value, because it is resolved through
        // ContextCompat.
        mInformationLayout.setBackgroundColor(ContextCompat.getColor(getContext(), color));
    }

    public void setType(RouteType type) {

    }

    /**
     * Each matching id sets both text colors. An id that matches none of the three leaves the
     * current colors.
     */
    protected void setType(int type) {
        if (type == RouteType.Faster.id) {
            mTravelTime.setTextColor(ContextCompat.getColor(getContext(), R.color.green_faster));
            mSpeedInformation.setTextColor(ContextCompat.getColor(getContext(), R.color.green_faster));
        }

        if (type == RouteType.Mid.id) {
            mTravelTime.setTextColor(ContextCompat.getColor(getContext(), R.color.red_mid));
            mSpeedInformation.setTextColor(ContextCompat.getColor(getContext(), R.color.red_mid));
        }

        if (type == RouteType.Slower.id) {
            mTravelTime.setTextColor(ContextCompat.getColor(getContext(), R.color.red_slower));
            mSpeedInformation.setTextColor(ContextCompat.getColor(getContext(), R.color.red_slower));
        }
    }

    @Override
    public void onClick(View view) {
        // Reached only if this view is set as a click listener. Touches themselves go to the
        // gesture detector.
        notifyRouteClick(mId);
    }

    public void setRouteClickListener(RouteClickListener click) {
        this.mRouteClick = click;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning the detector's result, which is true on a down because onDown returns true,
        // keeps the later events of the gesture coming to this view, which double-tap detection
        // needs.
        return mGestureDetector.onTouchEvent(event);
    }


    //region DoubleTapListener

    public class DoubleTapListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDoubleTap(MotionEvent event) {
            // Returning true consumes the double tap after the details callback.
            notifyRouteDetailsShow(mId);
            return true;
        }

        @Override
        public boolean onDown(MotionEvent ev) {
            // This fires on every press, including the first tap of a double tap, so a double tap
            // reports a route click before the details request.
            notifyRouteClick(mId);
            return true;
        }

        @Override
        public void onShowPress(MotionEvent e) {
            super.onShowPress(e);
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return super.onSingleTapUp(e);
        }
    }

    //endregion DoubleTapListener

    public interface RouteClickListener {
        void onRouteClick(int id);

        void onRouteDetailsShow(int id);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_in_car_route_item;
    }
}
