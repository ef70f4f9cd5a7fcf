package com.valsaren.android.regular.hud.dialogs;

import android.app.Activity;
import android.graphics.Point;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetDialog;
import android.view.View;
import android.widget.TextView;

import com.valsaren.android.R;
import com.valsaren.android.base.common.poi.PoiItemHelper;
import com.valsaren.android.base.common.poi.models.PoiItem;
import com.valsaren.android.base.hud.contents_v2.ContentHolder;
import com.valsaren.android.base.hud.contents_v2.ContentManager;
import com.valsaren.android.base.hud.dialogs.DetachDialogListener;

/**
 * The bottom sheet a long press on the map opens: the place pressed and what to do with it, route
 * here, route from here, add it to the route as a stop, or open its info. Whatever ends the sheet
 * reports the detach to the listener.
 */
public class RegularHudDialog extends BottomSheetDialog implements ContentHolder {

    public interface RegularHudDialogClickListener extends DetachDialogListener {
        void startRouteTo(PoiItem poiItem);

        void setCustomStartLocation(PoiItem poiItem);

        void onAddWaypointToRouteClick(PoiItem poiItem);

        void onAddWaypointAfterStart(PoiItem poiItem);

        void onAddWaypointBeforeFinish(PoiItem poiItem);

        void setPoiItemsArray(PoiItem poiItem, boolean isSearchResult);
    }

    private final PoiItem mPoiItem;
    private RegularHudDialogClickListener mListener;

    /**
     * @param hasWaypoints the route has stops, so a new one can go first or last
     * @param point        where the map was pressed
     * @param hasRoute     a route exists, so the place can become a stop of it
     */
    public static RegularHudDialog newInstance(@NonNull Activity activity, @NonNull PoiItem poiItem, boolean hasWaypoints,
                                               Point point, boolean hasRoute) {
        return new RegularHudDialog(activity, poiItem, hasWaypoints, hasRoute);
    }

    private RegularHudDialog(@NonNull Activity activity, PoiItem poiItem, boolean hasWaypoints, boolean hasRoute) {
        super(activity);
        mPoiItem = poiItem;
        View view = getLayoutInflater().inflate(R.layout.dialog_regular_hud, null);
        setContentView(view);

        PoiItemHelper.DisplayedInfo info = PoiItemHelper.generateDisplayedInfo(poiItem, activity);
        ((TextView) view.findViewById(R.id.title)).setText(info.name);
        ((TextView) view.findViewById(R.id.description)).setText(info.address);

        view.findViewById(R.id.route_here).setOnClickListener(v -> choose(() -> mListener.startRouteTo(mPoiItem)));
        view.findViewById(R.id.route_from_here).setOnClickListener(v -> choose(() -> mListener.setCustomStartLocation(mPoiItem)));
        view.findViewById(R.id.more_info).setOnClickListener(v -> choose(() -> mListener.setPoiItemsArray(mPoiItem, false)));

        View addWaypoint = view.findViewById(R.id.add_waypoint);
        View addFirst = view.findViewById(R.id.add_waypoint_first);
        View addLast = view.findViewById(R.id.add_waypoint_last);
        addWaypoint.setVisibility(hasRoute && !hasWaypoints ? View.VISIBLE : View.GONE);
        addFirst.setVisibility(hasRoute && hasWaypoints ? View.VISIBLE : View.GONE);
        addLast.setVisibility(hasRoute && hasWaypoints ? View.VISIBLE : View.GONE);
        addWaypoint.setOnClickListener(v -> choose(() -> mListener.onAddWaypointToRouteClick(mPoiItem)));
        addFirst.setOnClickListener(v -> choose(() -> mListener.onAddWaypointAfterStart(mPoiItem)));
        addLast.setOnClickListener(v -> choose(() -> mListener.onAddWaypointBeforeFinish(mPoiItem)));

        setOnDismissListener(dialog -> {
            if (mListener != null) {
                mListener.onDetachDialog();
            }
        });
    }

    public void setMoreInfoListener(RegularHudDialogClickListener listener) {
        mListener = listener;
    }

    /**
     * The sheet shows no content of the ContentManager.
     */
    @Override
    public ContentManager.Content getContent() {
        return null;
    }

    private void choose(Runnable action) {
        dismiss();
        if (mListener != null) {
            action.run();
        }
    }
}
