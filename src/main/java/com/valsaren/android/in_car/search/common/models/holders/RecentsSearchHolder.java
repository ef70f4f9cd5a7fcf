/*
 * Provides the recent-destinations search mode on top of CursorSearchHolder. find queries the
 * Recent table through DBPoiItem on a background thread, and each row becomes a PoiItem through
 * Recent.valueOf. Unlike the favourites mode, no flag is changed on the items. Results share one
 * icon, and an empty query is reported as supported.
 */
package com.valsaren.android.in_car.search.common.models.holders;

import android.database.Cursor;
import android.support.annotation.Nullable;

import com.valsaren.android.R;
import com.valsaren.android.base.common.database.entity.DBPoiItem;
import com.valsaren.android.base.common.database.entity.table.Recent;
import com.valsaren.android.base.common.poi.PoiItemHelper;
import com.valsaren.android.base.common.poi.models.PoiItem;
import com.valsaren.android.in_car.search.common.DatabaseSearchAdapter;
import com.valsaren.android.in_car.search.common.SearchResultDesigner;
import com.valsaren.android.in_car.search.common.models.SearchType;

import org.jetbrains.annotations.NotNull;

public class RecentsSearchHolder extends CursorSearchHolder {
    /**
     * One converter per holder; it is used both for the capped result list and by the adapter
     * CursorSearchHolder creates.
     */
    private final DatabaseSearchAdapter.DataConverter DATA_CONVERTER = new DatabaseSearchAdapter.DataConverter() {
        @Override
        public PoiItem toData(Cursor cursor) {
            // Reads the row at the cursor's current position, which the caller must set first.
            return PoiItemHelper.valueOf(Recent.valueOf(cursor));
        }
    };

    @Override
    public SearchResultDesigner getDesigner() {
        return new SearchResultDesigner() {
            @Override
            public int getIcon(@NotNull PoiItem poi) {
                // Each recent item uses one icon regardless of its category.
                return R.drawable.recent_search;
            }
        };
    }

    @Override
    public SearchType getSearchType() {
        return SearchType.RECENTS;
    }

    @Nullable
    @Override
    public Integer getHintStringRes() {
        return R.string.InCar_Search_Placeholder_Recents;
    }

    @Override
    public Integer getPlaceholderStringRes() {
        return R.string.Search_Specific_PlaceholderText_Recents;
    }

    @Override
    public Integer getGreetingStringRes() {
        // Same resource as the placeholder string.
        return R.string.Search_Specific_PlaceholderText_Recents;
    }

    @Override
    protected Cursor find(String query) {
        // Uses postFind rather than the postFindNotSpecial variant used for favourites. The rows
        // must be in the layout that Recent.valueOf reads.
        return DBPoiItem.postFind(query, Recent.TABLE_INFO);
    }

    @Override
    public DatabaseSearchAdapter.DataConverter getDataConverter() {
        return DATA_CONVERTER;
    }

    @Override
    public int getDefaultSearchIcon() {
        return R.drawable.recent_search;
    }

    @Override
    public int getPlaceholderIcon() {
        return R.drawable.in_car_search_placeholder_recent;
    }

    @Override
    public int getSearchIcon() {
        return R.drawable.in_car_search_recent_category_icon;
    }

    @Override
    public int getSearchName() {
        return R.string.Search_Common_Recents;
    }

    @Override
    public boolean supportEmptySearch() {
        // Reports that an empty query is supported for this mode.
        return true;
    }
}
