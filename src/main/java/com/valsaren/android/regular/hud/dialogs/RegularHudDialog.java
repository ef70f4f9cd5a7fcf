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

/**
 * The bottom sheet a long press on the map opens: the place pressed, a button that routes there
 * (or adds it to the route as a stop), one that adds it to the favourites and one that opens the
 * place's full info. When the sheet
 * goes, the listener learns whether the place was added.
 */
public class RegularHudDialog extends BottomSheetDialog implements ContentHolder {

    public interface RegularHudDialogClickListener {
        /**
         * The info of the places at the point pressed is asked for.
         */
        void onMoreInfoClick(Point point);

        /**
         * The sheet is gone; isAdded tells whether its button asked for the place.
         */
        void onDestroyDialog(PoiItem poiItem, Boolean isAdded);

        /**
         * The place pressed is to be added to the favourites.
         */
        void onAddFavouriteClick(PoiItem poiItem, Point point);
    }

    private final PoiItem mPoiItem;
    private final Point mPoint;
    private boolean mIsAdded;
    private RegularHudDialogClickListener mListener;

    /**
     * @param hasWaypoints the route has stops already
     * @param point        where the map was pressed
     * @param hasRoute     a route exists, so the button adds the place to it
     */
    public static RegularHudDialog newInstance(@NonNull Activity activity, @NonNull PoiItem poiItem, boolean hasWaypoints,
                                               Point point, boolean hasRoute) {
        return new RegularHudDialog(activity, poiItem, point, hasRoute || hasWaypoints);
    }

    private RegularHudDialog(@NonNull Activity activity, PoiItem poiItem, Point point, boolean addsToRoute) {
        super(activity);
        mPoiItem = poiItem;
        mPoint = point;
        View view = getLayoutInflater().inflate(R.layout.dialog_regular_hud, null);
        setContentView(view);

        PoiItemHelper.DisplayedInfo info = PoiItemHelper.generateDisplayedInfo(poiItem, activity);
        ((TextView) view.findViewById(R.id.title)).setText(info.name);
        ((TextView) view.findViewById(R.id.description)).setText(info.address);

        TextView add = view.findViewById(R.id.route_here);
        add.setText(addsToRoute ? R.string.RouteHereDialog_AddWaypoint : R.string.RouteHereDialog_RouteHere);
        add.setOnClickListener(v -> {
            mIsAdded = true;
            dismiss();
        });
        view.findViewById(R.id.add_favourite).setOnClickListener(v -> {
            dismiss();
            if (mListener != null) {
                mListener.onAddFavouriteClick(mPoiItem, mPoint);
            }
        });
        view.findViewById(R.id.more_info).setOnClickListener(v -> {
            dismiss();
            if (mListener != null) {
                mListener.onMoreInfoClick(mPoint);
            }
        });
        setOnDismissListener(dialog -> {
            if (mListener != null) {
                mListener.onDestroyDialog(mPoiItem, mIsAdded);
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
}
