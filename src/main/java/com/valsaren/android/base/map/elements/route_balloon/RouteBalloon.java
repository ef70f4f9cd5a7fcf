/*
 * Map balloon for one route. It shows the route's travel time, or the difference to the selected
 * route's time, with the time units drawn smaller. Callers set the corner direction and call
 * updateInfoBySelectedRoute with the selected route's time. That call rebuilds the time parts and
 * calls notifyDataUpdated, and onDataChanged then writes the text, colour, alpha and direction
 * into a RouteBalloonView. Taps come back through OnPseudoClickListener and are passed on with
 * this balloon's route id, or with -1.
 */
package com.valsaren.android.base.map.elements.route_balloon;

import android.content.Context;
import android.graphics.Point;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;

import com.valsaren.android.base.common.poi.models.PoiItem;
import com.valsaren.android.base.common.units.UnitsHelper;
import com.valsaren.android.base.map.MapElementProvider;
import com.valsaren.components.units.UnitsFormatter;
import com.valsaren.components.units.ValueWithUnits;

import java.util.ArrayList;
import java.util.List;

import navmiisdk.ValsarenControl;

public class RouteBalloon extends MapElementProvider<RouteBalloonView> implements RouteBalloonView.OnPseudoClickListener {

    public static final int RIGHT_TOP_DIRECTION = 0;
    public static final int RIGHT_BOTTOM_DIRECTION = 1;
    public static final int LEFT_TOP_DIRECTION = 2;
    public static final int LEFT_BOTTOM_DIRECTION = 3;

    /**
     * Together with mTopDirection, picks one of the four direction constants. Changing either flag
     * does not call notifyDataUpdated, so the view gets the new direction only on the next data
     * update.
     */
    private boolean mLeftDirection = false;
    private boolean mTopDirection = false;
    private List<ValueWithUnits> mTime = new ArrayList<>();
    private Point mOriginPosition;
    private ValsarenControl.RouteInfo mRouteInfo;
    private int routeTime;
    private boolean isPositiveTime = true;
    private boolean isSelectedRoute = true;

    private OnRouteBalloonClickListener mRouteBalloonListener;
    private int mIdRoute;

    public interface OnRouteBalloonClickListener {
        void onRouteBalloonClick(int id);
    }

    /**
     * Built without a RouteInfo, so getRouteInfo returns null for balloons made this way.
     */
    public RouteBalloon(int routeTime, int idRoute, ValsarenControl.MapCoord coord) {
        this.routeTime = routeTime;

        setLocation(new PoiItem(coord));
        this.mIdRoute = idRoute;
    }

    public RouteBalloon(ValsarenControl.RouteInfo routeInfo, int IdRoute) {
        this.mRouteInfo = routeInfo;
        this.routeTime = (int) routeInfo.routeTime;

        setLocation(new PoiItem(routeInfo.marker));
        this.mIdRoute = IdRoute;
    }

    public RouteBalloon(ValsarenControl.RouteInfo routeInfo, int idRoute, ValsarenControl.MapCoord coord) {
        this.mRouteInfo = routeInfo;
        this.routeTime = (int) routeInfo.routeTime;

        setLocation(new PoiItem(coord));
        this.mIdRoute = idRoute;
    }

    @Override
    protected void onDataChanged(RouteBalloonView view) {
        view.setTime(generateTimeString(view.getContext()));

        // A selected balloon gets one text colour. Other balloons are coloured by whether they are
        // slower or faster than the selected route, and are drawn at 70% opacity.
        if (isSelectedRoute) {
            view.selectBalloon();
        } else {
            view.unselectBalloon(isPositiveTime);
        }
        view.setAlpha(isSelectedRoute ? 1.0f : 0.7f);
        view.setBalloonDirection(getBalloonDirection());

    }

    @Override
    protected RouteBalloonView onCreateView(Context context) {
        RouteBalloonView view = new RouteBalloonView(context);
        view.setOnPseudoClickListener(this);
        // Keeps the view's own Point object. The view updates it in place on every placement, so
        // getOriginPosition gives the latest origin without asking the view again.
        mOriginPosition = view.getOriginPosition();
        return view;
    }

    public int getBalloonDirection() {
        return mLeftDirection ? (mTopDirection ? LEFT_TOP_DIRECTION : LEFT_BOTTOM_DIRECTION) :
                (mTopDirection ? RIGHT_TOP_DIRECTION : RIGHT_BOTTOM_DIRECTION);
    }

    public Point getOriginPosition() {
        return mOriginPosition;
    }

    @Nullable
    public ValsarenControl.RouteInfo getRouteInfo() {
        return mRouteInfo;
    }

    public int getRouteTime() {
        return routeTime;
    }

    public void setTopDirection(boolean topDirection) {
        this.mTopDirection = topDirection;
    }

    public void setLeftDirection(boolean leftDirection) {
        this.mLeftDirection = leftDirection;
    }

    public boolean isTopDirection() {
        return mTopDirection;
    }

    public boolean isLeftDirection() {
        return mLeftDirection;
    }

    public void updateInfoBySelectedRoute(int selectedRouteInfo) {
        this.calculatingTime(selectedRouteInfo, routeTime);
        notifyDataUpdated();
    }

    /**
     * Only stores the time and requests an update. The shown text still uses the parts from the
     * last updateInfoBySelectedRoute.
     */
    void updateRouteTime(int routeInfo) {
        this.routeTime = routeInfo;
        notifyDataUpdated();
    }

    private void calculatingTime(int selectedTimeInSec, int routeTimeInSec) {
        mTime.clear();
        isSelectedRoute = false;
        int time;

        // The selected route shows its full time, others show the difference to it
        if (routeTimeInSec == selectedTimeInSec) {
            // Any balloon whose time equals the selected time is treated as selected, even if it
            // belongs to another route.
            isSelectedRoute = true;
            time = routeTimeInSec;
        } else {
            // Example: with a selected time of 1200, a route time of 1500 gives 300, shown as "+"
            // before the formatted 300. A route time of 900 gives -300, shown as "-" before the
            // formatted 300.
            time = routeTimeInSec - selectedTimeInSec;
        }

        isPositiveTime = time > 0;

        List<ValueWithUnits> dur = UnitsFormatter.formatTimeSpan(Math.abs(time));

        // Only the first two parts returned by formatTimeSpan are kept. An empty result leaves
        // mTime empty.
        if (dur.size() >= 2) {
            mTime.add(dur.get(0));
            mTime.add(dur.get(1));
        } else if (dur.size() == 1) {
            mTime.add(dur.get(0));
        }
    }

    private void calculatingTime(ValsarenControl.RouteInfo selectedRouteInfo, ValsarenControl.RouteInfo routeInfo) {
        calculatingTime((int) selectedRouteInfo.routeTime, (int) routeInfo.routeTime);
    }


    private CharSequence generateTimeString(Context context) {
        CharSequence timeString = "";

        if (!isSelectedRoute) {
            timeString = isPositiveTime ? "+" : "-";
        }

        for (ValueWithUnits valueWithUnits : mTime) {

            // Each part gets a trailing space. The span runs from the first space to just before
            // that trailing space, so for a part rendered as "12 min" the text " min" is drawn at
            // 75% size.
            String str = UnitsHelper.getDurationString(valueWithUnits, context) + " ";

            SpannableString modifiedText = new SpannableString(str);
            modifiedText.setSpan(new RelativeSizeSpan(0.75f), str.indexOf(" "), str.length() - 1, 0);

            timeString = TextUtils.concat(timeString, modifiedText);
        }
        // Drops the last trailing space, so "+", "1 h " and "5 min " join to "+1 h 5 min".
        return timeString.subSequence(0, timeString.length() - 1);
    }

    public void setOnRouteBalloonClickListener(OnRouteBalloonClickListener routeBalloonListener) {
        this.mRouteBalloonListener = routeBalloonListener;
        notifyDataUpdated();
    }

    public void notifyClick() {
        if (mRouteBalloonListener != null)
            mRouteBalloonListener.onRouteBalloonClick(mIdRoute);
    }

    public void notifyClick(int idRoute) {
        if (mRouteBalloonListener != null)
            mRouteBalloonListener.onRouteBalloonClick(idRoute);
    }

    @Override
    public void onPseudoClick() {
        notifyClick();
    }

    @Override
    public void onPseudoClickClear() {
        // Passes -1 instead of this balloon's id when the view reports that it moved away from the
        // position recorded at the last placement or tap.
        notifyClick(-1);
    }

}
