/*
 * Drives a slide-up sheet with one detail page per company POI. It keeps a shared content object
 * in step with the current page, the orientation and an anchor for each orientation. It also grows
 * a set of POIs to zoom to and forwards selection and zoom events to a listener. For each item, a
 * page-data object starts a company-detail search when the item has company data and an id, and it
 * merges the returned slideshow image links into that item. A self-rescheduling handler advances
 * the current page's image every four seconds. Body clicks reach the listener through an inner
 * forwarding class.
 */
package com.valsaren.android.regular.hud.poi_info.eniro;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.valsaren.android.R;
import com.valsaren.android.base.common.poi.models.PoiItem;
import com.valsaren.android.base.common.utils.EniroUtils;
import com.valsaren.android.base.hud.contents_v2.elements.EniroPoiInfoContent;
import com.valsaren.android.base.hud.contents_v2.elements.PoiInfoContent;
import com.valsaren.android.regular.common.day_night.DayPeriod;
import com.valsaren.android.regular.hud.poi_info.PoiInfoSlideUpAdapter;
import com.valsaren.android.regular.search.v2.SearchParams;
import com.valsaren.android.regular.search.v2.searches.SearchListener;
import com.valsaren.android.regular.search.v2.searches.SearchType;
import com.valsaren.android.regular.search.v2.searches.eniro.details.CompanyDetailSearch;
import com.valsaren.android.regular.search.v2.searches.eniro.details.CompanyDetailsResponse;
import com.valsaren.android.regular.search.v2.searches.eniro.models.CompanyFeature;
import com.valsaren.components.slideup.AdapterBehaviour;
import com.valsaren.components.slideup.Anchor;
import com.valsaren.components.slideup.AnchorAdapter;
import com.valsaren.components.slideup.PageContent;
import com.valsaren.components.slideup.PageContentParents;
import com.valsaren.components.slideup.PageViewHolder;
import com.valsaren.components.slideup.SlideUpAdapter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Slide-up pager with one page per POI in the content's list. Center and bottom are the visible
 * positions, and the closed anchor tears the adapter down.
 */
public class EniroPoiInfoSlideUpAdapter extends SlideUpAdapter<EniroPoiInfoSlideUpAdapter.EniroPoiViewHolder> {
    /**
     * Value returned by getTag.
     */
    public static final String TAG = "EniroPoiInfoSlideUpAdapter";
    private EniroPoiInfoContent content;
    private Context context;

    /**
     * Cached and re-read from the configuration in the constructor and on every anchor change,
     * then pushed into the content object.
     */
    private int orientation;
    private EniroPoiSlideUpListener listener;
    /**
     * Passed into each zoom notification and reset to true right after it, so a false set through
     * setMakeZoom applies to the next notification only.
     */
    private boolean makeZoom = true;
    /**
     * Cleared after the first center or bottom anchor change. Page-change zooms always pass false
     * regardless of this field.
     */
    private boolean useRecordTypeForZoom = true;
    /**
     * Passed as the shouldInterpolate argument of the zoom notification.
     */
    private boolean showGpsPosition = true;

    /**
     * Every item that has been the current page is added here, and nothing here removes items, so
     * the set grows as the user pages through items. Zoom notifications always pass the whole set.
     */
    private HashSet<PoiItem> zoomSet = new HashSet<>();

    /**
     * One entry per POI, in the same order as the content's item list, built once in the
     * constructor. It is indexed by page number.
     */
    private List<EniroPageData> pageDataList = new ArrayList<>();

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the adapter, so
     * timer ticks run on that thread.
     */
    private Handler imageSwitchHandler = new Handler();
    /**
     * Milliseconds between automatic image advances.
     */
    public static final int IMAGE_TIMER_SWITCH = 4000;

    public EniroPoiInfoContent getContent() {
        return content;
    }

    public boolean isMakeZoom() {
        return makeZoom;
    }

    public void setMakeZoom(boolean makeZoom) {
        this.makeZoom = makeZoom;
    }

    public boolean isUseRecordTypeForZoom() {
        return useRecordTypeForZoom;
    }

    public void setUseRecordTypeForZoom(boolean useRecordTypeForZoom) {
        this.useRecordTypeForZoom = useRecordTypeForZoom;
    }

    public boolean isShowGpsPosition() {
        return showGpsPosition;
    }

    public void setShowGpsPosition(boolean showGpsPosition) {
        this.showGpsPosition = showGpsPosition;
    }

    /**
     * Requires a non-empty item list and a valid current index, because the zoom-set seeding below
     * calls get with that index.
     */
    public EniroPoiInfoSlideUpAdapter(Context context, EniroPoiInfoContent content) {
        // Close requests always answer ACTION_CLOSE, whatever is requested.
        super(new EniroPoiAnchorAdapter(), new AdapterBehaviour() {
            @Override
            public int onCloseRequested(int requestType) {
                return ACTION_CLOSE;
            }
        });
        this.context = context;
        this.content = content;
        // Seeds the zoom set with the initially selected item, so the first zoom already has a
        // target before any page change.
        zoomSet.add(content.getPoiItemList().get(content.getCurrentPoiItemIndex()));

        orientation = context.getResources().getConfiguration().orientation;
        content.setCurrentOrientation(orientation);

        // Each EniroPageData constructor may start a detail search immediately, so building the
        // adapter can fire one search per eligible item.
        for (PoiItem poiItem : content.getPoiItemList()) {
            pageDataList.add(new EniroPageData(poiItem));
        }

        // The image timer starts immediately and keeps rescheduling itself until the closed anchor clears
        // the handler.
        startImageSwitchTimer();
    }

    public void setListener(EniroPoiSlideUpListener listener) {
        this.listener = listener;
    }

    @Override
    public void onHeaderClicked() {
        // Moves to whatever the anchor adapter reports as the next anchor. Header taps inside a
        // page body are routed here too by BodyListener.
        setCurrentAnchor(getAnchorAdapter().getNextAnchor(getCurrentAnchor()));
    }

    @Override
    public void onCurrentPageChanged(int newPage) {
        super.onCurrentPageChanged(newPage);
        // The index is stored before the -1 check below, so the content records newPage even when
        // the base reports no current page.
        content.setCurrentPoiItemIndex(newPage);

        // A current page of -1 means no page is selected. Selection, zoom and button updates are
        // skipped then, but the timer below still restarts.
        if (getCurrentPage() > -1) {
            notifyOnCurrentPoiItemChanged(content.getPoiItemList().get(newPage), newPage);

            zoomSet.add(content.getPoiItemList().get(getCurrentPage()));
            // Zooms only while the sheet sits at a visible anchor. makeZoom is reset to true even
            // when no listener is set.
            if (getCurrentAnchor() == Anchor.TYPE_CENTER || getCurrentAnchor() == Anchor.TYPE_BOTTOM) {
                notifyOnZoomingToPoi(content, zoomSet, getCurrentAnchor(), showGpsPosition, makeZoom, false, false);
                makeZoom = true;
            }

            updateDriveButton();
        }

        // Restarting resets the countdown, so a newly shown page gets a full four seconds before
        // its first automatic image switch.
        startImageSwitchTimer();
    }

    @Override
    public void onCurrentAnchorChanged(int newAnchor) {
        // The closed anchor cancels pending detail searches and the image timer. The orientation and anchor
        // bookkeeping below still runs afterwards.
        if (newAnchor == Anchor.TYPE_CLOSED) {
            close();

            for (EniroPageData pageData : pageDataList) {
                pageData.destroy();
            }
            imageSwitchHandler.removeCallbacksAndMessages(null);
        }

        // Re-read here so the anchor recorded below is stored under the orientation that is
        // current now.
        orientation = context.getResources().getConfiguration().orientation;
        content.setCurrentOrientation(orientation);

        // This covers rotating back to portrait when landscape was at fullscreen and portrait was at
        // center. It restores center and sets the landscape anchor to invalid so the rule cannot fire
        // again. The early return skips anchor recording, zooming and the page and button updates.
        if (content.getLastOrientation() == Configuration.ORIENTATION_LANDSCAPE && orientation == Configuration.ORIENTATION_PORTRAIT
                && content.getLandscapeAnchor() == Anchor.TYPE_FULLSCREEN && content.getPortraitAnchor() == Anchor.TYPE_CENTER) {
            setCurrentAnchor(Anchor.TYPE_CENTER);
            content.setLandscapeAnchor(Anchor.TYPE_INVALID);
            return;
        }

        // Any orientation other than portrait, including undefined, is recorded in the landscape
        // slot.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            content.setPortraitAnchor(newAnchor);
        } else {
            content.setLandscapeAnchor(newAnchor);
        }

        if (newAnchor == Anchor.TYPE_CENTER || newAnchor == Anchor.TYPE_BOTTOM) {
            // The record-type zoom is used once, on the first visible anchor change. The
            // multi-item flag is set only at the bottom anchor.
            notifyOnZoomingToPoi(content, zoomSet, newAnchor, showGpsPosition, makeZoom, useRecordTypeForZoom,
                    newAnchor == Anchor.TYPE_BOTTOM);
            // Later anchor changes pass false for the record-type flag. For example, going bottom,
            // then center, then bottom passes true only on the first call.
            useRecordTypeForZoom = false;
            makeZoom = true;
        }

        // Keeps every page's anchor in sync, including pages whose bodies are not bound yet, so a
        // body bound later reads the current anchor.
        for (EniroPageData pageData : pageDataList) {
            pageData.anchorType = newAnchor;
        }

        updateDriveButton();
    }

    /**
     * Refreshes the scene of every body bound to the current page. Null entries and a null list
     * are skipped, since there may be no holder for that page yet.
     */
    private void updateDriveButton() {
        List<EniroPoiViewHolder> poiViewHolders = getArrayPageViewHolder(getCurrentPage());
        if (poiViewHolders == null) return;
        for (EniroPoiViewHolder holder : poiViewHolders) {
            if (holder != null) {
                holder.getPageContent().body.updateScene();
            }
        }
    }

    @NonNull
    @Override
    public EniroPoiViewHolder onCreatePageViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull final PageContentParents parents, int pageType) {
        // Each holder gets its own page content and so its own body view.
        return new EniroPoiViewHolder(this, new EniroPoiPageContent(layoutInflater, parents), pageType);
    }

    @Override
    public void onBindPageViewHolder(@NonNull EniroPoiViewHolder viewHolder, int pageType) {
        // The local name shadows the content field. pageType is used as the index into
        // pageDataList, so the page type must equal the page position: page 2 binds
        // pageDataList.get(2), which wraps item 2.
        EniroPoiPageContent content = viewHolder.getPageContent();
        content.body.setPageData(pageDataList.get(pageType));
        // A fresh forwarder on each bind. All forwarders call the same adapter-level listener, so
        // a later setListener affects bodies that are already bound.
        content.body.setListener(new BodyListener());
    }

    @Override
    public boolean onBackPressed() {
        // Always consumes the back press, stepping to whatever the anchor adapter reports as the
        // previous anchor.
        setCurrentAnchor(getAnchorAdapter().getPreviousAnchor(getCurrentAnchor()));
        return true;
    }

    @Override
    public int getPagesCount() {
        // Taken from the content's list. It must match pageDataList's size, because binding
        // indexes that list by page.
        return content.getPoiItemList().size();
    }

    @Override
    public void onTouchDownOutside() {
        // An outside touch only has an effect at the center anchor. It drops the sheet to the bottom anchor before
        // notifying.
        if (getCurrentAnchor() == Anchor.TYPE_CENTER) {
            setCurrentAnchor(Anchor.TYPE_BOTTOM);
            if (listener != null) listener.onTouchOutside();
        }
    }

    /**
     * Returns the live set, so changes a caller makes are seen by later zoom notifications.
     */
    public HashSet<PoiItem> getZoomSet() {
        return zoomSet;
    }

    private void notifyOnCurrentPoiItemChanged(PoiItem currentItem, int currentIndex) {
        if (listener != null) listener.onCurrentPoiItemChanged(currentItem, currentIndex);
    }

    /**
     * The anchor goes in as bottomPadAnchorType and the GPS flag as shouldInterpolate. Nothing is
     * sent when no listener is set.
     */
    private void notifyOnZoomingToPoi(PoiInfoContent content, HashSet<PoiItem> poiItemSet, int bottomPadAnchorType, boolean shouldInterpolate, boolean makeZoom,
                                      boolean isZoomTypeInfo, boolean multiItems) {
        if (listener != null)
        listener.onZoomingToPoi(content, poiItemSet, bottomPadAnchorType, shouldInterpolate, makeZoom, isZoomTypeInfo, multiItems);
    }

    /**
     * Adds go, save-contact, favourite and email callbacks to the base POI listener and redeclares
     * the zoom callback with the same signature.
     */
    public interface EniroPoiSlideUpListener extends PoiInfoSlideUpAdapter.PoiInfoListener {
        void onGoClick(PoiItem poiItem, boolean showRouteOverview);
        void onSaveContactClick(PoiItem poiItem);
        void onSaveToFavClick(PoiItem poiItem);
        void onEmailClick(String email);

        @Override
        void onZoomingToPoi(PoiInfoContent content, HashSet<PoiItem> poiItemSet, int bottomPadAnchorType, boolean shouldInterpolate,
                            boolean makeZoom, boolean isZoomTypeInfo, boolean multiItems);
    }

    private void startImageSwitchTimer() {
        // Clearing first keeps at most one tick pending, so repeated calls from page changes don't
        // stack several timers.
        imageSwitchHandler.removeCallbacksAndMessages(null);
        EniroPoiInfoSlideUpAdapter adapter = this;
        imageSwitchHandler.postDelayed(() -> {
            // Looks up holders when the tick runs, not when it is posted, so it acts on whatever
            // page is current four seconds later.
            List<EniroPoiViewHolder> poiViewHolders = adapter.getArrayPageViewHolder(adapter.getCurrentPage());
            if (poiViewHolders != null) {
                for (EniroPoiViewHolder holder : poiViewHolders) {
                    if (holder != null) {
                        EniroPoiPageContent pageContent = holder.getPageContent();
                        // An identity check, so only bodies currently showing the current item's
                        // page data advance their image.
                        if (pageContent.body.getPageData() == pageDataList.get(adapter.getCurrentPage())) {
                            pageContent.body.openNextImagePage();
                        }
                    }
                }
            }
            // Reposting from inside the tick keeps the loop running every 4000 ms until the closed
            // anchor removes all callbacks.
            startImageSwitchTimer();
        }, IMAGE_TIMER_SWITCH);
    }

    @NonNull
    @Override
    public String getTag() {
        return TAG;
    }

    /**
     * Per-item state shared with that item's body. It is also the listener of the item's
     * company-detail search.
     */
    public class EniroPageData implements SearchListener<CompanyDetailsResponse> {
        public PoiItem poiItem;
        /**
         * Starts at bottom, matching the anchor adapter's default, until onCurrentAnchorChanged
         * overwrites it.
         */
        public int anchorType = Anchor.TYPE_BOTTOM;
        public boolean expanded;
        public int position;
        private CompanyDetailSearch detailsSearch;

        public EniroPageData(PoiItem poiItem) {
            this.poiItem = poiItem;
            initialize();
        }

        @Override
        public void onCompleted(SearchType searchType, List<CompanyDetailsResponse> allItems) {
            // An empty result is ignored, and only the first response is used.
            if (allItems.isEmpty()) return;
            CompanyDetailsResponse response = allItems.get(0);
            // Each step of the response's link chain may be null. companyData itself is not tested
            // here because canSearchDetails required it before any search could start.
            if (poiItem.eniroData != null && response.feature != null &&
                    response.feature.links != null && response.feature.links.mobileSlideshow != null
                    && response.feature.links.mobileSlideshow.images != null) {
                for (CompanyFeature.Link link : response.feature.links.mobileSlideshow.images) {
                    // The contains check appends only new links and keeps the existing order. For
                    // example, existing [a] plus response [a, b] gives [a, b].
                    if (!poiItem.eniroData.companyData.imageUrls.contains(link.href))
                    poiItem.eniroData.companyData.imageUrls.add(link.href);
                }

                // Only bodies of the current page are refreshed, and only when they hold this page
                // data. A page that isn't current gets no refresh here.
                List<EniroPoiViewHolder> poiViewHolders = getArrayPageViewHolder(getCurrentPage());
                if (poiViewHolders == null) return;
                for (EniroPoiViewHolder holder : poiViewHolders) {
                    if (holder != null) {
                        EniroPoiPageContent pageContent = holder.getPageContent();
                        if (pageContent.body.getPageData() == this) {
                            pageContent.body.updateImages();
                        }
                    }
                }
            }
        }

        @Override
        public void onStarted(SearchType searchType, boolean loading) {

        }

        @Override
        public void onItemsAdded(SearchType searchType, List<CompanyDetailsResponse> items) {

        }

        @Override
        public void onAllItemsLoaded(SearchType searchType, List<CompanyDetailsResponse> allItems) {

        }

        /**
         * Only a search still in progress is cancelled and detached from this listener. A finished
         * search keeps its listener.
         */
        public void destroy() {
            if (detailsSearch != null) {
                if (detailsSearch.isInProgress()) {
                    detailsSearch.cancelSearch();
                    detailsSearch.setSearchListener(null);
                }
            }
        }

        /**
         * A search needs company data on the item and a non-empty item id.
         */
        private boolean canSearchDetails() {
            return poiItem != null && poiItem.eniroData != null && poiItem.eniroData.companyData != null &&
                    !TextUtils.isEmpty(poiItem.itemId);
        }

        private void initialize() {
            // The search is created on first use, and a search already running or unable to search
            // is not restarted. Its parameters are the item id plus a country derived from the
            // item's location.
            if (canSearchDetails() && !getDetailsSearch().isInProgress() && getDetailsSearch().canSearch()) {
                getDetailsSearch().startSearch(SearchParams.builder(poiItem.itemId).
                        setCountry(EniroUtils.getSearchCountry(poiItem.location))
                        .build());
            }
        }

        /**
         * Created lazily with this page data as its listener, so one search object is reused per
         * item.
         */
        private CompanyDetailSearch getDetailsSearch() {
            if (detailsSearch == null) {
                detailsSearch = new CompanyDetailSearch(this);
            }
            return detailsSearch;
        }
    }

    public class EniroPoiPageContent extends PageContent {
        private final EniroPoiSlideUpBody body;

        public EniroPoiPageContent(@NonNull LayoutInflater layoutInflater, @NonNull PageContentParents pageContentParents) {
            // The body is built with the body parent's context, so it resolves resources against
            // that context.
            body = new EniroPoiSlideUpBody(pageContentParents.getBodyParent().getContext());
        }

        @Override
        public View getBody() {
            return body;
        }

        @Override
        public int getBodyBackgroundColor() {
            // Resolved from the eniro_poi_background attribute against the body's context on each
            // call.
            return DayPeriod.getColor(body.getContext(), R.attr.eniro_poi_background);
        }
    }

    /**
     * Ties the holder to this adapter and to the Eniro page content type, so getPageContent
     * returns the typed body.
     */
    public class EniroPoiViewHolder extends PageViewHolder<EniroPoiInfoSlideUpAdapter, EniroPoiPageContent> {
        public EniroPoiViewHolder(@NonNull EniroPoiInfoSlideUpAdapter pageAdapter, @NonNull EniroPoiPageContent pageContent, int pageType) {
            super(pageAdapter, pageContent, pageType);
        }
    }

    /**
     * Center aligns to the header view and bottom to the body anchor view. Both are anchored
     * by view, and other anchors fall back to the base adapter.
     */
    private static class EniroPoiAnchorAdapter extends AnchorAdapter {
        @Override
        public int getAnchorViewId(int anchorType) {
            switch (anchorType) {
                case Anchor.TYPE_BOTTOM:
                    return R.id.body_anchor;
                case Anchor.TYPE_CENTER:
                    return R.id.header;
            }
            return super.getAnchorViewId(anchorType);
        }

        @Override
        public int getAnchorPosition(int anchorType, int orientation) {
            switch (anchorType) {
                case Anchor.TYPE_CENTER:
                case Anchor.TYPE_BOTTOM:
                    return Anchor.POSITION_ANCHOR_BY_VIEW;
            }
            return super.getAnchorPosition(anchorType, orientation);
        }

        @Override
        public int getDefaultAnchor() {
            return Anchor.TYPE_BOTTOM;
        }

        @Override
        public boolean showPageIndicator(int anchorType) {
            // The page indicator is shown for the center, bottom and closed anchors only.
            switch (anchorType) {
                case Anchor.TYPE_CENTER:
                case Anchor.TYPE_BOTTOM:
                case Anchor.TYPE_CLOSED:
                    return true;
            }
            return false;
        }
    }

    /**
     * Forwards body events to the adapter's listener and drops them when none is set. URL clicks
     * map to onOpenUrl, and email clicks pass only the address.
     */
    private class BodyListener implements EniroPoiSlideUpBody.EniroBodyListener {
        @Override
        public void onHeaderClicked() {
            // A tap on the header inside the body advances the anchor the same way as the
            // adapter's own header tap.
            EniroPoiInfoSlideUpAdapter.this.onHeaderClicked();
        }

        @Override
        public void onCall(PoiItem poiItem) {
            if (listener != null) listener.onCall(poiItem);
        }

        @Override
        public void onGoClick(PoiItem poiItem, boolean showRouteOverview) {
            if (listener != null) listener.onGoClick(poiItem, showRouteOverview);
        }

        @Override
        public void onUrlClick(PoiItem poiItem, String url) {
            if (listener != null) listener.onOpenUrl(poiItem, url);
        }

        @Override
        public void onEmailClick(PoiItem poiItem, String email) {
            if (listener != null) listener.onEmailClick(email);
        }

        @Override
        public void onSaveContactClick(PoiItem poiItem) {
            if (listener != null) listener.onSaveContactClick(poiItem);
        }

        @Override
        public void onSubmitReport(PoiItem poiItem) {
            if (listener != null) listener.onSubmitReport(poiItem);
        }

        @Override
        public void onRefuseReport(PoiItem poiItem) {
            if (listener != null) listener.onRefuseReport(poiItem);
        }

        @Override
        public void onSetHomeClick(PoiItem poiItem) {
            if (listener != null) listener.onSetHomeClick(poiItem);
        }

        @Override
        public void onSetWorkClick(PoiItem poiItem) {
            if (listener != null) listener.onSetWorkClick(poiItem);
        }

        @Override
        public void onSaveToFavClick(PoiItem poiItem) {
            if (listener != null) listener.onSaveToFavClick(poiItem);
        }

        @Override
        public void onRouteFromHereClick(PoiItem poiItem) {
            if (listener != null) listener.onRouteFromHereClick(poiItem);
        }
    }
}
