/*
 * Shows POI search results read from a database cursor in the in-car search grid. The cursor
 * adapter base turns each row into a PoiItem through the injected DataConverter and caches it by
 * position. The ViewHolder then draws the icon, name, address and distance to the current
 * position. A click on a row reports the bound PoiItem, with this adapter's SearchType, to the
 * registered item listener.
 */
package com.valsaren.android.in_car.search.common;

import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentanex.android.navmiiviews.controllers.utils.ViewUtils;
import com.valsaren.android.R;
import com.valsaren.android.base.common.poi.PoiItemHelper;
import com.valsaren.android.base.common.poi.models.PoiItem;
import com.valsaren.android.base.hud.controllers.HudDataConverter;
import com.valsaren.android.in_car.search.common.models.SearchType;
import com.valsaren.android.in_car.search.common.models.holders.SearchHolder;
import com.squareup.picasso.Picasso;

import java.util.List;

import navmiisdk.ValsarenControl;

public class DatabaseSearchAdapter extends InCarCursorAdapter<DatabaseSearchAdapter.ViewHolder, PoiItem> {

    private SearchResultDesigner mDesigner;
    private DataConverter mConverter;
    private SearchType mType;

    public DatabaseSearchAdapter(ValsarenControl.MapCoord searchPosition, ValsarenControl.MapCoord currentPosition,
                                 SearchResultDesigner designer,
                                 DataConverter converter,
                                 SearchType type) {
        // Rows are identified by the rowid_alias column instead of _id, so any cursor passed to
        // swapCursor must contain that column, or getColumnIndexOrThrow fails.
        super("rowid_alias");
        setSearchPosition(searchPosition);
        // The current position is the reference point for the distance shown in each row.
        setCurrentPosition(currentPosition);
        mDesigner = designer;
        mConverter = converter;
        mType = type;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_in_car_search_item, parent, false);
        // Every row shares this adapter as its click listener, and onClick finds the item through
        // the view tag set in setPoiItem.
        view.setOnClickListener(this);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, PoiItem data) {
        holder.setPoiItem(data);
    }

    @Override
    public PoiItem onConvertData(Cursor cursor) {
        // The base getItem calls this only on a cache miss for a position, with the cursor already
        // moved there; returning null makes getItem throw IllegalStateException.
        return mConverter.toData(cursor);
    }

    public interface DataConverter {
        PoiItem toData(Cursor cursor);
    }

    /**
     * These SearchPagedGridAdapter hooks do nothing here, so the list contents change only when a
     * new cursor is swapped in.
     */
    @Override
    public void clearList() {
    }

    @Override
    public void generateAndAddCategories(List<SearchHolder> searchHolders) {
    }

    @Override
    public void onSpecificSearchFinished(SearchHolder searchHolder) {
    }

    @Override
    public void refreshItems() {
        notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        Object object = v.getTag();
        // A view without a PoiItem tag, such as one not yet bound, is ignored, so no null item
        // reaches the listener.
        if (object instanceof PoiItem) {
            notifyOnItemClicked((PoiItem) object, mType);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        PoiItem poiItem;
        TextView title;
        TextView tint;
        TextView distance;
        ImageView iconView;

        View view;

        public ViewHolder(View v) {
            super(v);
            title = (TextView) v.findViewById(R.id.title);
            tint = (TextView) v.findViewById(R.id.tint);
            distance = (TextView) v.findViewById(R.id.distance);
            iconView = (ImageView) v.findViewById(R.id.icon);
            this.view = v;
        }

        /**
         * A designer icon resource takes priority; only when the designer returns -1 is the item's
         * iconUrl loaded through Picasso.
         */
        public void setPoiItem(PoiItem poiItem) {
            // -1 means the designer has no icon for this item
            int drawable = mDesigner.getIcon(poiItem);
            if (drawable != -1) {
                // A recycled holder may still have a Picasso load pending for its previous item,
                // and cancelling it stops that image from later replacing this resource.
                Picasso.with(iconView.getContext()).cancelRequest(iconView);
                iconView.setImageResource(drawable);
            } else {
                Picasso.with(iconView.getContext()).load(poiItem.iconUrl).into(iconView);
            }
            // The tag is what onClick reads back to know which item was tapped.
            view.setTag(poiItem);
            this.poiItem = poiItem;
            PoiItemHelper.DisplayedInfo displayedInfo = PoiItemHelper.generateDisplayedInfo(poiItem, view.getContext());
            ViewUtils.setViewText(title, displayedInfo.name);
            ViewUtils.setViewText(tint, displayedInfo.address);
            // Clearing the text here keeps a recycled row from showing the previous item's
            // distance.
            if (poiItem.location == null) {
                // not possible to display distance
                ViewUtils.setViewText(distance, "");
                return;
            }

            // The distance is measured from the current position, not the search position, and is
            // then formatted into a display string.
            float distanceFloat = HudDataConverter.distanceBetween(poiItem.location, getCurrentPosition());
            String text = HudDataConverter.toStringDistance(distanceFloat, distance.getContext());
            ViewUtils.setViewText(distance, text);
        }
    }
}
