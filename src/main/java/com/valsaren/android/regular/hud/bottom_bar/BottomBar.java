/*
 * Bottom HUD bar view that shows address, distance, location, country name and flag, road number,
 * battery and error text, and forwards taps on its buttons and on the bar to one
 * BottomBarListener. onCreateView looks up the child views and picks a landscape or portrait
 * content strategy, based on the orientation at that moment. Most setters cache the last value and
 * skip unchanged input, while setInfoEnabled, setErrorMessage, setCountryLoadingState and
 * setMapMode lead into updateModes, where the strategy picks switcher children and animates the
 * info or bottom panel. Both strategies share one ChangeSizeAnimator, so a new panel animation
 * cancels the running one, and anything reaching updateModes needs onCreateView to have run first.
 */
package com.valsaren.android.regular.hud.bottom_bar;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.rentanex.android.navmiiviews.views.base.BaseView;
import com.valsaren.android.R;
import com.valsaren.android.base.hud.road_number.RoadNumberView;
import com.valsaren.android.base.map.country.CountryController;
import com.valsaren.android.regular.common.views.RegularBatteryProgressView;

import navmiisdk.ValsarenControl;

public class BottomBar extends BaseView implements View.OnClickListener {

    /**
     * Child indexes of mainSwitcher chosen by setIsSearch.
     */
    private static final int SEARCH_MODE = 1;
    private static final int NON_SEARCH_MODE = 0;

    /**
     * Image levels passed to setImageLevel on the share-my-ride button.
     */
    private static final int SHARE_MY_RIDE_DISABLED_ICON = 0;
    private static final int SHARE_MY_RIDE_ENABLED_ICON = 1;

    private ImageView countryFlagView;
    private TextView countryNameView;
    private TextView locationView;
    private TextView distanceView;
    private TextView addressView;

    private ImageView shareMyRideButton;
    private View controlCenterButton;
    private RoadNumberView roadNumberView;

    private View menuButton;

    private RegularBatteryProgressView batteryView;
    private View searchResults;

    private TextView errorMessageView;
    private View infoLayout;
    private ViewAnimator mainSwitcher;
    private ValueAnimator infoAnimator = ValueAnimator.ofInt();
    private ChangeSizeAnimator animator = new ChangeSizeAnimator();

    private String address;
    private String distance;
    private String location;
    private String errorMessage;
    private boolean infoEnabled;
    private boolean shareMyRideEnabled;
    private String countryIso3Code;
    private int countryLoadingState;
    /**
     * Starts at -1 so the first setMapMode call always differs and triggers updateModes, even for
     * mode 0.
     */
    private int mapMode = -1;
    private int shareMyRideVisibility = View.GONE;
    /**
     * Cached values compared against each setter's input: a level of -1 makes the first real
     * battery level always apply, while isBatteryCharged starting true means a first
     * setBatteryCharged(true) is skipped and the view keeps its own default.
     */
    private int batteryLevel = -1;
    private boolean isBatteryCharged = true;
    private boolean isSearch = false;

    private BottomBarListener listener;
    /**
     * Orientation-specific strategy; it is null until onCreateView, and updateModes dereferences
     * it.
     */
    private SpecificContent content;

    public BottomBar(Context context) {
        super(context);
    }

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BottomBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_bottom_bar;
    }

    @Override
    public void onCreateView(View v) {

        distanceView = (TextView) v.findViewById(R.id.distance);
        locationView = (TextView) v.findViewById(R.id.location);
        addressView = (TextView) v.findViewById(R.id.address);
        countryNameView = (TextView) v.findViewById(R.id.country_name);
        errorMessageView = (TextView) v.findViewById(R.id.error_message);
        countryFlagView = (ImageView) v.findViewById(R.id.country_flag);
        roadNumberView = (RoadNumberView) v.findViewById(R.id.road_number);
        shareMyRideButton = (ImageView) v.findViewById(R.id.share_my_ride_button);
        controlCenterButton = v.findViewById(R.id.control_center_button);
        menuButton = v.findViewById(R.id.menu_button);
        batteryView = (RegularBatteryProgressView) v.findViewById(R.id.battery);
        mainSwitcher = (ViewAnimator) v.findViewById(R.id.main_switcher);
        searchResults = v.findViewById(R.id.search_results);

        shareMyRideButton.setOnClickListener(this);
        controlCenterButton.setOnClickListener(this);
        menuButton.setOnClickListener(this);
        searchResults.setOnClickListener(this);
        // The bar itself also listens, so taps outside the child buttons reach the default branch
        // of onClick.
        setOnClickListener(this);

        infoLayout = v.findViewById(R.id.info_layout);
        // Orientation is read only here, so the strategy fixed at creation decides which switchers
        // are driven from then on.
        content = isLandscape() ? new LandscapeContent() : new PortraitContent();
        content.onCreateView(v);
    }

    public void setRoadNumber(String roadNumber) {
        if (roadNumberView != null) {
            roadNumberView.setRoadNumberHud(roadNumber);
        }
    }

    public void setRoadNumberScheme(ValsarenControl.RouteNumberScheme routeNumberScheme) {
        if (roadNumberView != null) {
            roadNumberView.setRoadNumberScheme(routeNumberScheme);
        }
    }

    public void setAddress(String address) {
        // TextUtils.equals treats two nulls as equal, so a repeated value, including null, leaves
        // the view untouched.
        if (!TextUtils.equals(address, this.address)) {
            this.address = address;
            setTextToView(addressView, address);
        }
    }

    public void setDistance(String distance) {
        if (!TextUtils.equals(distance, this.distance)) {
            this.distance = distance;
            setTextToView(distanceView, distance);
        }
    }

    public void setLocation(String location) {
        if (!TextUtils.equals(location, this.location)) {
            this.location = location;
            setTextToView(locationView, location);
        }
    }

    public void setCountryIso3Code(String countryIso3Code) {
        // An unchanged code returns early, so the country-name lookup and the flag load are not
        // repeated.
        if (TextUtils.equals(this.countryIso3Code, countryIso3Code)) {
            return;
        }

        this.countryIso3Code = countryIso3Code;

        String countryName = CountryController.getCountryNameByIso3Code(countryIso3Code, getContext());
        setTextToView(countryNameView, countryName);

        CountryController.loadCountryFlagTo(countryFlagView, countryIso3Code);
    }

    public void setInfoEnabled(boolean infoEnabled) {
        this.infoEnabled = infoEnabled;
        updateModes();
    }

    public boolean hasErrorMessage() {
        return !TextUtils.isEmpty(errorMessage);
    }

    public void setErrorMessage(@StringRes int errorMessageId) {
        // Ids of 0 or below are not resolved and become an empty message, which clears the error;
        // for example, setErrorMessage(0) collapses or swaps the portrait error panel on the
        // update that follows.
        String errorMessage = errorMessageId > 0 ? getContext().getString(errorMessageId) : "";
        setErrorMessage(errorMessage);
    }

    public void setErrorMessage(String errorMessage) {
        // Only the text write is skipped for an unchanged message; the field is still stored and
        // updateModes still runs, so a repeated call also refreshes the modes.
        if (!TextUtils.equals(errorMessage, this.errorMessage)) {
            setTextToView(errorMessageView, errorMessage);
        }
        this.errorMessage = errorMessage;
        updateModes();
    }

    public void setCountryLoadingState(int state) {
        countryLoadingState = state;

        // State 0 picks the loading child in both layouts and also clears any error message; that
        // path runs updateModes itself, so it is not called a second time here.
        if (countryLoadingState == 0) {
            setErrorMessage("");
        } else {
            updateModes();
        }
    }

    public void setMapMode(int mapMode) {
        if (this.mapMode == mapMode) {
            return;
        }

        this.mapMode = mapMode;

        updateModes();
    }

    public void setBatteryLevel(int level) {
        if (batteryView == null || batteryLevel == level) {
            return;
        }

        batteryLevel = level;
        batteryView.setProgress(batteryLevel);
    }

    /**
     * Sets the child directly on each call, with no cached comparison; a layout without the
     * switcher makes this a no-op.
     */
    public void setIsSearch(boolean isSearch) {
        if (mainSwitcher == null) {
            return;
        }

        mainSwitcher.setDisplayedChild(isSearch ? SEARCH_MODE : NON_SEARCH_MODE);
    }

    public void setBatteryCharged(boolean state) {
        if (batteryView == null || isBatteryCharged == state) {
            return;
        }

        isBatteryCharged = state;
        batteryView.setBatteryCharge(isBatteryCharged);
    }

    public void setShareMyRideEnabled(boolean enabled) {
        // shareMyRideEnabled starts false, so a first call with false returns early and the button
        // keeps the image level it already had.
        if (shareMyRideEnabled == enabled) {
            return;
        }
        shareMyRideEnabled = enabled;
        shareMyRideButton.setImageLevel(enabled ? SHARE_MY_RIDE_ENABLED_ICON : SHARE_MY_RIDE_DISABLED_ICON);
    }

    public void setShareMyRideVisibility(int visibility) {
        if (shareMyRideVisibility == visibility) {
            return;
        }

        shareMyRideVisibility = visibility;
        shareMyRideButton.setVisibility(visibility);
    }

    private void updateModes() {
        content.onUpdateModes();
    }

    /**
     * Null views are skipped, and null or empty text is written as an empty string so the view is
     * cleared.
     */
    private void setTextToView(TextView textView, String text) {
        if (textView == null) {
            return;
        }

        textView.setText(TextUtils.isEmpty(text) ? "" : text);
    }

    /**
     * -1 is the portrait marker for a hidden panel, so it never reaches setDisplayedChild; a child
     * that is already displayed is not set again.
     */
    private void changeSwitcherMode(ViewAnimator animator, int mode) {
        if (animator == null || mode == -1) {
            return;
        }
        if (animator.getDisplayedChild() == mode) {
            return;
        }

        animator.setDisplayedChild(mode);
    }

    private boolean isLandscape() {
        int orientation = getResources().getConfiguration().orientation;
        return orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share_my_ride_button:
                notifyOnShareMyRideButtonClick();
                break;
            case R.id.control_center_button:
                notifyOnControlCenterClick();
                break;
            case R.id.menu_button:
                notifyOnMenuButtonClick();
                break;
            case R.id.search_results:
                notifyOnSearchResultsClick();
                break;
            default:
                // Only a tap on the bar itself counts here, and only while an error message is
                // present; other unmatched ids are ignored.
                if (v == this && hasErrorMessage()) {
                    notifyOnErrorMessageClick();
                }
                break;
        }
    }

    public void setListener(BottomBarListener listener) {
        this.listener = listener;
    }

    private void notifyOnMenuButtonClick() {
        if (listener != null) {
            listener.onMenuButtonClick();
        }
    }

    private void notifyOnControlCenterClick() {
        if (listener != null) {
            listener.onControlCenterButtonClick();
        }
    }

    private void notifyOnShareMyRideButtonClick() {
        if (listener != null) {
            listener.onShareMyRideButtonClick();
        }
    }

    private void notifyOnErrorMessageClick() {
        if (listener != null) {
            listener.onErrorMessageClick(this);
        }
    }

    private void notifyOnSearchResultsClick() {
        if (listener != null) {
            listener.onSearchResultsClick();
        }
    }

    /**
     * Orientation-dependent part of the bar: onCreateView binds its switchers from the inflated
     * root, and onUpdateModes recomputes the visible children and panels from the outer bar's
     * fields.
     */
    private interface SpecificContent {

        void onCreateView(View v);

        void onUpdateModes();
    }

    private class LandscapeContent implements SpecificContent {

        private static final int ROAD_MODE = 0;
        private static final int COUNTRY_MODE = 1;
        private static final int LOADING_MODE = 2;

        private ViewAnimator modeSwitcher;
        private Boolean isErrorMessageShowed;
        /**
         * Null until the first update, so the first onUpdateModes always runs the width animation;
         * afterwards it holds the last state that was animated.
         */
        private Boolean isInfoShowed;

        @Override
        public void onCreateView(View v) {
            modeSwitcher = (ViewAnimator) v.findViewById(R.id.mode_switcher);
        }

        @Override
        public void onUpdateModes() {
            // mapMode 1 wins; otherwise countryLoadingState 0 picks loading and any other state
            // picks country, so mapMode 0 with state 2 gives COUNTRY_MODE (1).
            int switcherMode = mapMode == 1 ? ROAD_MODE
                    : countryLoadingState == 0 ? LOADING_MODE : COUNTRY_MODE;
            changeSwitcherMode(modeSwitcher, switcherMode);

            // The width animation runs only when infoEnabled flips; the mode switcher above is
            // still updated on every call.
            if (isInfoShowed != null && infoEnabled == isInfoShowed) {
                return;
            }
            int startWidth;
            int targetWidth;

            if (infoEnabled) {
                // measure(0, 0) passes UNSPECIFIED specs, giving the layout's natural width as the
                // target; a natural width of 240 animates from 0 to 240.
                infoLayout.measure(0, 0);
                startWidth = 0;
                targetWidth = infoLayout.getMeasuredWidth();
            } else {
                // Collapsing starts from the width currently laid out and shrinks to 0.
                startWidth = infoLayout.getWidth();
                targetWidth = 0;
            }
            isInfoShowed = infoEnabled;
            // Final copy for the anonymous listener, since infoEnabled can change before the
            // callbacks run.
            final boolean isNeedShow = infoEnabled;

            animator.changeWidth(infoLayout, startWidth, targetWidth, new ChangeSizeAnimator.AnimationListener() {
                @Override
                public void onAnimationStarted() {
                    if (isNeedShow) {
                        // Made visible at start so the growing width is drawn; hiding waits for
                        // the end so the shrink can be seen.
                        infoLayout.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onAnimationEnded() {
                    if (!isNeedShow) {
                        infoLayout.setVisibility(View.GONE);
                    } else {
                        // After growing, the fixed pixel width written by the animation is
                        // replaced by WRAP_CONTENT so later text changes can resize the panel.
                        ViewGroup.LayoutParams layoutParams = infoLayout.getLayoutParams();
                        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                        infoLayout.setLayoutParams(layoutParams);
                    }
                }
            });
        }

    }

    private class PortraitContent implements SpecificContent {

        private static final int INFO_BOTTOM_MODE = 0;
        private static final int ERROR_BOTTOM_MODE = 1;

        private static final int ROAD_TOP_MODE = 0;
        private static final int COUNTRY_TOP_MODE = 1;
        private static final int LOADING_TOP_MODE = 2;

        private ViewAnimator bottomSwitcher;
        private ViewAnimator topSwitcher;
        /**
         * Null before the first update, so the first call always animates; it then tracks whether
         * the bottom panel was last animated open.
         */
        private Boolean isBottomSwitcherShowed;

        @Override
        public void onCreateView(View v) {
            bottomSwitcher = (ViewAnimator) v.findViewById(R.id.bottom_switcher);
            topSwitcher = (ViewAnimator) v.findViewById(R.id.top_switcher);
        }

        @Override
        public void onUpdateModes() {
            int topMode = mapMode == 1 ? ROAD_TOP_MODE
                    : countryLoadingState == 0 ? LOADING_TOP_MODE : COUNTRY_TOP_MODE;
            changeSwitcherMode(topSwitcher, topMode);

            // An error message wins over info, and with neither, -1 asks for a collapse; an error
            // with infoEnabled true gives ERROR_BOTTOM_MODE (1), while no error and infoEnabled
            // false gives -1.
            int bottomMode =
                    hasErrorMessage() ? ERROR_BOTTOM_MODE : infoEnabled ? INFO_BOTTOM_MODE : -1;
            changeBottomSwitcherState(bottomMode);
        }

        private void changeBottomSwitcherState(final int mode) {
            boolean isNeedShow = mode != -1;

            // If the open or closed state is unchanged, only the child is switched with no height
            // animation; -1 while closed is ignored by changeSwitcherMode.
            if (isBottomSwitcherShowed != null && isNeedShow == isBottomSwitcherShowed) {
                changeSwitcherMode(bottomSwitcher, mode);
                return;
            }

            // The height measured with UNSPECIFIED specs serves as the target when opening and as
            // the start when closing.
            bottomSwitcher.measure(0, 0);
            int height = bottomSwitcher.getMeasuredHeight();
            int startHeight = isNeedShow ? 0 : height;
            int targetHeight = isNeedShow ? height : 0;

            final boolean finalIsNeedShow = isNeedShow;

            animator.changeHeight(bottomSwitcher, startHeight, targetHeight, new ChangeSizeAnimator.AnimationListener() {
                @Override
                public void onAnimationStarted() {
                    if (finalIsNeedShow) {
                        // When opening, the child is chosen before the panel becomes visible, so
                        // the right panel grows in; when closing it is switched only after the
                        // panel is GONE, and -1 leaves the last child in place.
                        changeSwitcherMode(bottomSwitcher, mode);
                        bottomSwitcher.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onAnimationEnded() {
                    if (!finalIsNeedShow) {
                        bottomSwitcher.setVisibility(View.GONE);
                        changeSwitcherMode(bottomSwitcher, mode);
                    }
                }
            });
            // Recorded right after the animation starts rather than in a callback, so a quick
            // second call compares against the newly requested state.
            isBottomSwitcherShowed = isNeedShow;
        }
    }

    /**
     * Click callbacks of the bar; onErrorMessageClick receives the bar and fires only for taps on
     * the bar while an error message is set.
     */
    public interface BottomBarListener {
        void onMenuButtonClick();

        void onControlCenterButtonClick();

        void onShareMyRideButtonClick();

        void onErrorMessageClick(BottomBar bottomBar);

        void onSearchResultsClick();
    }

}
