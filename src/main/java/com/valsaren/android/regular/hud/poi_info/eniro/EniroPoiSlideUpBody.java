/*
 * Shows one POI page of the slide-up. setPageData asks EniroPoiHelper for the displayed info of
 * the page's POI and fills the header, picture, opening hours, birthday, report buttons and action
 * rows from it. Clicks go to an EniroBodyListener, and rows are guarded so nothing runs while none
 * is set. The page data keeps the state that must outlive a redraw, the expanded flag and the
 * picture position, and updateScene and updateImages read it, so setPageData must come before
 * either of them and before any click.
 */
package com.valsaren.android.regular.hud.poi_info.eniro;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentanex.android.navmiiviews.views.base.BaseView;
import com.squareup.picasso.Picasso;
import com.valsaren.android.R;
import com.valsaren.android.base.common.poi.models.PoiItem;
import com.valsaren.android.regular.hud.poi_info.ImagesViewPagerAdapter;
import com.valsaren.android.regular.hud.poi_info.content_elements.ItemMenuInfoPoiRouteView;
import com.valsaren.components.slideup.Anchor;

import java.io.File;

/**
 * One page of the Eniro POI slide-up: its own header (picture, title, subtitle, address, the go
 * button), the pictures, opening hours, birthday, a map report's confirm and refuse, and the
 * rows of what can be done with the place. It shows what EniroPoiHelper makes of its POI.
 */
public class EniroPoiSlideUpBody extends BaseView {
    /**
     * Holds the POI and this page's anchor, expanded flag and picture position; the view writes
     * the last two back into it.
     */
    private EniroPoiInfoSlideUpAdapter.EniroPageData pageData;
    /**
     * Built from pageData's POI in setPageData; fillActions and updateImages read it, so it is
     * replaced together with the page data.
     */
    private EniroPoiHelper.EniroDisplayedInfo info;
    private EniroBodyListener listener;
    private ImagesViewPagerAdapter imagesAdapter;

    private ImageView mainImage;
    private TextView title;
    private TextView subtitle;
    private TextView address1;
    private TextView address2;
    private TextView userName;
    private View goButton;
    private ViewPager images;
    private View openingHours;
    private TextView openingStatus;
    private TextView openingMain;
    private ViewGroup openingDays;
    private TextView birthday;
    private View report;
    private TextView confirmReport;
    private TextView refuseReport;
    private ViewGroup actions;

    public EniroPoiSlideUpBody(Context context) {
        super(context);
    }

    public EniroPoiSlideUpBody(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_eniro_poi_slide_up_body;
    }

    @Override
    public void onCreateView(View view) {
        mainImage = (ImageView) view.findViewById(R.id.main_image);
        title = (TextView) view.findViewById(R.id.title);
        subtitle = (TextView) view.findViewById(R.id.subtitle);
        address1 = (TextView) view.findViewById(R.id.address1);
        address2 = (TextView) view.findViewById(R.id.address2);
        userName = (TextView) view.findViewById(R.id.user_name);
        goButton = view.findViewById(R.id.go_button);
        images = (ViewPager) view.findViewById(R.id.images);
        openingHours = view.findViewById(R.id.opening_hours);
        openingStatus = (TextView) view.findViewById(R.id.opening_status);
        openingMain = (TextView) view.findViewById(R.id.opening_main);
        openingDays = (ViewGroup) view.findViewById(R.id.opening_days);
        birthday = (TextView) view.findViewById(R.id.birthday);
        report = view.findViewById(R.id.report);
        confirmReport = (TextView) view.findViewById(R.id.confirm_report);
        refuseReport = (TextView) view.findViewById(R.id.refuse_report);
        actions = (ViewGroup) view.findViewById(R.id.actions);

        // The adapter is created once here, and only its URLs change later, in updateImages.
        imagesAdapter = new ImagesViewPagerAdapter();
        images.setAdapter(imagesAdapter);
        view.findViewById(R.id.header).setOnClickListener(v -> {
            if (listener != null) listener.onHeaderClicked();
        });
        goButton.setOnClickListener(v -> {
            if (listener != null) listener.onGoClick(pageData.poiItem, true);
        });
        openingHours.setOnClickListener(v -> {
            // The flag lives on the page data rather than the view, and updateScene applies it by
            // showing or hiding the day rows.
            pageData.expanded = !pageData.expanded;
            updateScene();
        });
        confirmReport.setOnClickListener(v -> {
            if (listener != null) listener.onSubmitReport(pageData.poiItem);
        });
        refuseReport.setOnClickListener(v -> {
            if (listener != null) listener.onRefuseReport(pageData.poiItem);
        });
    }

    public void setListener(EniroBodyListener listener) {
        this.listener = listener;
    }

    public EniroPoiInfoSlideUpAdapter.EniroPageData getPageData() {
        return pageData;
    }

    public void setPageData(EniroPoiInfoSlideUpAdapter.EniroPageData pageData) {
        this.pageData = pageData;
        info = EniroPoiHelper.getDisplayedInfo(getContext(), pageData.poiItem);
        EniroPoiHelper.EniroDisplayedInfo.MainInfo main = info.mainInfo;
        setText(title, main.title);
        setText(subtitle, main.subtitle);
        setText(address1, main.address1);
        setText(address2, main.address2);
        setText(userName, main.userName);
        // Picture sources in order of preference: a ready drawable, then a local file, then a URL
        // loaded by Picasso, and the POI marker when none is given; an empty path or URL counts as
        // none.
        if (main.imageDrawable != null) {
            mainImage.setImageDrawable(main.imageDrawable);
        } else if (!TextUtils.isEmpty(main.imagePath)) {
            Picasso.with(getContext()).load(new File(main.imagePath)).into(mainImage);
        } else if (!TextUtils.isEmpty(main.imageUrl)) {
            Picasso.with(getContext()).load(main.imageUrl).into(mainImage);
        } else {
            mainImage.setImageResource(R.drawable.poi_marker);
        }

        openingHours.setVisibility(info.openingHoursInfo == null ? GONE : VISIBLE);
        // Old day rows are cleared on every bind, so binding the view to another POI does not keep
        // the previous POI's days.
        openingDays.removeAllViews();
        if (info.openingHoursInfo != null) {
            setText(openingStatus, info.openingHoursInfo.statusText);
            setText(openingMain, info.openingHoursInfo.mainText);
            for (EniroPoiHelper.EniroDisplayedInfo.OpeningHoursInfo.DayInfo day : info.openingHoursInfo.daysInfo) {
                addRow(openingDays, day.name, day.description, null);
            }
        }
        // A null birthday text makes setText hide the field.
        setText(birthday, info.birthdayInfo == null ? null : info.birthdayInfo.fullText);
        report.setVisibility(info.mapReportInfo == null ? GONE : VISIBLE);
        if (info.mapReportInfo != null) {
            confirmReport.setText(info.mapReportInfo.confirmText);
            refuseReport.setText(info.mapReportInfo.rejectText);
        }
        // These run after info is set because each reads it; updateScene comes last to apply the
        // go button and the expanded state.
        fillActions();
        updateImages();
        updateScene();
    }

    private void fillActions() {
        final PoiItem poiItem = pageData.poiItem;
        actions.removeAllViews();
        // A page with a map report shows only its confirm and refuse buttons, and a user POI gets
        // no action rows at all.
        if (info.mapReportInfo != null || poiItem.isUser()) {
            return;
        }
        // Only the first phone number gets a row, and onCall receives the POI, not the number.
        if (!info.phoneNumbers.isEmpty()) {
            // The direct listener call only runs through addRow's wrapper, which checks for a
            // listener first.
            addRow(actions, info.phoneNumbers.get(0), null, v -> listener.onCall(poiItem));
        }
        for (final String url : info.urls) {
            addRow(actions, url, null, v -> listener.onUrlClick(poiItem, url));
        }
        for (final String email : info.emails) {
            addRow(actions, email, null, v -> listener.onEmailClick(poiItem, email));
        }
        if (info.mainInfo.canAddToContacts) {
            addRow(actions, getResources().getString(R.string.Eniro_SlideUp_SaveContact), null, v -> listener.onSaveContactClick(poiItem));
        }
        // The favourites row's text tells whether the POI is already a favourite, but its click
        // goes to onSaveToFavClick either way.
        addRow(actions, getResources().getString(info.favouriteInfo.isFavourite ? R.string.Eniro_SlideUp_InFavourites
                : R.string.Eniro_SlideUp_SaveToFavourites), null, v -> listener.onSaveToFavClick(poiItem));
        addRow(actions, getResources().getString(R.string.GeoItemsOnMap_RouteFromHere), null, v -> listener.onRouteFromHereClick(poiItem));
        addRow(actions, getResources().getString(R.string.GeoItemsOnMap_SetAsHome), null, v -> listener.onSetHomeClick(poiItem));
        addRow(actions, getResources().getString(R.string.GeoItemsOnMap_SetAsWork), null, v -> listener.onSetWorkClick(poiItem));
    }

    /**
     * A row of the section; its click reaches the listener only while one is set.
     */
    private void addRow(ViewGroup section, String rowTitle, String content, OnClickListener click) {
        // A null click leaves the row without its action mark and without a click listener, as for
        // the opening-hour days.
        ItemMenuInfoPoiRouteView row = new ItemMenuInfoPoiRouteView(getContext());
        row.setTitle(rowTitle);
        row.setContentText(content);
        row.setShowAction(click != null);
        row.setOnClickListener(click == null ? null : v -> {
            if (listener != null) click.onClick(v);
        });
        section.addView(row);
    }

    /**
     * Hides the view for a null or empty text, so callers can pass optional fields straight
     * through.
     */
    private static void setText(TextView view, String text) {
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    /**
     * Shows the pictures the POI has now, on the page the user was on.
     */
    public void updateImages() {
        // The helper updates the image list in info from the POI before the adapter and the
        // pager's visibility are set from it.
        EniroPoiHelper.updateImagesInfo(pageData.poiItem, info);
        imagesAdapter.setImageUrls(info.imagesUrls);
        images.setVisibility(info.imagesUrls.isEmpty() ? GONE : VISIBLE);
        // The saved position is restored only if it still exists: with position 3 and two pictures
        // the pager keeps its own page.
        if (pageData.position < info.imagesUrls.size()) {
            images.setCurrentItem(pageData.position, false);
        }
    }

    /**
     * Moves the pictures on by one, back to the first after the last.
     */
    public void openNextImagePage() {
        if (imagesAdapter.getCount() > 1) {
            // With three pictures and the last one shown, (2 + 1) % 3 gives 0 and the pager goes
            // back to the first; the new position is also saved in pageData.
            pageData.position = (images.getCurrentItem() + 1) % imagesAdapter.getCount();
            images.setCurrentItem(pageData.position);
        }
    }

    /**
     * Shows what the page's anchor and state call for: the go button while only the header shows,
     * the days of the opening hours while they are expanded.
     */
    public void updateScene() {
        // Must be called again whenever pageData.anchorType changes; this view does not watch the
        // anchor itself.
        goButton.setVisibility(pageData.anchorType == Anchor.TYPE_BOTTOM ? VISIBLE : GONE);
        openingDays.setVisibility(pageData.expanded ? VISIBLE : GONE);
    }

    /**
     * Receives the page's clicks; all callbacks but onHeaderClicked get the page's POI.
     */
    public interface EniroBodyListener {
        void onHeaderClicked();
        void onCall(PoiItem poiItem);
        void onGoClick(PoiItem poiItem, boolean showRouteOverview);
        void onUrlClick(PoiItem poiItem, String url);
        void onEmailClick(PoiItem poiItem, String email);
        void onSaveContactClick(PoiItem poiItem);
        void onSubmitReport(PoiItem poiItem);
        void onRefuseReport(PoiItem poiItem);
        void onSetHomeClick(PoiItem poiItem);
        void onSetWorkClick(PoiItem poiItem);
        void onSaveToFavClick(PoiItem poiItem);
        void onRouteFromHereClick(PoiItem poiItem);
    }
}
