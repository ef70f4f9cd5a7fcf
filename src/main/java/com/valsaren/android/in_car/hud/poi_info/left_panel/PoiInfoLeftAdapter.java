/*
 * Base adapter for a paged left-panel list of POIs. Binding a page shows one item with an "n of
 * total" counter, and an item without an address triggers a reverse lookup that fills the address
 * in and refreshes the map balloon. Each page change adds the current item to zoomSet and reports
 * the set through onZoomingToPoiItem, which subclasses override. Back and close work with a
 * SearchStackManager: when a search was on the stack at construction, back reopens the search and
 * closing the adapter pops it.
 */
package com.valsaren.android.in_car.hud.poi_info.left_panel;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.valsaren.android.R;
import com.valsaren.android.base.common.poi.PoiItemHelper;
import com.valsaren.android.base.common.poi.models.PoiItem;
import com.valsaren.android.base.hud.contents_v2.ContentHolder;
import com.valsaren.android.base.hud.contents_v2.elements.PoiInfoContent;
import com.valsaren.android.base.hud.controllers.HudData;
import com.valsaren.android.base.map.MapHelper;
import com.valsaren.android.base.map.elements.poi_balloon.PoiBalloon;
import com.valsaren.android.in_car.hud.common.left_panel.HudInfoAdapter;
import com.valsaren.android.in_car.hud.common.left_panel.HudInfoAdapterStatus;
import com.valsaren.android.in_car.hud.common.left_panel.HudInfoListAdapter;
import com.valsaren.android.in_car.hud.common.left_panel.StackableAdapter;
import com.valsaren.android.in_car.hud.poi_info.InCarPoiInfoFragment;

import java.util.HashSet;
import java.util.List;

import navmiisdk.ValsarenControl;

import org.jetbrains.annotations.NotNull;

public abstract class PoiInfoLeftAdapter<T extends PoiInfoView> extends HudInfoListAdapter<T> implements StackableAdapter, PoiInfoView.PoiInfoListener, ContentHolder {
    public static final String TAG = "PoiInfoLeftAdapter";


    public interface PoiInfoListener extends InCarPoiInfoFragment.PoiFullInfoListener {
        void onPoiInfoInformationClick(PoiItem item);
    }

    private final PoiInfoContent mContent;
    private final List<PoiItem> mPoiItemList;
    private final HudData mHudData;
    private final ValsarenControl mValsarenControl;
    private final MapHelper mMapHelper;

    private PoiInfoListener mListener;
    private boolean mMoveToPoint = false;

    public interface OnZoomListener {
        void onZoomingToPoiItem(PoiInfoContent content, HashSet<PoiItem> items, int zoomType, boolean includePosition, boolean needZoom, boolean useRecordTypeForZoom, boolean moveToPoint);
    }

    public interface SearchStackManager {
        void popSearchStack();
        boolean hasSearchInStack();
        void showSearch();
    }

    private SearchStackManager mSearchStackManager;
    /**
     * Read once at construction; later changes to the search stack are not seen.
     */
    private boolean mHasSearchInStack = false;

    /**
     * Zoom flag for the next page-change report; it is set back to true after each report.
     */
    private boolean makeZoom = true;
    private boolean useRecordTypeForZoom = true;
    private boolean showGpsPosition = true;

    /**
     * Items reported for zooming so far; each page change adds the current item and the set
     * ignores repeats, so revisiting a page does not grow it.
     */
    protected HashSet<PoiItem> zoomSet = new HashSet<>();

    protected OnZoomListener zoomListener;

    /**
     * Takes the list and the starting index from the content; the manager must be non-null because
     * hasSearchInStack is called on it here.
     */
    public PoiInfoLeftAdapter(HudData hudData, PoiInfoContent content, ValsarenControl valsarenControl, MapHelper mapHelper, boolean moveToPoint, SearchStackManager manager) {
        mContent = content;
        mPoiItemList = content.getPoiItemList();
        mHudData = hudData;
        mValsarenControl = valsarenControl;
        mMoveToPoint = moveToPoint;
        mMapHelper = mapHelper;
        mSearchStackManager = manager;
        mHasSearchInStack = mSearchStackManager.hasSearchInStack();
        setCurrentIndex(content.getCurrentPoiItemIndex());
    }

    /**
     * Builds the adapter from a bare list with no content, so getContent returns null and zoom
     * reports pass a null content.
     */
    public PoiInfoLeftAdapter(HudData hudData, List<PoiItem> poiItemList, int itemIndex, ValsarenControl valsarenControl, MapHelper mapHelper, boolean moveToPoint, SearchStackManager manager) {
        mPoiItemList = poiItemList;
        mHudData = hudData;
        mValsarenControl = valsarenControl;
        mMoveToPoint = moveToPoint;
        mMapHelper = mapHelper;
        mSearchStackManager = manager;
        mHasSearchInStack = mSearchStackManager.hasSearchInStack();
        mContent = null;
        setCurrentIndex(itemIndex);
    }

    public void setPoiInfoListener(PoiInfoListener listener) {
        mListener = listener;
    }

    @Override
    public PoiInfoContent getContent() {
        return mContent;
    }

    protected final ValsarenControl getValsarenControl() {
        return mValsarenControl;
    }

    protected final MapHelper getMapHelper() {
        return mMapHelper;
    }

    public final List<PoiItem> getPoiItems() {
        return mPoiItemList;
    }

    public void setMakeZoom(boolean makeZoom) {
        this.makeZoom = makeZoom;
    }

    public void setShowGpsPosition(boolean showGpsPosition) {
        this.showGpsPosition = showGpsPosition;
    }

    public void setUseRecordTypeForZoom(boolean useRecordTypeForZoom) {
        this.useRecordTypeForZoom = useRecordTypeForZoom;
    }

    @Override
    protected int getItemsCount() {
        // A null list counts as zero pages.
        return mPoiItemList == null ? 0 : mPoiItemList.size();
    }

    @Override
    protected void onBindPageView(T view, int page) {
        final PoiItem item = mPoiItemList.get(page);

        // Each address found is passed with the item to PoiItemHelper.updatePoiItemAddress; when
        // the lookup finishes, the shared balloon, if any, is pointed at the item again and
        // refreshed.
        if (PoiItemHelper.isEmptyAddress(item)) {

            ValsarenControl.ReverseLookupCallback callback = new ValsarenControl.ReverseLookupCallback() {
                @Override
                public void onReverseLookupItemAdded(ValsarenControl.Address reverseLookupAddresses) {
                    PoiItemHelper.updatePoiItemAddress(item, reverseLookupAddresses);
                }

                @Override
                public void onReverseLookupFinished() {
                    PoiBalloon.SimpleBalloonMapElement element = PoiBalloon.getBalloon();
                    if (element != null) {
                        element.setLocation(item);
                        element.notifyDataUpdated();
                    }
                }
            };

            mValsarenControl.startReverseLookup(callback, item.location);
        }

        view.setData(item);

        // Pages are zero-based and the counter one-based: page 0 of five items shows 1 of 5.
        view.setCounterNumbers(page + 1, getItemsCount());
        view.setPoiInfoListener(this);
        if (getManager() != null) {
            // Back is offered when there is an adapter before this one or a search to return to.
            view.setBackButtonVisibility(getManager().getPreCurrentAdapter() != null || mHasSearchInStack);
        }
    }

    @Override
    @NotNull
    public abstract T onCreateView(Context context);

    @Override
    protected void onStatusChanged(HudInfoAdapterStatus oldStatus, HudInfoAdapterStatus status) {
        super.onStatusChanged(oldStatus, status);
        // Pops the search only when the adapter closes from Attached or Displayed, so closing one
        // that was never attached leaves the stack alone.
        if ((oldStatus == HudInfoAdapterStatus.Attached || oldStatus == HudInfoAdapterStatus.Displayed)
                && status == HudInfoAdapterStatus.Closed && mHasSearchInStack) {
            mSearchStackManager.popSearchStack();
        }
    }

    public final HudData getHudData() {
        return mHudData;
    }

    @Override
    public int getViewWidth(Resources resources) {
        return resources.getDimensionPixelSize(R.dimen.in_car_left_regular_size);
    }

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public void onPoiInfoInformationClick(PoiItem item) {
        if (mListener != null) {
            mListener.onPoiInfoInformationClick(item);
        }
    }

    @Override
    public void onNextPageClick() {
        nextData();
    }

    @Override
    public void onPrevPageClick() {
        prevData();
    }

    /**
     * Reopens the search before popping this adapter when one was stacked.
     */
    @Override
    public void onBackClick() {
        if (mHasSearchInStack) {
            mSearchStackManager.showSearch();
        }
        popStack();
    }

    @Override
    public boolean onBackPressed() {
        onBackClick();
        // Always reports the back press as handled.
        return true;
    }

    @Override
    public void onCloseClick() {
        close();
    }

    public final PoiItem getPoiItemByIndex(int index) {
        // Null when there is no list; an index outside the list throws from List.get.
        return mPoiItemList == null ? null : mPoiItemList.get(index);
    }

    /**
     * Turns off zooming for the next page-change report only, since onCurrentPageChanged sets
     * makeZoom back to true, while mMoveToPoint stays false for all later reports.
     */
    public void showDataWithoutZoom(int index) {
        mMoveToPoint = false;
        makeZoom = false;
        showData(index);
    }

    public void notifyOnZoomingToPoiItem(PoiInfoContent content, HashSet<PoiItem> items, int zoomType, boolean includePosition, boolean needZoom, boolean useRecordTypeForZoom, boolean moveToPoint) {
        onZoomingToPoiItem(content, items, zoomType, includePosition, needZoom, useRecordTypeForZoom, moveToPoint);
    }

    protected void onZoomingToPoiItem(PoiInfoContent content, HashSet<PoiItem> items, int zoomType, boolean includePosition, boolean needZoom, boolean useRecordTypeForZoom, boolean moveToPoint) {

    }

    protected void onIgnoringZoomingToPoiItem(int currentImdex) {

    }

    @Override
    protected void onCurrentPageChanged(int pageIndex) {
        super.onCurrentPageChanged(pageIndex);
        zoomSet.add(getCurrentPoiItem());
        // Reports the whole accumulated set, not just the current item, with zoom type 2 and the
        // current flags.
        notifyOnZoomingToPoiItem(mContent, zoomSet, 2, showGpsPosition, makeZoom, useRecordTypeForZoom, mMoveToPoint);
        makeZoom = true;
    }

    private void notifyOnIgnoringZoomingToPoiItem(int currentImdex) {
        onIgnoringZoomingToPoiItem(currentImdex);
    }

    @Override
    public boolean onAwaitRequested(HudInfoAdapter fromAdapter) {
        if (fromAdapter == null) {
            return false;
        }
        // Awaits only when the adapter being opened is another POI info adapter, matched by tag.
        return TextUtils.equals(fromAdapter.getTag(), TAG);
    }

    @Override
    public boolean onAwaitRequested() {
        return false;
    }

    @Override
    public boolean onResurrectionRequested(HudInfoAdapter fromAdapter) {
        // Inverse tag rule: resurrects only when the returning adapter is not a POI info adapter;
        // fromAdapter must be non-null here.
        return !TextUtils.equals(fromAdapter.getTag(), TAG);
    }

    public PoiItem getCurrentPoiItem() {
        List<PoiItem> poiItemList = getPoiItems();
        // Null when there is no list or the current page index is past its end.
        if (poiItemList != null && poiItemList.size() > getCurrentPageIndex()) {
            return poiItemList.get(getCurrentPageIndex());
        }
        return null;
    }

    public void setZoomListener(OnZoomListener zoomListener) {
        this.zoomListener = zoomListener;
    }
}
