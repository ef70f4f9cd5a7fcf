/*
 * Keeps a flat list of rows that is rebuilt from scratch each time: by generateAndAddCategories,
 * by refreshItems after any source finishes, and emptied by clearList. RecyclerView reads that
 * list through getItemViewType, onCreateViewHolder and onBindViewHolder. The view type of each row
 * selects its view through the map filled in the constructor. Binding tags each view with its
 * element, so the one onClick can send a click to the base adapter's item, show-more or category
 * callback.
 */
package com.valsaren.android.in_car.search.all_in_search;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.valsaren.android.R;
import com.valsaren.android.base.common.poi.models.PoiItem;
import com.valsaren.android.base.hud.controllers.HudDataConverter;
import com.valsaren.android.in_car.search.common.SearchPagedGridAdapter;
import com.valsaren.android.in_car.search.common.models.SearchHelper;
import com.valsaren.android.in_car.search.common.models.holders.SearchHolder;
import com.valsaren.android.in_car.search.common.models.items.BaseSearchElement;
import com.valsaren.android.in_car.search.common.models.items.SearchItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import navmiisdk.ValsarenControl;

/**
 * The list of a search everywhere: before a query, one row per search source; with results, each
 * source with results as a header row, its first {@link #ITEMS_PER_SOURCE} results and a row to
 * show more of them.
 */
public class AllSearchAdapter extends SearchPagedGridAdapter<AllSearchAdapter.ViewHolder> implements View.OnClickListener {

    /**
     * A source with five results gets a header, three results and a show-more row; a source with
     * exactly three gets no show-more row.
     */
    public static final int ITEMS_PER_SOURCE = 3;

    /**
     * Keyed by toInt(); a row whose type is missing from the array given to the constructor makes
     * onCreateViewHolder throw.
     */
    private final HashMap<Integer, AllSearchElementViewType> mViewTypes = new HashMap<>();
    private final ArrayList<BaseSearchElement> mItems = new ArrayList<>();
    private final SearchHelper mSearchHelper;

    public AllSearchAdapter(ValsarenControl.MapCoord searchPosition, ValsarenControl.MapCoord currentPosition,
                            AllSearchElementViewType[] viewTypes, SearchHelper searchHelper) {
        setSearchPosition(searchPosition);
        setCurrentPosition(currentPosition);
        mSearchHelper = searchHelper;
        for (AllSearchElementViewType viewType : viewTypes) {
            mViewTypes.put(viewType.toInt(), viewType);
        }
    }

    @Override
    public void generateAndAddCategories(List<SearchHolder> searchHolders) {
        // Replaces everything that was listed, results included, with one row per given source.
        mItems.clear();
        for (SearchHolder holder : searchHolders) {
            mItems.add(sourceRow(holder, AllSearchElementViewType.CATEGORY));
        }
        notifyDataSetChanged();
    }

    @Override
    public void onSpecificSearchFinished(SearchHolder searchHolder) {
        // Rebuilds the rows of every source, not only the finished one, because rows added for one
        // source shift the positions of every row after it.
        refreshItems();
    }

    @Override
    public void refreshItems() {
        mItems.clear();
        for (SearchHolder holder : mSearchHelper.getSearches()) {
            // A source without results is left out completely, its header included.
            if (holder.getResultCount() == 0) {
                continue;
            }
            mItems.add(sourceRow(holder, AllSearchElementViewType.CATEGORY));
            // The loop runs min(3, count) times: two results give two item rows, seven give three.
            for (int i = 0; i < Math.min(ITEMS_PER_SOURCE, holder.getResultCount()); i++) {
                PoiItem poiItem = holder.getResults().get(i);
                // A missing place location or a missing current position gives -1 instead of a
                // distance.
                float distance = poiItem.location != null && getCurrentPosition() != null
                        ? HudDataConverter.distanceBetween(poiItem.location, getCurrentPosition()) : -1;
                mItems.add(new SearchItem(poiItem, holder.getSearchName(), distance,
                        holder.getDesigner().getIcon(poiItem), holder.getSearchType(), i));
            }
            // Added only when some results did not get a row of their own.
            if (holder.getResultCount() > ITEMS_PER_SOURCE) {
                mItems.add(sourceRow(holder, AllSearchElementViewType.SHOW_MORE));
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public void clearList() {
        mItems.clear();
        notifyDataSetChanged();
    }

    /**
     * A row standing for a whole source: its name and icon, and the number of its results.
     */
    private static BaseSearchElement sourceRow(final SearchHolder holder, AllSearchElementViewType viewType) {
        // The anonymous element keeps the holder and reads its result count at bind time, so a
        // rebound row shows the count of that moment.
        BaseSearchElement element = new BaseSearchElement() {
            @Override
            public void bindView(AllSearchView view) {
                boolean showMore = getViewType() == AllSearchElementViewType.SHOW_MORE;
                // Both choices are string resource ids resolved against the view's resources; a
                // show-more row keeps its source's type but is titled with the show-more text.
                view.setTitle(view.getResources().getString(showMore ? R.string.Search_ShowMore : holder.getSearchName()));
                view.setHint("");
                view.setIcon(holder.getSearchIcon());
                // The count goes in the distance field. It stays blank at zero, as for the rows of
                // generateAndAddCategories before a source has results.
                view.setDistance(holder.getResultCount() > 0 ? String.valueOf(holder.getResultCount()) : "");
            }
        };
        element.setTitle(holder.getSearchName());
        // onClick reads this type to tell which source a header or show-more row belongs to.
        element.setType(holder.getSearchType());
        element.setViewType(viewType);
        return element;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        AllSearchElementViewType elementViewType = mViewTypes.get(viewType);
        if (elementViewType == null) {
            // Reached only for a view type missing from the constructor's array.
            throw new RuntimeException(String.format("SearchType with number %s NOT FOUND", viewType));
        }
        AllSearchView view = elementViewType.createView(parent.getContext());
        // Every view shares this adapter as its listener; onClick tells the rows apart by their
        // tags.
        view.setOnClickListener(this);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        BaseSearchElement element = mItems.get(position);
        // The tag is reset on every bind, so a recycled view reports the element it shows now.
        holder.view.setTag(element);
        element.bindView(holder.view);
    }

    @Override
    public int getItemViewType(int position) {
        return mItems.get(position).getViewType().toInt();
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public void onClick(View v) {
        // Ignores a click on a view that has not been bound with an element.
        if (!(v.getTag() instanceof BaseSearchElement)) {
            return;
        }
        BaseSearchElement element = (BaseSearchElement) v.getTag();
        switch (element.getViewType()) {
            case ITEM:
                notifyOnItemClicked(element.getPoiItem(), element.getType());
                break;
            case SHOW_MORE:
                notifyOnShowMoreClicked(element.getType());
                break;
            // CATEGORY rows land here, as would any type added later without a case of its own.
            default:
                notifyOnCategoryClicked(element.getType());
                break;
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final AllSearchView view;

        public ViewHolder(AllSearchView view) {
            super(view);
            this.view = view;
        }
    }
}
