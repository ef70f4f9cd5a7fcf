/*
 * Shows a single POI or user entry in the in-car left panel: an icon, a title, an address, a page
 * counter such as "2/5", and back, close, previous and next buttons. onCreateView finds the child
 * views and wires every button and the info area to onClick, which forwards each tap to the
 * PoiInfoListener given to setPoiInfoListener. setData swaps the shown item through a switch
 * animation on the info area, while setBackButtonVisibility and setCounterNumbers adjust the
 * action bar and paging controls. The current item is held in mPoiItem, and a listener call is
 * made only while both that item and a listener are set.
 */
package com.valsaren.android.in_car.hud.poi_info.left_panel;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentanex.android.navmiiviews.controllers.utils.ViewUtils;
import com.rentanex.android.navmiiviews.views.base.BaseView;
import com.valsaren.android.R;
import com.valsaren.android.base.common.animation.SwitchAnimation;
import com.valsaren.android.base.common.animation.SwitchPropertyAnimation;
import com.valsaren.android.base.common.poi.PoiItemHelper;
import com.valsaren.android.base.common.poi.categories.PoiCategoryHelper;
import com.valsaren.android.base.common.poi.categories.PoiCategoryIcons;
import com.valsaren.android.base.common.poi.models.PoiItem;
import com.squareup.picasso.Picasso;

import java.io.File;

public class PoiInfoView extends BaseView implements View.OnClickListener {

    public interface PoiInfoListener {

        void onPoiInfoInformationClick(PoiItem poiItem);

        void onBackClick();

        void onCloseClick();

        void onPrevPageClick();

        void onNextPageClick();
    }

    /**
     * Reused holder that fillDisplayedInfo refills with the name and address of each new item, so
     * setData allocates no new holder per call.
     */
    private final PoiItemHelper.DisplayedInfo mDisplayedInfo = new PoiItemHelper.DisplayedInfo();

    private PoiInfoListener mListener;
    /**
     * Item whose details are shown; it stays null until setPoiItem or a setData switch assigns it.
     */
    private PoiItem mPoiItem;

    private TextView mActionBarText;
    private View mActionBarIconLeft;
    private ViewGroup mInfoLayout;
    private ImageView mIconView;
    private TextView mTitleView;
    private TextView mAddressView;
    private TextView mPageCounterView;
    private View mBackButton, mCloseButton;
    private View mPrevButton, mNextButton;
    private SwitchAnimation mAnimation;

    public PoiInfoView(Context context) {
        super(context);
    }

    public PoiInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PoiInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PoiInfoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setPoiInfoListener(PoiInfoListener listener) {
        mListener = listener;
    }

    /**
     * Each notify method forwards a tap only when both a listener and an item are present;
     * otherwise the tap is dropped.
     */
    private void notifyOnPoiInfoInformationClick() {
        if (mListener != null && mPoiItem != null)
            mListener.onPoiInfoInformationClick(mPoiItem);
    }

    private void notifyOnBackClick() {
        if (mListener != null && mPoiItem != null)
            mListener.onBackClick();
    }

    private void notifyOnCloseClick() {
        if (mListener != null && mPoiItem != null)
            mListener.onCloseClick();
    }

    private void notifyOnPrevPageClick() {
        if (mListener != null && mPoiItem != null)
            mListener.onPrevPageClick();
    }

    private void notifyOnNextPageClick() {
        if (mListener != null && mPoiItem != null)
            mListener.onNextPageClick();
    }

    /**
     * Assigns the item at once without touching the views, unlike setData, which also refreshes
     * the icon and texts inside the animation.
     */
    public void setPoiItem(PoiItem poiItem) {
        mPoiItem = poiItem;
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_in_car_poi_info_panel;
    }

    /**
     * Runs with the inflated layout; setData, setBackButtonVisibility and setCounterNumbers use
     * the fields assigned here, so they must not be called before it.
     */
    @Override
    public void onCreateView(View rootView) {
        mActionBarText = rootView.findViewById(R.id.action_bar_text);
        mActionBarIconLeft = rootView.findViewById(R.id.action_bar_icon_left);
        mInfoLayout = rootView.findViewById(R.id.info_layout);
        mIconView = rootView.findViewById(R.id.icon);
        mTitleView = rootView.findViewById(R.id.title);
        mAddressView = rootView.findViewById(R.id.address);
        mPageCounterView = rootView.findViewById(R.id.page_counter);
        mBackButton = rootView.findViewById(R.id.back_button);
        mCloseButton = rootView.findViewById(R.id.close_button);
        mPrevButton = rootView.findViewById(R.id.prev_button);
        mNextButton = rootView.findViewById(R.id.next_button);

        mBackButton.setOnClickListener(this);
        mCloseButton.setOnClickListener(this);
        mPrevButton.setOnClickListener(this);
        mNextButton.setOnClickListener(this);

        // The info area is made clickable so taps on it reach onClick and can request the item's
        // details.
        mInfoLayout.setClickable(true);
        mInfoLayout.setOnClickListener(this);

        // The animation targets only the info area, so the action bar and paging controls are not
        // animated on a switch.
        mAnimation = new SwitchPropertyAnimation(R.animator.apha_fade_in, R.animator.alpha_fade_out, getContext());
        mAnimation.setTargetView(mInfoLayout);
    }

    public void setData(PoiItem poiItem) {
        // Any switch already started is cancelled before the new one is started.
        mAnimation.cancel();

        mAnimation.start(new Runnable() {
            @Override
            public void run() {
                // The item is assigned inside the runnable rather than before start, so mPoiItem
                // changes together with the displayed content.
                mPoiItem = poiItem;

                // User entries show their avatar file through Picasso, or hide the icon when the
                // avatar path is null or empty; other items always show the icon for their primary
                // category.
                if (mPoiItem.isUser()) {
                    if (!TextUtils.isEmpty(mPoiItem.userData.userAvatarPath)) {
                        mIconView.setVisibility(View.VISIBLE);
                        File file = new File(mPoiItem.userData.userAvatarPath);
                        Picasso.with(getContext())
                                .load(file)
                                .noPlaceholder()
                                .into(mIconView);
                    } else {
                        mIconView.setVisibility(View.GONE);
                    }
                } else {
                    mIconView.setVisibility(View.VISIBLE);
                    PoiCategoryIcons.loadIconTo(mIconView, mPoiItem.getPrimaryCategory());
                }

                PoiItemHelper.fillDisplayedInfo(poiItem, mDisplayedInfo, getContext());
                // For the category whose id is 11175 the title shows the address instead of the
                // name, so both text lines carry the address; an item without a primary category
                // falls back to the name.
                if(mPoiItem.getPrimaryCategory() != null && mPoiItem.getPrimaryCategory().id == 11175)
                    ViewUtils.setViewText(mTitleView, mDisplayedInfo.address);
                else
                    ViewUtils.setViewText(mTitleView, mDisplayedInfo.name);
                ViewUtils.setViewText(mAddressView, mDisplayedInfo.address);
            }
        });
    }

    /**
     * When hidden, the left icon is removed, the label switches to the places text and the back
     * button is disabled so it cannot report onBackClick.
     */
    public void setBackButtonVisibility(boolean visible) {
        if(visible) {
            mActionBarIconLeft.setVisibility(View.VISIBLE);
            mActionBarText.setText(getContext().getString(R.string.Search_Specific_Back));
            mBackButton.setEnabled(true);
        } else {
            mActionBarIconLeft.setVisibility(View.GONE);
            mActionBarText.setText(getContext().getString(R.string.GeoItemsOnMap_Places));
            mBackButton.setEnabled(false);
        }
    }

    /**
     * Paging is enabled only for more than one page: current 2 with total 5 shows "2/5" with both
     * buttons enabled, while total 1 shows "1/1" with both disabled; current is not range-checked.
     */
    public void setCounterNumbers(int current, int total) {
        mPrevButton.setEnabled(total > 1);
        mNextButton.setEnabled(total > 1);

        String counter = current + "/" + total;
        ViewUtils.setViewText(mPageCounterView, counter);
    }

    @Override
    public void onClick(View v) {
        // Clicks from any view not listed below fall through without effect.
        switch (v.getId()) {
            case R.id.info_layout:
                // Details are not requested for the waypoint category, which is compared by
                // reference with PoiCategoryHelper.waypoint().
                if(mPoiItem != null && mPoiItem.getPrimaryCategory() != PoiCategoryHelper.waypoint())
                    notifyOnPoiInfoInformationClick();
                break;
            case R.id.back_button:
                notifyOnBackClick();
                break;
            case R.id.close_button:
                notifyOnCloseClick();
                break;
            case R.id.prev_button:
                notifyOnPrevPageClick();
                break;
            case R.id.next_button:
                notifyOnNextPageClick();
                break;
        }
    }
}
