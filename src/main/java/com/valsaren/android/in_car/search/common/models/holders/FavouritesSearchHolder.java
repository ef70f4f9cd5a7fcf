/*
 * Provides the favourites search mode on top of CursorSearchHolder. find queries the favourites
 * table through DBPoiItem on a background thread. Each row is turned into a PoiItem with its
 * favourite flag forced on. Results are drawn with one favourite icon, and an empty query is
 * reported as supported.
 */
package com.valsaren.android.in_car.search.common.models.holders;

import android.database.Cursor;
import android.support.annotation.Nullable;

import com.valsaren.android.R;
import com.valsaren.android.base.common.database.entity.DBPoiItem;
import com.valsaren.android.base.common.database.entity.TableForeignHolder;
import com.valsaren.android.base.common.database.entity.table.Favorite;
import com.valsaren.android.base.common.poi.PoiItemHelper;
import com.valsaren.android.base.common.poi.models.PoiItem;
import com.valsaren.android.in_car.search.common.DatabaseSearchAdapter;
import com.valsaren.android.in_car.search.common.SearchResultDesigner;
import com.valsaren.android.in_car.search.common.models.SearchType;

import org.jetbrains.annotations.NotNull;

public class FavouritesSearchHolder extends CursorSearchHolder {
    /**
     * One converter per holder; CursorSearchHolder and the adapter it creates both call it for
     * each row they read.
     */
    private final DatabaseSearchAdapter.DataConverter DATA_CONVERTER = new DatabaseSearchAdapter.DataConverter() {
        @Override
        public PoiItem toData(Cursor cursor) {
            // Reads the row at the cursor's current position, so the caller must move the cursor
            // first.
            PoiItem favorite = PoiItemHelper.valueOf(Favorite.valueOf(cursor));
            // Every row here comes from the favourites table, so the flag is set on each item the
            // converter builds.
            favorite.favourite = true;
            return favorite;
        }
    };

    @Override
    public SearchResultDesigner getDesigner() {
        return new SearchResultDesigner() {
            @Override
            public int getIcon(@NotNull PoiItem poi) {
                // Each favourite uses one icon regardless of its category.
                return R.drawable.in_car_favourite_icon;
            }
        };
    }

    @Override
    public SearchType getSearchType() {
        return SearchType.FAVOURITES;
    }


    @Nullable
    @Override
    public Integer getHintStringRes() {
        return R.string.InCar_Search_Placeholder_Favourites;
    }

    @Override
    public Integer getPlaceholderStringRes() {
        return R.string.Search_Specific_PlaceholderText_Favourites;
    }

    @Override
    public Integer getGreetingStringRes() {
        // Same resource as the placeholder string.
        return R.string.Search_Specific_PlaceholderText_Favourites;
    }

    @Override
    protected Cursor find(String query) {
        // The returned cursor's rows must be in the layout that Favorite.valueOf reads.
        return DBPoiItem.postFindNotSpecial(query, TableForeignHolder.favourites());
    }

    @Override
    public DatabaseSearchAdapter.DataConverter getDataConverter() {
        return DATA_CONVERTER;
    }

    @Override
    public int getDefaultSearchIcon() {
        return R.drawable.in_car_favourite_icon;
    }

    @Override
    public int getPlaceholderIcon() {
        return R.drawable.in_car_search_placeholder_favorite;
    }

    @Override
    public int getSearchIcon() {
        return R.drawable.in_car_search_favorite_category_icon;
    }

    @Override
    public int getSearchName() {
        return R.string.Search_Common_Favourites;
    }

    @Override
    public boolean supportEmptySearch() {
        // Reports that an empty query is supported for this mode.
        return true;
    }
}
