/*
 * Binds a POI page's data to a fixed set of rows. onCreateView looks up the child views and maps
 * each PoiElementType to its PoiView. commit, commitBaseInfo and commitNear push a
 * PoiTransaction's elements through show, which picks the row by the data's type and fills its
 * text. Row taps come back through onClick, because show registers this view on each ViewPoiData,
 * and go on to the PoiInfoBodyListener with pageIndex. The favourite switch, the What3Words view,
 * the images and the location row's long press reach the same listener, and setVisibilityOfAds
 * places or removes the ad views given by setHeadAd and setFootAd.
 */
package com.valsaren.android.regular.hud.poi_info;

import android.animation.LayoutTransition;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.NativeExpressAdView;
import com.rentanex.android.navmiiviews.views.base.BaseView;
import com.squareup.picasso.Picasso;
import com.valsaren.android.R;
import com.valsaren.android.base.common.ads.AdvertManager;
import com.valsaren.android.regular.hud.poi_info.content_elements.InfoPoiView;
import com.valsaren.android.regular.hud.poi_info.content_elements.base.PoiView;
import com.valsaren.android.regular.hud.poi_info.content_elements.base.What3WordsRedPoiView;
import com.valsaren.android.regular.hud.poi_info.controllers.PoiTransaction;
import com.valsaren.android.regular.hud.poi_info.controllers.data.base.PoiData;
import com.valsaren.android.regular.hud.poi_info.controllers.data.base.ViewPoiData;
import com.valsaren.android.regular.hud.poi_info.controllers.data.info_poi_data.BaseInfoPoiData;
import com.valsaren.android.regular.hud.poi_info.controllers.data.view_poi_data.FoursquareRatingPoiData;
import com.valsaren.android.regular.hud.poi_info.controllers.data.view_poi_data.ImagesPoiData;
import com.valsaren.android.regular.hud.poi_info.controllers.data.view_poi_data.OpeningHoursPoiData;
import com.valsaren.android.regular.hud.poi_info.controllers.data.view_poi_data.ParkingSpacesPoiData;
import com.valsaren.android.regular.hud.poi_info.controllers.data.view_poi_data.SwitchCategoryPoiData;
import com.valsaren.android.regular.hud.poi_info.controllers.data.view_poi_data.TripAdvisorRatingPoiData;
import com.valsaren.android.regular.hud.poi_info.controllers.type.PoiElementType;

import java.text.DateFormat;
import java.util.EnumMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import navmiisdk.ValsarenControl;

/**
 * Body of the POI slide-up: the favourite switch, description and pictures under the header,
 * then the sections of rows (contacts and ratings, what's nearby, actions, a map report's own
 * rows). Each row shows the element of its type in the transactions committed to it.
 */
public class PoiInfoBodySlideUp extends BaseView implements ViewPoiData.OnClickListener {
    /**
     * The description is cut to this many lines each time a recreating transaction is committed,
     * until a tap on it lifts the limit in onClick.
     */
    private static final int DESCRIPTION_LINES = 3;

    /**
     * Filled by onCreateView, which BaseView's constructor calls before the fields' initializers
     * run.
     */
    private Map<PoiElementType, PoiView> views;
    private ViewGroup mainLayout;
    private View underHeader;
    private TextView baseDescription;
    private CompoundButton favouriteCheck;
    private ViewGroup images;
    private What3WordsRedPoiView what3Words;
    private ViewGroup headAdContainer;
    private ViewGroup footAdContainer;
    private NativeExpressAdView headAd;
    private NativeExpressAdView footAd;
    /**
     * This page's own wish for ads; setVisibilityOfAds also needs AdvertManager to allow them.
     */
    private boolean shouldShowAdvert;
    /**
     * True only while setFavouriteCheck changes the switch, so the change listener can tell those
     * changes from the user's.
     */
    private boolean settingFavourite;
    /**
     * Passed with element clicks and long presses so the listener knows which page they came from.
     */
    private int pageIndex;
    private PoiInfoBodyListener listener;

    public PoiInfoBodySlideUp(Context context) {
        super(context);
    }

    public PoiInfoBodySlideUp(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_poi_info_body_slide_up;
    }

    @Override
    public void onCreateView(View view) {
        mainLayout = (ViewGroup) view.findViewById(R.id.main_layout);
        underHeader = view.findViewById(R.id.under_header);
        baseDescription = (TextView) view.findViewById(R.id.base_description);
        favouriteCheck = (CompoundButton) view.findViewById(R.id.favourite_check);
        images = (ViewGroup) view.findViewById(R.id.images);
        headAdContainer = (ViewGroup) view.findViewById(R.id.head_ad_container);
        footAdContainer = (ViewGroup) view.findViewById(R.id.foot_ad_container);
        what3Words = (What3WordsRedPoiView) view.findViewById(R.id.what3words);
        // A tap is forwarded only when the view has words to give.
        what3Words.setOnClickListener(v -> {
            if (listener != null && what3Words.getWords() != null) listener.onW3WClick(what3Words.getWords());
        });
        favouriteCheck.setOnCheckedChangeListener((button, isChecked) -> {
            if (listener != null && !settingFavourite) listener.onFavouriteCheckChanged(isChecked);
        });
        // ids and types are parallel arrays, ids[i] being the row of types[i], so both must keep
        // the same order and length. For example ids[4], parking_spaces, maps to types[4],
        // ParkingSpaces.
        int[] ids = {R.id.description, R.id.call, R.id.web, R.id.opening_hours, R.id.parking_spaces,
                R.id.foursquare_rating, R.id.trip_advisor_rating, R.id.trip_advisor, R.id.switch_category,
                R.id.cafe, R.id.fuel, R.id.parking, R.id.route_from_here, R.id.set_as_home, R.id.set_as_work,
                R.id.location_info, R.id.report_a_problem, R.id.user, R.id.submit_report, R.id.refuse_report};
        PoiElementType[] types = {PoiElementType.Description, PoiElementType.CallInfo, PoiElementType.WebInfo,
                PoiElementType.OpeningHours, PoiElementType.ParkingSpaces, PoiElementType.FoursquareRating,
                PoiElementType.TripAdvisorRatingInfo, PoiElementType.TripAdvisorInfo, PoiElementType.SwitchCategoryInfo,
                PoiElementType.CafeNearPoi, PoiElementType.FuelNearPoi, PoiElementType.ParkingNearPoi,
                PoiElementType.RouteFromHereMenu, PoiElementType.SetAsHomeMenu, PoiElementType.SetAsWorkMenu,
                PoiElementType.LocationInfoMenu, PoiElementType.ReportAProblemMenu, PoiElementType.UserMenu,
                PoiElementType.SubmitReport, PoiElementType.RefuseReport};
        // An EnumMap iterates in the enum's declaration order, which is the order commit walks the
        // rows.
        views = new EnumMap<>(PoiElementType.class);
        for (int i = 0; i < ids.length; i++) {
            views.put(types[i], (PoiView) view.findViewById(ids[i]));
        }
        // Only the location row has a long press; returning true consumes it, so no click follows.
        views.get(PoiElementType.LocationInfoMenu).setOnLongClickListener(v -> {
            PoiView locationView = (PoiView) v;
            if (listener != null && locationView.getData() != null) {
                listener.onPoiElementLongClick(PoiElementType.LocationInfoMenu, locationView.getData(), pageIndex);
            }
            return true;
        });
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setOnPoiElementClickListener(PoiInfoBodyListener listener) {
        this.listener = listener;
    }

    /**
     * Shows each element of the transaction in its row. A recreating transaction is a page's
     * whole state: rows of the elements it lacks are emptied and hidden.
     */
    public void commit(PoiTransaction transaction) {
        // Rows the transaction does not hold are cleared and hidden, and the images are hidden,
        // before the new elements are shown, so no row keeps data from the earlier state.
        if (transaction.isRecreatingFlag()) {
            for (Map.Entry<PoiElementType, PoiView> entry : views.entrySet()) {
                if (!transaction.containsKey(entry.getKey())) {
                    entry.getValue().setData(null);
                    entry.getValue().setVisibility(GONE);
                }
            }
            images.setVisibility(GONE);
            ((InfoPoiView) views.get(PoiElementType.Description)).getContentView().setMaxLines(DESCRIPTION_LINES);
        }
        // Elements are shown in the transaction's own order; show handles the images element like
        // any other.
        for (PoiTransaction.Element element : transaction.values()) {
            show(element.getData());
        }
        // BaseInfo has no row in views, so show finds nothing for it and it is drawn here instead.
        commitBaseInfo(transaction);
    }

    /**
     * Shows the base info's details and favourite state, when the transaction holds them.
     */
    public void commitBaseInfo(PoiTransaction transaction) {
        // Null fields of the base data mean no change: the description and favourite are touched
        // only when set.
        if (!transaction.containsKey(PoiElementType.BaseInfo)) return;
        BaseInfoPoiData data = transaction.get(PoiElementType.BaseInfo).getData();
        if (data.getDescription() != null) {
            baseDescription.setText(data.getDescription());
            // An empty, non-null description hides the text rather than showing a blank line.
            baseDescription.setVisibility(TextUtils.isEmpty(data.getDescription()) ? GONE : VISIBLE);
        }
        if (data.getFavourite() != null) {
            setFavouriteCheck(data.getFavourite());
        }
    }

    /**
     * Shows the results of the nearby searches held by the transaction.
     */
    public void commitNear(PoiTransaction transaction) {
        // Only the three nearby types are looked at; other elements in the transaction are ignored
        // here.
        for (PoiElementType type : new PoiElementType[]{PoiElementType.CafeNearPoi, PoiElementType.FuelNearPoi, PoiElementType.ParkingNearPoi}) {
            if (transaction.containsKey(type)) {
                show(transaction.get(type).getData());
            }
        }
    }

    public void refreshW3W(ValsarenControl.MapCoord location) {
        what3Words.setLocation(location);
    }

    private void show(PoiData data) {
        // Images have no PoiView row and go to the images strip instead.
        if (data instanceof ImagesPoiData) {
            showImages((ImagesPoiData) data);
            return;
        }
        PoiView view = views.get(data.getType());
        // Types without a row, such as BaseInfo, are skipped.
        if (view == null) return;
        // Registering this view as the click listener is what routes taps on the row back to
        // onClick.
        if (data instanceof ViewPoiData) {
            ((ViewPoiData) data).setOnClickListener(this);
        }
        // setData runs first, and the typed branches below then overwrite the content text or
        // title for the kinds that need formatting. A branch whose value is null leaves setData's
        // result.
        view.setData(data);
        if (!(view instanceof InfoPoiView)) return;
        InfoPoiView infoView = (InfoPoiView) view;
        if (data instanceof FoursquareRatingPoiData && ((FoursquareRatingPoiData) data).getRating() != null) {
            // One decimal in the default locale, so 8.46 shows as 8.5, or as 8,5 where a comma is
            // the decimal mark.
            infoView.setContentText(String.format(Locale.getDefault(), "%.1f", ((FoursquareRatingPoiData) data).getRating()));
        } else if (data instanceof ParkingSpacesPoiData && ((ParkingSpacesPoiData) data).getParkingSpacesTotalNumber() != null) {
            ParkingSpacesPoiData spaces = (ParkingSpacesPoiData) data;
            // The available and total counts fill the resource string's placeholders in that
            // order.
            infoView.setContentText(String.format(getResources().getString(R.string.GeoItemsOnMap_Parking_Places),
                    spaces.getParkingSpacesAvailableNumber(), spaces.getParkingSpacesTotalNumber()));
        } else if (data instanceof OpeningHoursPoiData && ((OpeningHoursPoiData) data).getOpeningTime() != null) {
            // Follows the device's 12 or 24 hour setting, joining the opening and closing times
            // with a dash, as in 09:00 - 18:00.
            DateFormat format = android.text.format.DateFormat.getTimeFormat(getContext());
            OpeningHoursPoiData hours = (OpeningHoursPoiData) data;
            infoView.setContentText(format.format(hours.getOpeningTime()) + " - " + format.format(hours.getClosingTime()));
        } else if (data instanceof TripAdvisorRatingPoiData && ((TripAdvisorRatingPoiData) data).getReviewCount() != null) {
            TripAdvisorRatingPoiData rating = (TripAdvisorRatingPoiData) data;
            infoView.setContentText(getResources().getString(R.string.GeoItemsOnMap_TripAdvisor_Reviews, rating.getReviewCount()));
            // The rating picture loads into the row's icon only when a URL is given.
            if (!TextUtils.isEmpty(rating.getUrlRatingPicture())) {
                Picasso.with(getContext()).load(rating.getUrlRatingPicture()).into(infoView.getIconView());
            }
        } else if (data instanceof SwitchCategoryPoiData && ((SwitchCategoryPoiData) data).getPoiItemCategory() != null) {
            // The row's title becomes the category's name.
            infoView.setTitle(((SwitchCategoryPoiData) data).getPoiItemCategory().getName());
        }
    }

    private void showImages(ImagesPoiData data) {
        // A null visibility keeps the strip as it is.
        if (data.getVisibility() != null) {
            images.setVisibility(data.getVisibility());
        }
        List<String> urls = data.getImageUrls();
        // A null list keeps the current pictures; a non-null list, even an empty one, replaces
        // them.
        if (urls == null) return;
        images.removeAllViews();
        int size = getResources().getDimensionPixelSize(R.dimen.poi_info_image_size);
        for (int i = 0; i < urls.size(); i++) {
            // Copied to a final local so each picture's click reports its own position.
            final int index = i;
            ImageView image = new ImageView(getContext());
            image.setLayoutParams(new LinearLayout.LayoutParams(size, size));
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setOnClickListener(v -> {
                if (listener != null) listener.onImageClick(index);
            });
            images.addView(image);
            // Picasso fits and crops each picture into the square whose side comes from
            // poi_info_image_size.
            Picasso.with(getContext()).load(urls.get(i)).fit().centerCrop().into(image);
        }
    }

    @Override
    public void onClick(ViewPoiData data, PoiElementType type) {
        // Description and category rows are handled here rather than forwarded: the first expands
        // in place and the second toggles.
        if (type == PoiElementType.Description) {
            InfoPoiView description = (InfoPoiView) views.get(type);
            // Lifts the line limit; the next recreating commit puts it back.
            description.getContentView().setMaxLines(Integer.MAX_VALUE);
            if (listener != null) listener.onDescriptionExpanded();
        } else if (type == PoiElementType.SwitchCategoryInfo) {
            View row = views.get(type);
            // The row's activated state holds the toggle, and the listener gets the new state:
            // tapping an unactivated row reports true.
            row.setActivated(!row.isActivated());
            if (listener != null && ((SwitchCategoryPoiData) data).getPoiItemCategory() != null) {
                listener.onCategoryShowCheckChanged(((SwitchCategoryPoiData) data).getPoiItemCategory().id, row.isActivated());
            }
        } else if (listener != null) {
            // All other types go to the listener together with the page index.
            listener.onPoiElementClick(type, data, pageIndex);
        }
    }

    /**
     * Shows the favourite state without telling the listener, which hears only the user's changes.
     */
    public void setFavouriteCheck(boolean checked) {
        // The flag brackets setChecked because the check-change listener runs during that call.
        settingFavourite = true;
        favouriteCheck.setChecked(checked);
        settingFavourite = false;
    }

    public boolean isFavouriteChecked() {
        return favouriteCheck.isChecked();
    }

    public void setVisibilityOfUnderHeader(int visibility) {
        underHeader.setVisibility(visibility);
    }

    public void setAnimatingLayoutChanges(boolean animating) {
        // A new LayoutTransition animates child changes; null turns the animation off.
        mainLayout.setLayoutTransition(animating ? new LayoutTransition() : null);
    }

    public void setShouldShowAdvert(boolean shouldShowAdvert) {
        this.shouldShowAdvert = shouldShowAdvert;
        setVisibilityOfAds();
    }

    public void setHeadAd(NativeExpressAdView headAd) {
        this.headAd = headAd;
    }

    public void setFootAd(NativeExpressAdView footAd) {
        this.footAd = footAd;
    }

    /**
     * Puts the ads into their places while this page shows ads, and takes them out otherwise.
     */
    public void setVisibilityOfAds() {
        AdvertManager advertManager = AdvertManager.getInstance();
        // Ads are added only when both this page and AdvertManager allow them.
        if (shouldShowAdvert && advertManager.shouldShowAdvert()) {
            advertManager.addAdToContainer(headAd, headAdContainer);
            advertManager.addAdToContainer(footAd, footAdContainer);
        } else {
            // An ad is removed only when it sits in this page's own container, so an ad now placed
            // elsewhere is left there.
            if (headAd != null && headAd.getParent() == headAdContainer) advertManager.removeViewFromContainer(headAd);
            if (footAd != null && footAd.getParent() == footAdContainer) advertManager.removeViewFromContainer(footAd);
        }
    }

    /**
     * Returns 0, a fully transparent color, when the background is not a plain color.
     */
    @ColorInt
    public int getBackgroundColor() {
        Drawable background = mainLayout.getBackground();
        if (background instanceof ColorDrawable) {
            return ((ColorDrawable) background).getColor();
        }
        return 0;
    }

    /**
     * Callbacks raised by the body. The index in the two element callbacks is the value set by
     * setPageIndex.
     */
    public interface PoiInfoBodyListener {
        void onPoiElementClick(PoiElementType type, PoiData poiData, int index);
        void onPoiElementLongClick(PoiElementType type, PoiData poiData, int index);
        void onFavouriteCheckChanged(boolean isChecked);
        void onW3WClick(String poiItem);
        void onCategoryShowCheckChanged(int categoryId, boolean isChecked);
        void onDescriptionExpanded();
        void onImageClick(int imageIndex);
    }
}
