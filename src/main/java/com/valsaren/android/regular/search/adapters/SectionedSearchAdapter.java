package com.valsaren.android.regular.search.adapters;

import android.util.Pair;

import com.valsaren.android.base.common.poi.models.PoiItem;
import com.valsaren.android.base.search.Search;
import com.valsaren.android.regular.search.SearchId;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * The rows of the common search, one section a searcher in the given order: the shortcut header
 * first, then for each searcher its section header (which opens the searcher, before any search
 * too), its first results and a "show more" row when it found more. It follows the search and tells its listener which rows
 * changed.
 */
public class SectionedSearchAdapter implements Search.CommonSearchListener {

    /**
     * Row types, as SearchAdapter inflates them.
     */
    public static final int TYPE_ITEM = 0;
    public static final int TYPE_SECTION_HEADER = 1;
    public static final int TYPE_SHOW_MORE = 2;
    public static final int TYPE_HEADER = 3;

    public interface SectionAdapterListener {
        void onDataSetChanged();

        void onItemRangeInserted(int positionStart, int itemCount);

        void onItemRangeRemoved(int positionStart, int itemCount);

        void onItemRangeChanged(int positionStart, int itemCount);
    }

    private static class Row {
        final int type;
        final SearchId searcherId;
        final int state;
        final PoiItem result;

        Row(int type, SearchId searcherId, int state, PoiItem result) {
            this.type = type;
            this.searcherId = searcherId;
            this.state = state;
            this.result = result;
        }
    }

    private final Search mSearch;
    private final List<SearchId> mOrder;
    private final int mMaxItemsInSection;
    private final Map<SearchId, List<Row>> mSections = new EnumMap<>(SearchId.class);
    private final List<Row> mRows = new ArrayList<>();
    private SectionAdapterListener mListener;

    /**
     * @param maxItemsInSection the most results a section shows before its "show more" row
     */
    public SectionedSearchAdapter(Search search, List<SearchId> order, int maxItemsInSection) {
        mSearch = search;
        mOrder = order;
        mMaxItemsInSection = maxItemsInSection;
        for (SearchId searcherId : order) {
            mSections.put(searcherId, sectionRows(searcherId));
        }
        joinRows();
    }

    public void setSectionAdapterListener(SectionAdapterListener listener) {
        mListener = listener;
    }

    public int getItemCount() {
        return mRows.size();
    }

    public int getItemType(int position) {
        return mRows.get(position).type;
    }

    /**
     * The searcher of the row's section and its search state; null and 0 for the header.
     */
    public Pair<SearchId, Integer> getSearcherIdAndStateAtIndex(int position) {
        Row row = mRows.get(position);
        return new Pair<>(row.searcherId, row.state);
    }

    /**
     * The result of a result row, null for the other rows.
     */
    public PoiItem getResultAtIndex(int position) {
        return mRows.get(position).result;
    }

    /**
     * The searcher of the row, null for a position that is no row (a view holder not yet placed).
     */
    public SearchId getCategoryType(int position) {
        return position >= 0 && position < mRows.size() ? mRows.get(position).searcherId : null;
    }

    /**
     * All the searcher found, not only the results shown.
     */
    public int getSearcherResultCount(SearchId searcherId) {
        List<PoiItem> results = mSearch.getCommonSearchResults(searcherId);
        return results != null ? results.size() : 0;
    }

    /**
     * Only the searcher's section changes: the rows before it stay where they are.
     */
    @Override
    public void onCommonSearchStateChanged(SearchId changedId) {
        if (!mSections.containsKey(changedId)) {
            return;
        }
        int start = 1;
        for (SearchId searcherId : mOrder) {
            if (searcherId == changedId) {
                break;
            }
            start += mSections.get(searcherId).size();
        }
        int oldCount = mSections.get(changedId).size();
        List<Row> section = sectionRows(changedId);
        mSections.put(changedId, section);
        joinRows();

        if (mListener == null) {
            return;
        }
        int newCount = section.size();
        if (Math.min(oldCount, newCount) > 0) {
            mListener.onItemRangeChanged(start, Math.min(oldCount, newCount));
        }
        if (newCount > oldCount) {
            mListener.onItemRangeInserted(start + oldCount, newCount - oldCount);
        } else if (oldCount > newCount) {
            mListener.onItemRangeRemoved(start + newCount, oldCount - newCount);
        }
    }

    @Override
    public void onCommonSearchReset() {
        for (SearchId searcherId : mOrder) {
            mSections.put(searcherId, sectionRows(searcherId));
        }
        joinRows();
        if (mListener != null) {
            mListener.onDataSetChanged();
        }
    }

    private List<Row> sectionRows(SearchId searcherId) {
        int state = mSearch.getCommonSearchState(searcherId);
        List<Row> rows = new ArrayList<>();
        rows.add(new Row(TYPE_SECTION_HEADER, searcherId, state, null));
        if (state == Search.SEARCH_STATE_COMPLETED) {
            List<PoiItem> results = mSearch.getCommonSearchResults(searcherId);
            int count = results != null ? results.size() : 0;
            for (int i = 0; i < Math.min(count, mMaxItemsInSection); i++) {
                rows.add(new Row(TYPE_ITEM, searcherId, state, results.get(i)));
            }
            if (count > mMaxItemsInSection) {
                rows.add(new Row(TYPE_SHOW_MORE, searcherId, state, null));
            }
        }
        return rows;
    }

    private void joinRows() {
        mRows.clear();
        mRows.add(new Row(TYPE_HEADER, null, 0, null));
        for (SearchId searcherId : mOrder) {
            mRows.addAll(mSections.get(searcherId));
        }
    }
}
