/*
 * Shows a paged list of PoiItems in a SimpleRecyclerView, with a progress bar and an empty
 * placeholder, and keeps the items list in step with the cells. setItems and addItems drop items
 * without a location and then add one EniroCell per item. Whenever fewer than 10 rows are shown,
 * another page is requested through EniroPageListener.onLoadMoreCalled; scrolling within 8 rows of
 * the end also triggers a request. Each request is allowed only while canLoadMore is true and
 * isInProgress is false, and the host reports loads through setProgress and setCanLoadMore. Row
 * clicks and action clicks are forwarded to the same listener. onCreateView has to run first,
 * because the item methods use the views it finds.
 */
package com.valsaren.android.regular.search.v2.eniro.page;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.StringDef;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jaychang.srv.OnLoadMoreListener;
import com.jaychang.srv.SimpleCell;
import com.jaychang.srv.SimpleRecyclerView;
import com.rentanex.android.navmiiviews.views.base.BaseView;
import com.valsaren.android.R;
import com.valsaren.android.base.common.poi.models.PoiItem;
import com.valsaren.android.base.common.utils.IntentUtils;
import com.valsaren.android.regular.search.v2.searches.SearchType;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

import navmiisdk.ValsarenControl;

public class EniroPageView extends BaseView implements SimpleCell.OnCellClickListener<PoiItem>,
        EniroCell.CellListener, OnLoadMoreListener {

    /**
     * Passed to setAutoLoadMoreThreshold, so scrolling within this many rows of the end calls
     * onLoadMore.
     */
    public static final int DEFAULT_ITEM_THRESHOLD = 8;

    /**
     * These strings are the ActionType values; EniroCell maps its button ids to them before
     * calling onActionClicked.
     */
    public static final String ACTION_NAVIGATE = "action_navigate";
    public static final String ACTION_CALL = "action_call";
    public static final String ACTION_WEBSITE = "action_website";
    /**
     * Handed to each new cell in getCell, so setCurrentLocation affects only cells created after
     * the call.
     */
    private ValsarenControl.MapCoord currentLocation;

    @StringDef({ACTION_NAVIGATE,
            ACTION_CALL,
            ACTION_WEBSITE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ActionType {

    }

    /**
     * Holds the same items as the recycler cells, in the same order; onCellClicked turns a clicked
     * item into a position in this list.
     */
    private List<PoiItem> items = new ArrayList<>();

    /**
     * Starts false, so no page is requested until setCanLoadMore(true) or clear() turns it on.
     */
    private boolean canLoadMore = false;
    private boolean isInProgress;

    private ProgressBar progressBar;
    private View placeholder;
    private SimpleRecyclerView recyclerView;

    private EniroPageListener eniroPageListener;

    private SearchType searchType;
    private View placeholderPhoneContainer;
    private View placeholderUrlContainer;

    public EniroPageView(Context context) {
        super(context);
    }

    public EniroPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EniroPageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public EniroPageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onCreateView(View view) {
        recyclerView = view.findViewById(R.id.content);
        progressBar = view.findViewById(R.id.progress);
        placeholder = view.findViewById(R.id.placeholder);
        TextView placeholderUrl = view.findViewById(R.id.placeholder_url);
        String capitalizedUrl = "";
        String url = "";
        //noinspection ConstantConditions
        placeholderUrl.setText(capitalizedUrl);
        //noinspection Convert2MethodRef
        placeholderUrl.setOnClickListener(v -> performWeb(url));

        TextView placeholderPhone = view.findViewById(R.id.placeholder_phone);
        placeholderPhone.setText(getContext().getString(R.string.Eniro_Search_Results_CallForHelp, capitalizedUrl));
        //noinspection Convert2MethodRef
        placeholderPhone.setOnClickListener(v -> performCall(""));
        placeholderPhoneContainer = placeholderPhone;
        placeholderUrlContainer = view.findViewById(R.id.placeholder_url_container);
        // The search type may not be set yet; setSearchType repeats this call later.
        updateEmptyPlaceholder();

        // Shows the view_eniro_progress layout as the loading row and routes the scroll trigger to
        // onLoadMore.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLoadMoreView(R.layout.view_eniro_progress);
        recyclerView.setOnLoadMoreListener(this);
        recyclerView.setAutoLoadMoreThreshold(DEFAULT_ITEM_THRESHOLD);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_page_eniro;
    }

    public SearchType getSearchType() {
        return searchType;
    }

    public void setSearchType(SearchType searchType) {
        this.searchType = searchType;
        updateEmptyPlaceholder();
    }

    /**
     * Items without a location are left out of both the list and the recycler. For example, 5
     * items of which 2 have no location add 3 cells. Because addCells runs before updateState, it
     * may already have requested another page.
     */
    public void addItems(List<PoiItem> items) {
        List<PoiItem> poiItems = new ArrayList<>();
        for (PoiItem poiItem : items) {
            if (poiItem.location != null) {
                poiItems.add(poiItem);
            }
        }
        this.items.addAll(poiItems);
        addCells(poiItems);
        updateState();
    }

    /**
     * Clears both stores first, so the new items replace the old ones and are not appended.
     */
    public void setItems(List<PoiItem> items) {
        this.items.clear();
        recyclerView.removeAllCells();
        addItems(items);
    }

    public void clear() {
        items.clear();
        recyclerView.removeAllCells();
        updateState();
        // canLoadMore is set only after updateState, so a cleared page allows the next request.
        canLoadMore = true;
    }

    public boolean canLoadMore() {
        return canLoadMore;
    }

    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
        if (!canLoadMore) {
            // Hiding the loading row is posted to run later on the UI thread rather than run at
            // once.
            post(() -> recyclerView.setLoadingMore(false));
        }
    }

    public void setProgress(boolean inProgress) {
        isInProgress = inProgress;
        if (!inProgress) {
            recyclerView.setLoadingMore(false);
            // After a load ends with fewer than 10 rows and more pages available, the next page is
            // requested at once. For example, a first page of 4 items triggers a second request.
            if (recyclerView.getItemCount() < 10 && canLoadMore) {
                onLoadMore(recyclerView);
            }
        }
        updateState();
    }

    @Override
    public void onCellClicked(@NonNull PoiItem item) {
        if (eniroPageListener != null) {
            // indexOf relies on PoiItem equality and returns -1 if the item is not in the list.
            eniroPageListener.onItemClicked(items, items.indexOf(item));
        }
    }

    public void setEniroPageListener(EniroPageListener eniroPageListener) {
        this.eniroPageListener = eniroPageListener;
    }


    public ValsarenControl.MapCoord getCurrentLocation() {
        return currentLocation;
    }

    public void setCurrentLocation(ValsarenControl.MapCoord currentLocation) {
        this.currentLocation = currentLocation;
    }

    private void updateState() {
        // With no items, the spinner shows while a load is in progress and the placeholder shows
        // otherwise. With items, both are hidden.
        boolean isPlaceholderVisible = items.size() == 0;
        if (isPlaceholderVisible) {
            if (isInProgress) {
                progressBar.setVisibility(View.VISIBLE);
                placeholder.setVisibility(View.INVISIBLE);
            } else {
                progressBar.setVisibility(View.GONE);
                placeholder.setVisibility(View.VISIBLE);
            }
        } else {
            progressBar.setVisibility(View.GONE);
            placeholder.setVisibility(View.INVISIBLE);
        }
    }

    private void performCall(@NonNull String phoneNumber) {
        Intent callIntent = IntentUtils.getPhoneCallIntent(phoneNumber);
        //noinspection ConstantConditions
        if (callIntent.resolveActivity(getContext().getPackageManager()) != null) {
            //noinspection ConstantConditions
            getContext().startActivity(callIntent);
        }
    }

    private void performWeb(@NonNull String url) {
        Intent callIntent = IntentUtils.getOpenUrlIntent(url);
        //noinspection ConstantConditions
        if (callIntent.resolveActivity(getContext().getPackageManager()) != null) {
            //noinspection ConstantConditions
            getContext().startActivity(callIntent);
        }
    }

    private void addCells(List<PoiItem> items) {
        for (PoiItem poiItem : items) {
            recyclerView.addCell(getCell(poiItem));
        }
        // An auto-request for a short list. onLoadMore still applies its own checks, so this does
        // nothing while a load runs or no more pages exist.
        if (recyclerView.getItemCount() < 10) {
            onLoadMore(recyclerView);
        }
    }

    private EniroCell getCell(PoiItem poiItem) {
        // Each cell reports both row clicks and action clicks back to this view.
        EniroCell cell = new EniroCell(poiItem, currentLocation);
        cell.setOnCellClickListener(this);
        cell.setListener(this);
        return cell;
    }

    @Override
    public void onActionClicked(String actionType, PoiItem poiItem) {
        if (eniroPageListener != null) {
            eniroPageListener.onActionClicked(actionType, poiItem);
        }
    }

    @Override
    public void onLoadMore(SimpleRecyclerView simpleRecyclerView) {
        // isInProgress changes only in setProgress, so this check blocks repeat requests only
        // after the host has called setProgress(true). The loading row is shown as soon as a
        // request is sent.
        if (eniroPageListener != null && !isInProgress && canLoadMore) {
            eniroPageListener.onLoadMoreCalled(searchType);
            recyclerView.setLoadingMore(true);
        }
    }

    private void updateEmptyPlaceholder() {
        // This runs from both onCreateView and setSearchType, which can come in either order, so
        // it waits until both views and a search type exist. Search types outside the four listed
        // leave the containers as they are.
        if (placeholderPhoneContainer != null && placeholderUrlContainer != null && searchType != null) {
            boolean isPreloadActive = false;
            switch (searchType) {
                case ENIRO_COMPANY:
                case ENIRO_GEO:
                case ENIRO_PEOPLE:
                case ENIRO_OFFLINE:
                    isPreloadActive = true;
            }
            if (isPreloadActive) {
                if (!TextUtils.isEmpty("")) {
                    placeholderUrlContainer.setVisibility(View.VISIBLE);
                } else {
                    placeholderUrlContainer.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty("")) {
                    placeholderPhoneContainer.setVisibility(View.VISIBLE);
                } else {
                    placeholderPhoneContainer.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Implemented by the host. It receives action clicks, row clicks as the full list plus index,
     * and load-more requests tagged with this page's search type.
     */
    public interface EniroPageListener {

        void onActionClicked(@ActionType String actionType, PoiItem poiItem);

        void onItemClicked(List<PoiItem> items, int position);

        void onLoadMoreCalled(SearchType searchType);

    }
}
