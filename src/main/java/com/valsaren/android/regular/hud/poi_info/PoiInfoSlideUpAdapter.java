/*
 * Drives a paged slide-up sheet with one page per point of interest in a PoiInfoContent. Each page
 * keeps its displayed state in a PoiTransaction backup: binding replays the backup into the header
 * and body views, and later updates are merged into it before being pushed to any live views. Data
 * reaches pages from asynchronous sources: reverse lookup for items with an empty address,
 * full-info fetches for compact SDK items, and three nearby searches (parking, food, fuel) per
 * page whose tiles are committed once all three lists have arrived and the page is current. Anchor
 * and page changes decide what runs: searches start only when the sheet is open, zoom requests go
 * to the listener at center or bottom, What3Words refreshes at open anchors, and the closed anchor
 * clears subscriptions, detaches ads and stops header animations. Header and body actions become
 * PoiInfoListener calls, each skipped when no listener is set.
 */
package com.valsaren.android.regular.hud.poi_info;

import android.content.Context;
import android.content.res.Configuration;
import android.location.Address;
import android.location.Geocoder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.google.android.gms.ads.NativeExpressAdView;
import com.rentanex.android.navmiiviews.controllers.utils.Localizer;
import com.rentanex.android.navmiiviews.views.ValsarenSdk;
import com.valsaren.android.R;
import com.valsaren.android.base.common.ads.AdvertHolder;
import com.valsaren.android.base.common.ads.AdvertManager;
import com.valsaren.android.base.common.poi.FavouritesHelper;
import com.valsaren.android.base.common.poi.PoiItemHelper;
import com.valsaren.android.base.common.poi.PoiNearbyType;
import com.valsaren.android.base.common.poi.models.PoiItem;
import com.valsaren.android.base.hud.contents_v2.elements.PoiInfoContent;
import com.valsaren.android.base.hud.controllers.HudDataConverter;
import com.valsaren.android.in_car.hud.poi_info.poi_finder.PoiFinder;
import com.valsaren.android.in_car.hud.poi_info.poi_finder.private_search.PrivateSearchPoiFinder;
import com.valsaren.android.in_car.hud.poi_info.poi_finder.private_search.PrivateSearchPoiFinderCallback;
import com.valsaren.android.regular.hud.poi_info.controllers.PoiTransaction;
import com.valsaren.android.regular.hud.poi_info.controllers.PoiTransactionFactory;
import com.valsaren.android.regular.hud.poi_info.controllers.data.base.PoiData;
import com.valsaren.android.regular.hud.poi_info.controllers.data.info_poi_data.BaseInfoPoiData;
import com.valsaren.android.regular.hud.poi_info.controllers.data.view_poi_data.CafeNearMenuPoiData;
import com.valsaren.android.regular.hud.poi_info.controllers.data.view_poi_data.CallMenuPoiData;
import com.valsaren.android.regular.hud.poi_info.controllers.data.view_poi_data.DescriptionPoiData;
import com.valsaren.android.regular.hud.poi_info.controllers.data.view_poi_data.FuelNearMenuPoiData;
import com.valsaren.android.regular.hud.poi_info.controllers.data.view_poi_data.ImagesPoiData;
import com.valsaren.android.regular.hud.poi_info.controllers.data.view_poi_data.LocationInfoMenuPoiData;
import com.valsaren.android.regular.hud.poi_info.controllers.data.view_poi_data.ParkingMenuPoiData;
import com.valsaren.android.regular.hud.poi_info.controllers.data.view_poi_data.WebMenuPoiData;
import com.valsaren.android.regular.hud.poi_info.controllers.type.PoiElementType;
import com.valsaren.components.slideup.AdapterBehaviour;
import com.valsaren.components.slideup.Anchor;
import com.valsaren.components.slideup.AnchorAdapter;
import com.valsaren.components.slideup.PageContent;
import com.valsaren.components.slideup.PageContentParents;
import com.valsaren.components.slideup.PageViewHolder;
import com.valsaren.components.slideup.SlideUpAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

import navmiisdk.ValsarenControl;

import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.PublishSubject;
import rx.subscriptions.CompositeSubscription;

/**
 * The adapter is also the listener for every header and body it builds; onBindPageViewHolder and
 * onCurrentPageChanged register this instance on each page's views.
 */
public class PoiInfoSlideUpAdapter extends SlideUpAdapter<PoiInfoSlideUpAdapter.PoiInfoViewHolder> implements PoiInfoBodySlideUp.PoiInfoBodyListener, PoiInfoHeaderSlideUp.PoiInfoHeaderListener {

    public static final String TAG = PoiInfoContent.TAG;
    /**
     * Static, so every adapter instance shares it, and the static PoiInfoAnchorAdapter reads it;
     * each constructor call overwrites the value.
     */
    private static boolean fullScreenMode = false;
    /**
     * Filled in the constructor with one entry per item of content's list, in the same order, so a
     * page index indexes both this list and content.getPoiItemList().
     */
    ArrayList<PoiPageData> data = new ArrayList<>();
    /**
     * Passed to the zoom callback and reset to true after each zoom notification, so
     * setMakeZoom(false) affects only the next notification.
     */
    private boolean makeZoom = true;
    /**
     * Only onCurrentAnchorChanged passes this on, and it clears it after its first center or
     * bottom anchor; onCurrentPageChanged always passes false.
     */
    private boolean useRecordTypeForZoom = true;
    private boolean showGpsPosition = true;
    /**
     * Items the user has shown. It starts with the initial item and grows with each current page.
     * As a HashSet, repeat visits collapse by the PoiItem's equals and hashCode.
     */
    private HashSet<PoiItem> zoomSet = new HashSet<>();

    private PoiItem item;
    private PoiInfoContent content;
    private PoiInfoListener poiInfoListener;
    private Context context;
    private ValsarenControl valsarenControl;
    private ValsarenSdk valsarenSdk;
    /**
     * Each body scroll emits an event here; the constructor subscribes to it only when adverts are
     * enabled.
     */
    private PublishSubject<Event> eventPublishSubject = PublishSubject.create();
    private CompositeSubscription subscription = new CompositeSubscription();
    /**
     * Remembers whether the last anchor was open (fullscreen or center), so that onOpenPage fires
     * only when the sheet changes from closed to open.
     */
    private boolean mIsOpenSlideUp = false;
    /**
     * headAd and footAd stay null until bindAdViews supplies an AdvertHolder while adverts are
     * enabled.
     */
    private NativeExpressAdView headAd;
    private NativeExpressAdView footAd;

    /**
     * Handed to every header on bind and on each page change.
     */
    int pulseButtonType;
    private int orientation;

    public PoiInfoSlideUpAdapter(@NonNull Context context,
                                 @NonNull PoiInfoContent content,
                                 int pulseButtonType,
                                 @NonNull ValsarenControl valsarenControl,
                                 @Nullable ValsarenSdk valsarenSdk,
                                 Boolean fullScreenMode) {
        // The behaviour answers every close request with ACTION_CLOSE, whatever its request type.
        super(new PoiInfoAnchorAdapter(), new AdapterBehaviour() {
            @Override
            public int onCloseRequested(int requestType) {
                return ACTION_CLOSE;
            }
        });
        this.valsarenControl = valsarenControl;
        this.content = content;
        this.context = context;
        this.valsarenSdk = valsarenSdk;
        // Precondition: the list is non-empty and the current index is within it, or get throws
        // IndexOutOfBoundsException.
        this.item = content.getPoiItemList().get(content.getCurrentPoiItemIndex());
        zoomSet.add(item);
        this.pulseButtonType = pulseButtonType;
        // The Boolean parameter is unboxed into the static field, so the caller must pass a
        // non-null value.
        this.fullScreenMode = fullScreenMode;
        Localizer localizer = new Localizer(context.getApplicationContext());
        PoiTransactionFactory poiTransactionFactory = new PoiTransactionFactory(context);
        for (PoiItem poiItem : content.getPoiItemList()) {

            PoiPageData poiPageData = new PoiPageData();
            poiPageData.poiItem = poiItem;
            // The favourite flag is written onto the PoiItem object itself, which is the same
            // object held in content's list.
            poiPageData.poiItem.favourite = FavouritesHelper.isFavourites(poiPageData.poiItem, localizer);
            if (poiItem.favourite) {
                FavouritesHelper.updatePoiItem(poiItem);
            }
            // The backup transaction is chosen by item kind: map reports and user items get their
            // own factories. Only the remaining kind can start nearby searches, here and in the
            // page and anchor handlers.
            if (poiItem.isMapReport()) {
                poiPageData.backup = poiTransactionFactory.createTransactionMapReportByPoiItem(valsarenControl, poiItem);
            } else if (poiItem.isUser()) {
                poiPageData.backup = poiTransactionFactory.createTransactionUserByPoiItem(poiItem);
            } else {
                poiPageData.backup = poiTransactionFactory.createTransactionByPoiItem(valsarenControl, poiItem);


                // Nearby searches start during construction only for the initial item, and only at
                // fullscreen or center.
                if (poiItem.equals(item) && (getCurrentAnchor() == Anchor.TYPE_CENTER || getCurrentAnchor() == Anchor.TYPE_FULLSCREEN)) {
                    poiPageData.startFinders();
                }
            }
            // Pages are added even if the factory returned a null backup; onBindPageViewHolder and
            // commit then skip that page.
            data.add(poiPageData);
        }
        // The initial orientation is stored on content so that later anchor changes can compare it
        // with the previous orientation.
        orientation = context.getResources().getConfiguration().orientation;
        content.setCurrentOrientation(orientation);
        // throttleLast emits at most the latest scroll event per 400 ms window on the main thread.
        // For example, ten scroll callbacks within one window lead to a single setAdsVisibility
        // call. The subscription lives in `subscription`, which the closed anchor clears.
        if (AdvertManager.getInstance().shouldShowAdvert()) {
            subscription.add(eventPublishSubject
                    .throttleLast(400L, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext(event -> setAdsVisibility())
                    .subscribe());
        }
    }

    public PoiInfoContent getContent() {
        return content;
    }
    /**
     * Single listener; passing null turns every notify call into a no-op.
     */
    public void setPoiInfoListener(PoiInfoListener poiInfoListener) {
        this.poiInfoListener = poiInfoListener;
    }


    /**
     * This takes effect for the next zoom notification only, because both notification paths set
     * makeZoom back to true afterwards.
     */
    public void setMakeZoom(boolean makeZoom) {
        this.makeZoom = makeZoom;
    }

    public void setShowGpsPosition(boolean showGpsPosition) {
        this.showGpsPosition = showGpsPosition;
    }

    /**
     * Read only on the next center or bottom anchor change, which passes it to the listener once
     * and then sets it to false.
     */
    public void setUseRecordTypeForZoom(boolean useRecordTypeForZoom) {
        this.useRecordTypeForZoom = useRecordTypeForZoom;
    }

    /**
     * Like the other notify methods, this does nothing when no listener is set.
     */
    public void notifyOnCurrentPoiItemChanged(PoiItem poiItem,int index) {
        if (poiInfoListener != null)
            poiInfoListener.onCurrentPoiItemChanged(poiItem,index);
    }

    public void notifyOnFromHereClick(PoiItem poiItem) {
        if (poiInfoListener != null)
            poiInfoListener.onRouteFromHereClick(poiItem);
    }
    public void notifyOnAddWaypointClick(PoiItem poiItem) {
        if (poiInfoListener != null)
            poiInfoListener.OnAddWaypointClick(poiItem);
    }
    public void notifyOnGoClick(PoiItem poiItem) {
        if (poiInfoListener != null)
            poiInfoListener.onGoClick(poiItem);
    }

    public void notifyOnSetHomeClick(PoiItem poiItem) {
        if (poiInfoListener != null)
            poiInfoListener.onSetHomeClick(poiItem);
    }

    public void notifyOnSetWorkClick(PoiItem poiItem) {
        if (poiInfoListener != null)
            poiInfoListener.onSetWorkClick(poiItem);
    }

    private void notifyOnReportMapError(PoiItem poiItem) {
        if (poiInfoListener != null) {
            poiInfoListener.onReportMapErrorClick(poiItem);
        }

    }

    /**
     * Reports the current page's item rather than a passed one, so the current page must be a
     * valid index (not -1) when a listener is set.
     */
    public void notifyOnFavouriteCheckChanged(boolean checked) {
        if (poiInfoListener != null) {
            PoiItem poiItem = data.get(getCurrentPage()).poiItem;
            poiInfoListener.OnFavouriteCheckChanged(poiItem, checked);
        }
    }

    /**
     * initialPage is the position of the tile's item within the list; see getIndexPoiItem.
     */
    public void notifyOnNearClick(List<PoiItem> cafePoiItemList, int initialPage, PoiNearbyType type) {
        if (poiInfoListener != null)
            poiInfoListener.onWhatsNearbyItemClick(cafePoiItemList, initialPage, type);
    }

    public void notifyOnSubmitReport(PoiItem poiItem) {
        if (poiInfoListener != null)
            poiInfoListener.onSubmitReport(poiItem);
    }

    public void notifyOnRefuseReport(PoiItem poiItem) {
        if (poiInfoListener != null)
            poiInfoListener.onRefuseReport(poiItem);
    }
    public void notifyOnOpenTripAdvisor(String url) {
        if (poiInfoListener != null)
            poiInfoListener.onOpenTripAdvisor(url);
    }

    private void notifyOnOpenSpecialOffer(PoiItem poiItem) {
        if (poiInfoListener != null)
            poiInfoListener.onOpenSpecialOffer(poiItem);
    }


    private void notifyOnDescriptionExpanded() {
        if (poiInfoListener != null) {

            PoiItem poiItem = data.get(getCurrentPage()).poiItem;
            poiInfoListener.onDescriptionExpanded(poiItem);
        }
    }

    private void notifyOnImageClicked(int imageIndex) {
        if (poiInfoListener != null) {
            PoiItem poiItem = data.get(getCurrentPage()).poiItem;
            poiInfoListener.onImageClicked(poiItem, imageIndex);
        }
    }

    private void notifyOnCallInfo(PoiItem poiItem, String phone) {
        if (poiInfoListener != null)
            poiInfoListener.onCall(poiItem, phone);
    }

    /**
     * The SDK URL object is unwrapped to its string before it reaches the listener.
     */
    private void notifyOnWebInfo(PoiItem poiItem, ValsarenControl.PoiItemUrl poiItemUrl) {
        if (poiInfoListener != null) {
            poiInfoListener.onOpenUrl(poiItem, poiItemUrl.getUrl());
        }
    }

    /**
     * The transaction is merged into the backup first so that later rebinds show it, and then only
     * the incoming transaction is pushed to the page's live views. A page with a null backup
     * ignores the commit entirely. Null holder entries are skipped.
     */
    public void commit(@NonNull PoiTransaction transaction, int index) {
        PoiTransaction backup = data.get(index).backup;
        if (backup == null) {
            return;
        }
        backup.mergeWith(transaction);
        // The debug log assumes the backup holds a BaseInfo element whose data is a
        // BaseInfoPoiData.
        Log.d("PoiItem", "commit. index: " + index + " name: " + ((BaseInfoPoiData) backup.get(PoiElementType.BaseInfo).getData()).getName());
        List<PoiInfoViewHolder> poiInfoViewHolders = getArrayPageViewHolder(index);
        if (poiInfoViewHolders != null) {
            for (PoiInfoViewHolder pageViewHolder : poiInfoViewHolders) {
                if (pageViewHolder != null) {
                    PoiInfoPageContent pageContent = pageViewHolder.getPageContent();
                    pageContent.body.commit(transaction);
                    pageContent.header.commit(transaction);
                }
            }
        }
    }

    /**
     * Unlike commit, the header gets the whole transaction but the body only its base info. This
     * is the path reverse lookup results take.
     */
    public void commitHeader(@NonNull PoiTransaction transaction, int index) {
        PoiTransaction backup = data.get(index).backup;
        if (backup == null) {
            return;
        }
        backup.mergeWith(transaction);
        List<PoiInfoViewHolder> poiInfoViewHolders = getArrayPageViewHolder(index);
        if (poiInfoViewHolders != null) {
            for (PoiInfoViewHolder pageViewHolder : poiInfoViewHolders) {
                if (pageViewHolder != null) {
                    PoiInfoPageContent pageContent = pageViewHolder.getPageContent();
                    pageContent.header.commit(transaction);
                    pageContent.body.commitBaseInfo(transaction);
                }

            }
        }
    }

    /**
     * The body parent must be a NestedScrollView for this cast. Every created page hooks its
     * scroll into the throttled ad-visibility stream.
     */
    @NonNull
    @Override
    public PoiInfoViewHolder onCreatePageViewHolder(@NonNull LayoutInflater inflater, @NonNull PageContentParents parents, int index) {
        ((NestedScrollView) parents.getBodyParent()).setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                eventPublishSubject.onNext(Event.SCROLL_CHANGED);
            }
        });
        return new PoiInfoViewHolder(this, new PoiInfoPageContent(inflater, parents, index), index);
    }

    /**
     * Only the current page's body views change; poiItem.favourite and the backup are untouched,
     * so a later rebind shows poiItem.favourite again.
     */
    public void changeFavouriteState(boolean isFavouriteChecked) {
        List<PoiInfoViewHolder> poiInfoViewHolders = getArrayPageViewHolder(getCurrentPage());
        if (poiInfoViewHolders != null) {
            for (PoiInfoViewHolder pageViewHolder : poiInfoViewHolders) {
                if (pageViewHolder != null) {
                    PoiInfoPageContent pageContent = pageViewHolder.getPageContent();
                    pageContent.body.setFavouriteCheck(isFavouriteChecked);
                }
            }
        }
    }

    @Override
    public void onBindPageViewHolder(@NonNull PoiInfoViewHolder viewHolder, final int index) {
        PoiInfoPageContent pageContent = viewHolder.getPageContent();
        // Ads are bound to the current page's holders before the backup check, whatever index is
        // being bound.
        bindAdvert();
        final PoiPageData poiPageData = data.get(index);
        PoiTransaction backup = poiPageData.backup;
        // A null backup leaves the page views unfilled and starts no lookups.
        if (backup == null) {
            return;
        }

        pageContent.body.setFavouriteCheck(poiPageData.poiItem.favourite);

        // Reverse lookup runs on each bind for items with an empty address that are not map
        // reports and whose record type is null, POI or Unknown, so rebinding the same page starts
        // another lookup.
        if ((PoiItemHelper.isEmptyAddress(poiPageData.poiItem)) && !poiPageData.poiItem.isMapReport()) {
            if ((poiPageData.poiItem.recordType == null || poiPageData.poiItem.recordType == ValsarenControl.RecordType.POI || poiPageData.poiItem.recordType == ValsarenControl.RecordType.Unknown)) {
                Log.d("ReverseLookup", String.format("coord: %1$s, %2$s", poiPageData.poiItem.location.lon, poiPageData.poiItem.location.lat));
                ValsarenControl.ReverseLookupCallback rlCallback = new ValsarenControl.ReverseLookupCallback() {
                    // One transaction collects BaseInfo data from every onReverseLookupItemAdded
                    // call and is committed only when the lookup finishes.
                    PoiTransaction transaction;
                    // The bound index is captured so that results go to this page even if the user
                    // has moved to another page meanwhile.
                    final int pageIndexReverseLookup = index;

                    {
                        transaction = new PoiTransaction(true);
                    }

                    @Override
                    public void onReverseLookupItemAdded(ValsarenControl.Address address) {
                        // Walking time in minutes from the current position to the item, cast to
                        // int, so fractions are dropped; for example, 7.9 becomes 7.
                        int distance = (int) HudDataConverter.getWalkingDistanceInMinutes(valsarenControl.getCurrentPosition(), poiPageData.poiItem.location);
                        poiPageData.poiItem.address = address;
                        PoiItemHelper.DisplayedInfo info = PoiItemHelper.generateDisplayedInfo(poiPageData.poiItem, context);
                        BaseInfoPoiData baseInfoPoiData = new BaseInfoPoiData();
                        // Move the city to the end of the admin hierarchy
                        String description = address.adminHierarchy;
                        // Example: adminHierarchy "Berlin, Brandenburg, Germany" with city
                        // "Berlin". The first replace gives "Brandenburg, Germany", the second
                        // finds nothing, and appending gives "Brandenburg, Germany, Berlin". A
                        // city that is absent from the hierarchy is still appended.
                        if (address.city != null && !address.city.isEmpty()) {
                            description = description.replace(address.city + ", ", "").replace(", " + address.city, "");
                            description += ", ";
                            description += address.city;
                        }
                        baseInfoPoiData
                                .setAddress(info.address)
                                .setDescription(description)
                                .setPoiItemCategory(poiPageData.poiItem.getPrimaryCategory())
                                .setDistance(distance)
                                .setName(info.name);

                        // When the primary category's id is 15000 and the item has no TripAdvisor
                        // data, the category is cleared so none is shown.
                        if (poiPageData.poiItem.getPrimaryCategory() != null && poiPageData.poiItem.getPrimaryCategory().id == 15000 && poiPageData.poiItem.tripAdvisorData == null) {
                            baseInfoPoiData.setPoiItemCategory(null);
                        }
                        // TripAdvisor review count, rating image, link and secondary category are
                        // added only when that data exists.
                        if (poiPageData.poiItem.tripAdvisorData != null) {
                            baseInfoPoiData
                                    .setReviewCount(poiPageData.poiItem.tripAdvisorData.reviewCount)
                                    .setRatingImage(poiPageData.poiItem.tripAdvisorData.ratingImageUrl)
                                    .setUrl(poiPageData.poiItem.tripAdvisorData.url)
                                    .setSecondaryCategory(poiPageData.poiItem.tripAdvisorData.secondaryCategory);

                        }
                        // User items that carry userData show the user's avatar path as their
                        // icon.
                        if (poiPageData.poiItem.isUser() && poiPageData.poiItem.userData != null) {

                            baseInfoPoiData
                                    .setName(info.name)
                                    .setIconPath(poiPageData.poiItem.userData.userAvatarPath);
                        }

                        // The address is already stored on the item, but the views change only
                        // when onReverseLookupFinished commits this transaction.
                        transaction.put(baseInfoPoiData);
                        poiPageData.poiItem.address = address;
                        Log.d("ReverseLookup", String.format("house: %1$s, street: %2$s, city: %3$s, country: %4$s, roadNumber: %5$s, adminHierarchy: %6$s"
                                , address.houseNumber, address.street, address.city, address.country, address.roadNumber, address.adminHierarchy));
                    }

                    @Override
                    public void onReverseLookupFinished() {
                        // On finish, the header and base info of the captured page are committed
                        // through commitHeader, unless the item is a map report by then.
                        if (!poiPageData.poiItem.isMapReport()) {
                            PoiInfoSlideUpAdapter.this.commitHeader(transaction, pageIndexReverseLookup);
                        }
                    }
                };
                ValsarenControl.MapCoord mapCoord = new ValsarenControl.MapCoord(poiPageData.poiItem.location.lon, poiPageData.poiItem.location.lat);
                valsarenControl.startReverseLookup(rlCallback, mapCoord);
            }
        }
        // Compact SDK items fetch their full record on each bind. On success the item is updated
        // in place and the page is rebuilt by onPoiUpdated(index); failure and cancel leave the
        // page as it is.
        if (poiPageData.poiItem.sdkPoiItem != null && poiPageData.poiItem.sdkPoiItem.getType() == ValsarenControl.PoiType.PoiCompact) {
            valsarenControl.getFullPoiInfo(poiPageData.poiItem.sdkPoiItem, new ValsarenControl.FullPoiInfoCallback() {
                @Override
                public void onFinished(boolean success, ValsarenControl.PoiItem item) {
                    if (success) {
                        PoiItemHelper.updatePoiItem(poiPageData.poiItem, item);
                        onPoiUpdated(index);
                    }
                }

                @Override
                public void onCanceled() {

                }
            });
        }
        Log.d("PoiItem", "PreCommit. onBindPageViewHolder. index: " + index +
                " name: " + ((BaseInfoPoiData) backup.get(PoiElementType.BaseInfo).getData()).getName() +
                " hash: " + backup.hashCode() +
                " baseInfoHash: " + backup.get(PoiElementType.BaseInfo).getData().hashCode());

        pageContent.body.setPageIndex(index);
        pageContent.header.setPageIndex(index);

        // The index badge shows only for search results that have more than one item.
        pageContent.header.setDrawIndex(content.isSearchResult() && content.getPoiItemList().size() > 1);

        // Map reports and user items hide the section under the header and get no adverts; every
        // other item shows both.
        if (poiPageData.poiItem.isMapReport() || poiPageData.poiItem.isUser()) {
            pageContent.body.setVisibilityOfUnderHeader(View.GONE);
            pageContent.body.setShouldShowAdvert(false);
        } else {
            pageContent.body.setVisibilityOfUnderHeader(View.VISIBLE);
            pageContent.body.setShouldShowAdvert(true);
        }

        // The full backup is replayed into both views so that a reused holder shows this page's
        // state rather than an earlier page's.
        pageContent.body.commit(backup);
        pageContent.header.commit(backup);

        pageContent.body.setAnimatingLayoutChanges(false);

        pageContent.header.setPulseButtonType(pulseButtonType);
        // Animation runs only on the current page's headers, checked across all pages, not just
        // this one.
        updateButtonAnimation();
        // Listeners are set after the commits, so the views fill in before this adapter receives
        // their callbacks.
        pageContent.header.setPoiInfoHeaderListener(this);
        pageContent.body.setOnPoiElementClickListener(this);
        Log.d("PoiItem", "PreCommit. onBindPageViewHolder. index: " + index +
                " name: " + ((BaseInfoPoiData) backup.get(PoiElementType.BaseInfo).getData()).getName() +
                " hash: " + backup.hashCode() +
                " baseInfoHash: " + backup.get(PoiElementType.BaseInfo).getData().hashCode());
    }

    @Override
    public void onCurrentPageChanged(int index) {
        super.onCurrentPageChanged(index);
        // The adverts are bound again on a page change only when exactly three pages exist.
        if (getPagesCount() == 3)
            bindAdvert();

        final PoiPageData poiPageData = data.get(index);
        List<PoiInfoViewHolder> arrayPageViewHolder = getArrayPageViewHolder(index);
        if (arrayPageViewHolder != null) {
            // content's current index is updated only when the page has a holder list.
            content.setCurrentPoiItemIndex(index);
            for (PoiInfoViewHolder pageViewHolder : arrayPageViewHolder) {
                if (pageViewHolder != null) {
                    PoiInfoPageContent pageContent = pageViewHolder.getPageContent();
                    pageContent.header.setPulseButtonType(pulseButtonType);
                    pageContent.header.startAnimation();
                    pageContent.header.setPoiInfoHeaderListener(this);
                    // This sits inside the holder loop, so the listener hears about the change
                    // once for each non-null holder of the page.
                    notifyOnCurrentPoiItemChanged(poiPageData.poiItem,index);

                    if (!poiPageData.poiItem.isMapReport() && !poiPageData.poiItem.isUser()) {
                        // Nearby searches start once per page (startSearch) and not at the bottom anchor.
                        // If results already arrived while the page was not current, they are
                        // committed now.
                        if (!poiPageData.full && getCurrentAnchor() != Anchor.TYPE_BOTTOM && !poiPageData.startSearch) {
                            poiPageData.startFinders();
                        } else if (poiPageData.full && !poiPageData.commit) {
                            commitNear(poiPageData);
                        }
                    }

                    if (poiPageData.poiItem.isMapReport() || poiPageData.poiItem.isUser()) {
                        pageContent.body.setVisibilityOfUnderHeader(View.GONE);
                        pageContent.body.setShouldShowAdvert(false);
                    } else {
                        pageContent.body.setVisibilityOfUnderHeader(View.VISIBLE);
                        pageContent.body.setShouldShowAdvert(true);
                    }
                }
                if (mIsOpenSlideUp)
                    onOpenPage(index);
            }
            // Each page that becomes current joins zoomSet. At center or bottom the listener gets
            // a zoom request with useRecordTypeForZoom and isSlideOpen both false, and makeZoom
            // then goes back to true.
            if (getCurrentPage() > -1) {
                zoomSet.add(data.get(getCurrentPage()).poiItem);
                if (getCurrentAnchor() == Anchor.TYPE_CENTER || getCurrentAnchor() == Anchor.TYPE_BOTTOM) {
                    notifyOnZoomingToPoi(content, zoomSet, getCurrentAnchor(), showGpsPosition, makeZoom, false, false);
                    makeZoom = true;
                }
                // What3Words data is refreshed for ordinary items while the sheet is at the fullscreen anchor
                // or 1.
                if ((getCurrentAnchor() == Anchor.TYPE_CENTER || getCurrentAnchor() == Anchor.TYPE_FULLSCREEN) && !poiPageData.poiItem.isMapReport() && !poiPageData.poiItem.isUser()) {
                    commitW3W(data.get(getCurrentPage()));
                }
            }

        }
    }

    @Override
    public int getPagesCount() {
        return data.size();
    }

    public HashSet<PoiItem> getZoomSet() {
        return zoomSet;
    }

    /**
     * The current page's headers start animating and every other page's headers stop, so at most
     * one page animates.
     */
    private void updateButtonAnimation() {
        for (int i = 0; i < getPagesCount(); i++) {
            List<PoiInfoViewHolder> arrayPageViewHolder = getArrayPageViewHolder(i);
            if (arrayPageViewHolder != null) {
                for (PoiInfoViewHolder pageViewHolder : arrayPageViewHolder) {
                    if (pageViewHolder != null) {
                        PoiInfoPageContent pageContent = pageViewHolder.getPageContent();

                        if (getCurrentPage() == i)
                            ((PoiInfoHeaderSlideUp) pageContent.getHeader()).startAnimation();
                        else
                            ((PoiInfoHeaderSlideUp) pageContent.getHeader()).stopAnimation();
                    }
                }
            }
        }
    }

    /**
     * Stops the header animation on every page; it runs when the sheet reaches the closed anchor.
     */
    private void destroyAnimation() {
        for (int i = 0; i < getPagesCount(); i++) {
            List<PoiInfoViewHolder> arrayPageViewHolder = getArrayPageViewHolder(i);
            if (arrayPageViewHolder != null) {
                for (PoiInfoViewHolder pageViewHolder : arrayPageViewHolder) {
                    if (pageViewHolder != null) {
                        PoiInfoPageContent pageContent = pageViewHolder.getPageContent();
                        ((PoiInfoHeaderSlideUp) pageContent.getHeader()).stopAnimation();
                    }
                }
            }
        }
    }

    public void onOpenPage(int index) {

    }

    @Override
    public void onCurrentAnchorChanged(int anchor) {
        // Orientation is read again on each anchor change, because rotation can happen between
        // anchor changes.
        orientation = context.getResources().getConfiguration().orientation;
        content.setCurrentOrientation(orientation);
        // Handles a turn from landscape to portrait when the sheet was at fullscreen in
        // landscape and at center in portrait. It restores center, resets the landscape anchor
        // to -1 so this runs once, and returns before any other handling for this call.
        if (content.getLastOrientation() == Configuration.ORIENTATION_LANDSCAPE && orientation == Configuration.ORIENTATION_PORTRAIT && content.getLandscapeAnchor() == Anchor.TYPE_FULLSCREEN && content.getPortraitAnchor() == Anchor.TYPE_CENTER) {
            // Returning here skips search start, zoom, ads and the per-orientation anchor record
            // for this call.
            setCurrentAnchor(Anchor.TYPE_CENTER);
            content.setLandscapeAnchor(Anchor.TYPE_INVALID);
            return;
        }
        // Fullscreen and center count as open. onOpenPage fires only on a closed-to-open change.
        boolean isOpen = anchor == Anchor.TYPE_FULLSCREEN || anchor == Anchor.TYPE_CENTER;
        if (getCurrentPage() != -1) {
            // Same start-or-commit rule as in onCurrentPageChanged, but searches start only at
            // fullscreen or center.
            if (!data.get(getCurrentPage()).full && !data.get(getCurrentPage()).poiItem.isMapReport() && !data.get(getCurrentPage()).poiItem.isUser() && !data.get(getCurrentPage()).startSearch && isOpen) {
                data.get(getCurrentPage()).startFinders();
            } else if (data.get(getCurrentPage()).full && !data.get(getCurrentPage()).commit) {
                commitNear(data.get(getCurrentPage()));
            }
        }
        if (isOpen != mIsOpenSlideUp) {
            mIsOpenSlideUp = isOpen;
            if (mIsOpenSlideUp) {
                onOpenPage(getCurrentPage());
            }
        }

        // The closed anchor is the only anchor that tears the sheet down.
        if (anchor == Anchor.TYPE_CLOSED) {
            // Clearing unsubscribes the scroll-throttle pipeline, so ad visibility no longer
            // follows scrolling once the sheet closes.
            subscription.clear();
            AdvertManager advertManager = AdvertManager.getInstance();
            advertManager.removeViewFromContainer(headAd);
            advertManager.removeViewFromContainer(footAd);
            destroyAnimation();
            close();
        }

        // Zoom is requested at center and bottom; isSlideOpen is passed as true only for the
        // bottom anchor. The record-type flag is passed once and then cleared.
        if (anchor == Anchor.TYPE_CENTER || anchor == Anchor.TYPE_BOTTOM) {
            notifyOnZoomingToPoi(content, zoomSet, anchor, showGpsPosition, makeZoom, useRecordTypeForZoom, anchor == Anchor.TYPE_BOTTOM);
            useRecordTypeForZoom = false;
            makeZoom = true;
        }

        if (isOpen && getCurrentPage() != -1 && !data.get(getCurrentPage()).poiItem.isMapReport() && !data.get(getCurrentPage()).poiItem.isUser()) {
            commitW3W(data.get(getCurrentPage()));
        }
        // Every anchor change recomputes ad visibility at once, outside the throttled stream.
        setAdsVisibility();

        // The anchor is stored for the current orientation. Example: fullscreen stored for
        // landscape and center stored for portrait; after rotating to portrait, the next anchor
        // change matches the check at the top and restores center.
        if(orientation == Configuration.ORIENTATION_PORTRAIT)
            content.setPortraitAnchor(anchor);
        else
            content.setLandscapeAnchor(anchor);

    }

    /**
     * Only the current page's bodies recompute ad visibility.
     */
    private void setAdsVisibility() {
        List<PoiInfoViewHolder> arrayPageViewHolder = getArrayPageViewHolder(getCurrentPage());
        if (arrayPageViewHolder != null) {
            for (PoiInfoViewHolder pageViewHolder : arrayPageViewHolder) {
                if (pageViewHolder != null) {
                    PoiInfoPageContent pageContent = pageViewHolder.getPageContent();
                    pageContent.body.setVisibilityOfAds();
                }
            }
        }
    }


    public void notifyOnZoomingToPoi(PoiInfoContent poiInfoContent, HashSet<PoiItem> set, int slideAnchor, boolean showGpsPosition, boolean makeZoom, boolean useRecordTypeForZoom, boolean isSlideOpen) {
        if (poiInfoListener != null)
            poiInfoListener.onZoomingToPoi(poiInfoContent, set, slideAnchor, showGpsPosition, makeZoom, useRecordTypeForZoom, isSlideOpen);
    }

    /**
     * Moves to the anchor the anchor adapter lists before the current one and always consumes the
     * back press.
     */
    @Override
    public boolean onBackPressed() {
        int anchor = getAnchorAdapter().getPreviousAnchor(getCurrentAnchor());
        setCurrentAnchor(anchor);
        return true;
    }

    @Override
    public void onTouchDownOutside() {

        // An outside touch acts only at the center anchor, moving the sheet to the bottom anchor before notifying
        // the listener.
        if (getCurrentAnchor() == Anchor.TYPE_CENTER) {
            setCurrentAnchor(Anchor.TYPE_BOTTOM);
            if (poiInfoListener != null)
                poiInfoListener.onTouchOutside();
        }
    }

    /**
     * A header tap moves the sheet to the anchor the anchor adapter lists after the current one.
     */
    @Override
    public void onHeaderClicked() {
        int anchor = getAnchorAdapter().getNextAnchor(getCurrentAnchor());
        setCurrentAnchor(anchor);
    }

    @Override
    public void onPoiElementClick(PoiElementType type, PoiData poiData, int index) {
        // index comes from the clicked view's page, which need not be the current page.
        PoiPageData pageData = data.get(index);
        switch (type) {
            case RouteFromHereMenu:
                notifyOnFromHereClick(pageData.poiItem);
                break;
            case SetAsHomeMenu:
                notifyOnSetHomeClick(pageData.poiItem);
                break;
            case SetAsWorkMenu:
                notifyOnSetWorkClick(pageData.poiItem);
                break;
            case LocationInfoMenu:
                // Toggling the location view stays inside the page; the listener is not called.
                LocationInfoMenuPoiData locationInfoMenuPoiData = (LocationInfoMenuPoiData) poiData;
                locationInfoMenuPoiData.changeLocationView();
                break;
            case ReportAProblemMenu:
                notifyOnReportMapError(pageData.poiItem);
                break;
            case What3Words:
                // notifyOnCopyClick casts to LocationInfoMenuPoiData, so What3Words elements must
                // carry that type.
                notifyOnCopyClick(poiData);
                break;
            case CafeNearPoi:
                // Nearby tiles forward a click only once that search returned a non-empty list.
                if (pageData.cafePoiItemList != null && pageData.cafePoiItemList.size() != 0)
                    notifyOnNearClick(pageData.cafePoiItemList, pageData.getIndexPoiItem(PoiNearbyType.Food), PoiNearbyType.Food);
                break;
            case ParkingNearPoi:
                if (pageData.parkingPoiItemList != null && pageData.parkingPoiItemList.size() != 0)
                    notifyOnNearClick(pageData.parkingPoiItemList, pageData.getIndexPoiItem(PoiNearbyType.Parking), PoiNearbyType.Parking);
                break;
            case FuelNearPoi:
                if (pageData.fuelPoiItemList != null && pageData.fuelPoiItemList.size() != 0)
                    notifyOnNearClick(pageData.fuelPoiItemList, pageData.getIndexPoiItem(PoiNearbyType.Fuel), PoiNearbyType.Fuel);
                break;
            case SubmitReport:
                // Report actions close the sheet before the listener hears about them.
                close();
                notifyOnSubmitReport(pageData.poiItem);
                break;
            case RefuseReport:
                close();
                notifyOnRefuseReport(pageData.poiItem);
                break;
            case TripAdvisorInfo:
                if (pageData.poiItem != null && pageData.poiItem.tripAdvisorData != null)
                    notifyOnOpenTripAdvisor(pageData.poiItem.tripAdvisorData.url);
                break;
            case SpecialOffer:
                if (pageData.poiItem != null)
                    notifyOnOpenSpecialOffer(pageData.poiItem);
                break;
            case CallInfo:
                if (pageData.poiItem != null) {
                    CallMenuPoiData callMenuPoiData = (CallMenuPoiData) poiData;
                    notifyOnCallInfo(pageData.poiItem, callMenuPoiData.getPhone());
                }
                break;
            case WebInfo:
                if (pageData.poiItem != null) {
                    WebMenuPoiData webMenuPoiData = (WebMenuPoiData) poiData;
                    notifyOnWebInfo(pageData.poiItem, webMenuPoiData.getUrl());
                }
                break;
        }
    }

    @Override
    public void onFavouriteCheckChanged(boolean isChecked) {
        notifyOnFavouriteCheckChanged(isChecked);
    }

    @Override
    public void onPoiElementLongClick(PoiElementType type, PoiData poiData, int index) {
        // Only a long press on the location info element does anything: it copies the location
        // title. Other types are ignored.
        switch (type) {
            case LocationInfoMenu:
                notifyOnCopyClick(poiData);
                break;
        }
    }

    @Override
    public void onW3WClick(String poiItem) {
        // The String parameter, named poiItem, is the text passed on for copying.
        if (poiInfoListener != null)
            poiInfoListener.onCopyClick(R.string.MainMenu_SendLocation, poiItem);
    }

    @Override
    public void onCategoryShowCheckChanged(int categoryId, boolean isChecked) {
        if (poiInfoListener != null)
            poiInfoListener.onCategoryShowCheckChanged(categoryId, isChecked);
    }

    @Override
    public void onDescriptionExpanded() {
        notifyOnDescriptionExpanded();
    }

    @Override
    public void onImageClick(int imageIndex) {
        notifyOnImageClicked(imageIndex);
    }

    public void notifyOnCopyClick(PoiData poiData) {
        if (poiInfoListener != null) {
            // The cast runs only when a listener is set, and poiData must be
            // LocationInfoMenuPoiData.
            LocationInfoMenuPoiData locationInfoMenuPoiData = (LocationInfoMenuPoiData) poiData;
            poiInfoListener.onCopyClick(R.string.MainMenu_SendLocation, locationInfoMenuPoiData.getTitle());
        }
    }

    @Override
    public void onGoClick(final int index) {
        notifyOnGoClick(data.get(index).poiItem);
    }

    @Override
    public void onAddWaypoint(final int index) {
        notifyOnAddWaypointClick(data.get(index).poiItem);
    }

    /**
     * Called once all three nearby lists exist. Tiles are committed now if this is the current
     * page or no page is current; otherwise full stays true with commit false, and the next page
     * or anchor change for this page commits them.
     */
    public void placesChanged(PoiPageData poiPageData) {
        poiPageData.full = true;
        if (getCurrentPage() == -1 || poiPageData.equals(data.get(getCurrentPage()))) {
            commitNear(poiPageData);
        }
    }

    /**
     * Builds the fuel, parking and cafe tiles from the first result of each search, passing the
     * cafe list size as a count. These are merged into the backup, commit is marked, and the
     * current page's bodies are updated.
     */
    private void commitNear(PoiPageData poiPageData) {
        PoiTransaction transaction = PoiTransaction.create();
        FuelNearMenuPoiData fuelNearMenuPoiData = new FuelNearMenuPoiData();
        transaction.put(fuelNearMenuPoiData.fillData(context, poiPageData.fuelPoiItem));
        ParkingMenuPoiData parkingMenuPoiData = new ParkingMenuPoiData();
        transaction.put(parkingMenuPoiData.fillData(context, poiPageData.parkingPoiItem, poiPageData.poiItem.location));
        CafeNearMenuPoiData cafeNearMenuPoiData = new CafeNearMenuPoiData();
        // cafePoiItemList is non-null here, because full is set only after goPlacesChanged has
        // seen all three lists non-null.
        transaction.put(cafeNearMenuPoiData.fillData(context, poiPageData.cafePoiItem, poiPageData.cafePoiItemList.size(), poiPageData.poiItem.location));

        poiPageData.backup.mergeWith(transaction);
        poiPageData.commit = true;
        List<PoiInfoViewHolder> arrayPageViewHolder = getArrayPageViewHolder(getCurrentPage());
        if (arrayPageViewHolder != null) {
            for (PoiInfoViewHolder pageViewHolder : arrayPageViewHolder) {
                if (pageViewHolder != null) {
                    PoiInfoPageContent pageContent = pageViewHolder.getPageContent();
                    pageContent.body.commitNear(poiPageData.backup);
                }
            }
        }
    }

    /**
     * Refreshes the What3Words line of the current page's bodies from the given page's item
     * location.
     */
    private void commitW3W(PoiPageData poiPageData) {
        List<PoiInfoViewHolder> arrayPageViewHolder = getArrayPageViewHolder(getCurrentPage());
        if (arrayPageViewHolder != null) {
            for (PoiInfoViewHolder pageViewHolder : arrayPageViewHolder) {
                if (pageViewHolder != null) {
                    PoiInfoPageContent pageContent = pageViewHolder.getPageContent();
                    pageContent.body.refreshW3W(poiPageData.poiItem.location);
                }
            }
        }
    }

    /**
     * Does nothing when no page is current (-1).
     */
    public void onPoiUpdated() {
        int currentPage = getCurrentPage();
        if (currentPage >= 0) {
            onPoiUpdated(currentPage);
        }
    }

    /**
     * The local BaseInfoPoiData named data hides the adapter's data list inside this method.
     */
    private void onPoiUpdated(final int index) {
        final PoiPageData poiPageData = data.get(index);
        final PoiItem poiItem = poiPageData.poiItem;

        PoiItemHelper.DisplayedInfo info = PoiItemHelper.generateDisplayedInfo(poiItem, context);
        PoiTransaction transaction = PoiTransaction.create();

        BaseInfoPoiData data = new BaseInfoPoiData()
                .setAddress(info.address)
                .setLocation(poiItem.location)
                .setName(info.name)
                .setIconUrl(poiItem.iconUrl)
                .setFavourite(poiItem.favourite);
        transaction.put(data);

        DescriptionPoiData descriptionPoiData = new DescriptionPoiData().setContentText(info.description);
        transaction.put(descriptionPoiData);

        List<String> phones = poiItem.getPhoneNumbers();
        // Only the first phone number and the first URL are used; all image URLs are passed on. An
        // empty list puts no element for that part.
        if (!phones.isEmpty()) {
            CallMenuPoiData callMenuPoiData = new CallMenuPoiData().setPhone(phones.get(0));
            transaction.put(callMenuPoiData);
        }

        List<ValsarenControl.PoiItemUrl> urls = poiItem.getUrls();
        if (!urls.isEmpty()) {
            WebMenuPoiData webMenuPoiData = new WebMenuPoiData().setUrl(urls.get(0));
            transaction.put(webMenuPoiData);
        }

        List<String> imageUrls = poiItem.getImageUrls();
        if (!imageUrls.isEmpty()) {
            ImagesPoiData imagesPoiData = new ImagesPoiData().setImageUrls(imageUrls);
            transaction.put(imagesPoiData);
        }

        // The whole merged backup, not just the new transaction, is pushed to the header and body.
        poiPageData.backup.mergeWith(transaction);

        List<PoiInfoViewHolder> arrayPageViewHolder = getArrayPageViewHolder(index);
        if (arrayPageViewHolder != null) {
            for (PoiInfoViewHolder pageViewHolder : arrayPageViewHolder) {
                if (pageViewHolder != null) {
                    PoiInfoPageContent pageContent = pageViewHolder.getPageContent();
                    pageContent.header.commit(poiPageData.backup);
                    pageContent.body.commit(poiPageData.backup);
                }
            }
        }

    }

    @NonNull
    @Override
    public String getTag() {
        return TAG;
    }

    /**
     * The same two ad views are attached to every holder of the current page, and visibility is
     * then recomputed.
     */
    private void bindAdvert() {
        int currentPage = getCurrentPage();
        List<PoiInfoViewHolder> holders = getArrayPageViewHolder(currentPage);
        if (holders != null) {
            for (PoiInfoViewHolder pageViewHolder : holders) {
                if (pageViewHolder != null) {
                    PoiInfoPageContent pageContent = pageViewHolder.getPageContent();
                    pageContent.body.setHeadAd(headAd);
                    pageContent.body.setFootAd(footAd);
                }
            }
        }
        setAdsVisibility();
    }

    public void bindAdViews(AdvertHolder holder) {
        // When adverts are off, calls change nothing. A null holder drops the references without
        // detaching views that are already bound.
        if (AdvertManager.getInstance().shouldShowAdvert()) {
            if (holder != null) {
                headAd = holder.getSlideUpSmallAd();
                footAd = holder.getSlideUpHugeAd();
                bindAdvert();
            } else {
                headAd = null;
                footAd = null;
            }
        }
    }

    public interface PoiInfoListener {
        void onCurrentPoiItemChanged(PoiItem poiItem, int index);
        void onRouteFromHereClick(PoiItem poiItem);
        void OnAddWaypointClick(PoiItem poiItem);
        void onGoClick(PoiItem poiItem);
        void onSetHomeClick(PoiItem poiItem);
        void onSetWorkClick(PoiItem poiItem);
        void onReportMapErrorClick(PoiItem poiItem);
        void onWhatsNearbyItemClick(List<PoiItem> poiItemList, int index, PoiNearbyType type);
        void onSubmitReport(PoiItem poiItem);
        void onRefuseReport(PoiItem poiItem);
        void onOpenTripAdvisor(String url);
        void onOpenSpecialOffer(PoiItem poiItem);
        void onDescriptionExpanded(PoiItem poiItem);
        void onImageClicked(PoiItem poiItem, int index);
        void onCopyClick(int textRes, String place);
        void OnFavouriteCheckChanged(PoiItem poiItem, boolean checked);
        void onZoomingToPoi(PoiInfoContent poiInfoContent, HashSet<PoiItem> zoomSet, int slideAnchor, boolean showGpsPosition, boolean makeZoom, boolean useRecordTypeForZoom, boolean isSlideOpen);
        void onCategoryShowCheckChanged(int categoryId, boolean isChecked);
        void onTouchOutside();
        void onCall(PoiItem poiItem);
        void onCall(PoiItem poiItem, String phone);
        void onOpenUrl(PoiItem poiItem, String url);

    }

    /**
     * Scroll is the only event; its value matters only as a trigger for the throttled stream.
     */
    private enum Event {
        SCROLL_CHANGED,
    }

    /**
     * Default anchor is fullscreen in full-screen mode and bottom otherwise.
     */
    public static class PoiInfoAnchorAdapter extends AnchorAdapter {

        /**
         * The static field is read at call time, so the default reflects the most recently
         * constructed adapter.
         */
        @Override
        public int getDefaultAnchor() {
            return fullScreenMode ? Anchor.TYPE_FULLSCREEN : Anchor.TYPE_BOTTOM;
        }
    }

    public class PoiInfoViewHolder extends PageViewHolder<PoiInfoSlideUpAdapter, PoiInfoPageContent> {
        public PoiInfoViewHolder(@NonNull PoiInfoSlideUpAdapter adapter, @NonNull PoiInfoPageContent content, int index) {
            super(adapter, content, index);
        }
    }

    /**
     * Each page owns a fresh header and body built from the contexts of the supplied parent views.
     */
    public class PoiInfoPageContent extends PageContent {
        private final PoiInfoHeaderSlideUp header;
        private final PoiInfoBodySlideUp body;

        public PoiInfoPageContent(@NonNull LayoutInflater inflater, @NonNull PageContentParents parents, int index) {
            header = new PoiInfoHeaderSlideUp(parents.getHeaderParent().getContext());
            body = new PoiInfoBodySlideUp(parents.getBodyParent().getContext());
        }

        @Override
        public View getHeader() {
            return header;
        }

        @Override
        public View getBody() {
            return body;
        }

        @Override
        public int getBodyBackgroundColor() {
            return body.getBackgroundColor();
        }
    }

    /**
     * Per-page state. startSearch is set when the finders are launched, full when all three result
     * lists have arrived, and commit when the nearby tiles have been merged into the backup.
     */
    public class PoiPageData implements PoiFinder.PoiItemFinderListener {
        PoiItem poiItem;
        PoiTransaction backup;
        boolean full = false;
        boolean commit = false;
        boolean startSearch = false;
        String postCode;

        private PoiItem cafePoiItem;
        private List<PoiItem> cafePoiItemList;
        private PoiItem parkingPoiItem;
        private List<PoiItem> parkingPoiItemList;
        private PoiItem fuelPoiItem;
        private List<PoiItem> fuelPoiItemList;

        /**
         * Geocoder.getFromLocation blocks the calling thread and asks for at most one address. On
         * IOException or no result, postCode keeps its previous value.
         */
        private void setPostcode() {
            Geocoder gcd = new Geocoder(context);
            List<Address> addresses = null;
            try {
                addresses = gcd.getFromLocation(poiItem.location.lat, poiItem.location.lon, 1);
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (addresses != null && addresses.size() > 0) {
                postCode = addresses.get(0).getPostalCode();
            }
        }

        private void startFinders() {
            // Returning early leaves startSearch false, so a later page or anchor change will try
            // again.
            if (valsarenSdk == null || poiItem == null)
                return;
            PoiFinder<PrivateSearchPoiFinderCallback> finder = new PrivateSearchPoiFinder(valsarenSdk.getPrivateApi(), poiItem.location);
            // The three searches share one finder and one listener; results may arrive in any
            // order, each through onPoiSearchCompleted.
            startSearch = true;
            finder.setPoiItemFinderListener(this);
            finder.start(PoiNearbyType.Parking);
            finder.start(PoiNearbyType.Food);
            finder.start(PoiNearbyType.Fuel);
        }

        /**
         * Returns the index of the stored first item within its own list, which is 0 for a
         * non-empty list. The matching list must already be set.
         */
        public int getIndexPoiItem(final PoiNearbyType type) {
            switch (type) {
                case Fuel:
                    return fuelPoiItemList.indexOf(fuelPoiItem);
                case Food:
                    return cafePoiItemList.indexOf(cafePoiItem);
                case Parking:
                    return parkingPoiItemList.indexOf(parkingPoiItem);
            }
            return -1;
        }

        @Override
        public void onPoiSearchCompleted(PoiNearbyType type, List<PoiItem> poiItemList) {
            // A null list is stored as null, which keeps the three-list check in goPlacesChanged
            // closed for that type.
            switch (type) {
                case Parking:
                    parkingPoiItemList = poiItemList;
                    notifyPlaceParkingItemChanged(getFirstPoiItemFromList(poiItemList));
                    break;
                case Food:
                    cafePoiItemList = poiItemList;
                    notifyPlaceCafeItemChanged(getFirstPoiItemFromList(poiItemList));
                    break;
                case Fuel:
                    fuelPoiItemList = poiItemList;
                    notifyPlaceFuelItemChanged(getFirstPoiItemFromList(poiItemList));
                    break;
            }
        }

        private PoiItem getFirstPoiItemFromList(List<PoiItem> poiItemList) {
            // Yields null for a null or empty list, so the tile gets no item.
            return poiItemList != null && poiItemList.size() > 0 ? poiItemList.get(0) : null;
        }

        private void notifyPlaceParkingItemChanged(PoiItem poiItem) {
            parkingPoiItem = poiItem;
            goPlacesChanged();
        }

        private void notifyPlaceFuelItemChanged(PoiItem poiItem) {
            fuelPoiItem = poiItem;
            goPlacesChanged();
        }

        private void notifyPlaceCafeItemChanged(PoiItem poiItem) {
            cafePoiItem = poiItem;
            goPlacesChanged();
        }

        // Notifies the adapter once all three nearby searches have finished
        private void goPlacesChanged() {
            // Any further search completion after all three lists exist calls placesChanged again.
            if(cafePoiItemList != null && fuelPoiItemList != null && parkingPoiItemList != null)
            PoiInfoSlideUpAdapter.this.placesChanged(this);
        }
    }

}
