/*
 * Shows the quick settings panel with four image buttons: traffic on the map, walking or driving
 * route, day-night period, and 2D or 3D map. onCreateView takes the QuickSettingsData singleton,
 * creates its own QuickSettingsController, registers this view for the value-changed and
 * quick-settings callbacks, and routes each button and its row to onClick. A click flips a value
 * in the singleton and redraws that button from it. loadData redraws three of the buttons, and
 * switchMapType redraws the day-night button on click and in onResume. The view changes the
 * singleton only in memory, and onClose passes the chosen day-night period to DayNightManager.
 */
package com.valsaren.android.regular.control_center.quick_settings;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.GravityCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.rentanex.android.navmiiviews.views.base.BaseView;
import com.valsaren.android.ValsarenApplication;
import com.valsaren.android.R;
import com.valsaren.android.regular.common.NavigationDrawerView;
import com.valsaren.android.regular.common.NavigationPage;
import com.valsaren.android.regular.common.day_night.DayNightManager;

import navmiisdk.ValsarenControl;

public class QuickSettingsView extends BaseView implements View.OnClickListener,
        NavigationPage, QuickSettingsController.OnControlCenterListener, QuickSettingsController.OnUpdateQuickSettingsListener {

    private ValsarenControl mValsarenControl;

    private ImageButton mTrafficJams;
    private ImageButton mRouteType;
    private ImageButton mDayNightMode;
    private ImageButton mMapOverview;

    private LinearLayout mMapDayNightLl;
    private LinearLayout mMapOverviewLl;
    private LinearLayout mRouteTypeLl;
    private LinearLayout mTrafficJamsLl;
    private NavigationDrawerView mNavigationDrawer;

    private QuickSettingsController mQuickSettingsController;
    private QuickSettingsController.OnUpdateControlCenterListener mOnUpdateControlCenterListener;
    private QuickSettingsData mQuickSettingsData;

    /**
     * Drawable levels given to setImageLevel so the button drawable can pick its image: traffic
     * shown is 0 and hidden is 1, walking is 0 and driving is 1, 2D is 0 and 3D is 1.
     */
    private static final int TRAFFIC_ON_LEVEL = 0;
    private static final int TRAFFIC_OFF_LEVEL = 1;
    private static final int DRIVING_LEVEL = 1;
    private static final int WALKING_LEVEL = 0;
    private static final int MAP_MODE_2D = 0;
    private static final int MAP_MODE_3D = 1;

    public QuickSettingsView(Context context) {
        super(context);

    }

    public QuickSettingsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QuickSettingsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public QuickSettingsView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

    }

    @Override
    public int getLayoutId() {
        return R.layout.view_quick_settings;
    }

    @Override
    public void onCreateView(View rootView) {
        // The application object must be a ValsarenApplication, or this cast throws.
        mValsarenControl = ((ValsarenApplication) getContext().getApplicationContext()).getValsarenControl();

        mQuickSettingsData = QuickSettingsData.getInstance();

        // The controller loads the stored preferences into the singleton before either listener is
        // registered, so the loadData call at the end of this method draws the loaded values.
        mQuickSettingsController = new QuickSettingsController(getContext().getApplicationContext());
        mQuickSettingsController.setOnPreferenceValueListener(this);
        mQuickSettingsController.setOnUpdateQuickSettingsListener(this);

        mTrafficJams = (ImageButton) rootView.findViewById(R.id.traffic_jams_button);
        mRouteType = (ImageButton) rootView.findViewById(R.id.route_type);
        mDayNightMode = (ImageButton) rootView.findViewById(R.id.map_type);
        mMapOverview = (ImageButton) rootView.findViewById(R.id.map_overview);

        mMapDayNightLl = (LinearLayout) rootView.findViewById(R.id.map_type_ll);
        mMapOverviewLl = (LinearLayout) rootView.findViewById(R.id.map_overview_ll);
        mRouteTypeLl = (LinearLayout) rootView.findViewById(R.id.route_type_ll);
        mTrafficJamsLl = (LinearLayout) rootView.findViewById(R.id.traffic_jams_ll);

        mTrafficJams.setOnClickListener(this);
        mRouteType.setOnClickListener(this);
        mDayNightMode.setOnClickListener(this);
        mMapOverview.setOnClickListener(this);
        // Each row shares the click handler with its button, and onClick treats the button id and
        // the row id alike.
        mMapDayNightLl.setOnClickListener(this);
        mMapOverviewLl.setOnClickListener(this);
        mTrafficJamsLl.setOnClickListener(this);
        mRouteTypeLl.setOnClickListener(this);

        loadData();
    }

    /**
     * Redraws only traffic, route type and map mode, and leaves the day-night button to
     * switchMapType.
     */
    private void loadData() {
        setImageTrafficJams();
        setImageMapOverview();
        setImageRouteType();
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(state);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        return super.onSaveInstanceState();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * Requires onCreateView to have run first, because it reads mDayNightMode and the singleton.
     */
    public void onResume() {
        switchMapType();
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        switch (viewId) {

            // Closes the drawer given through setNavigationDrawer toward its end edge.
            case R.id.control_center_close:
            case R.id.parent_close:
                mNavigationDrawer.close(GravityCompat.END);
                break;

            case R.id.traffic_jams_button:
            case R.id.traffic_jams_ll:
                trafficJamsChangingLevel();
                break;

            case R.id.route_type:
            case R.id.route_type_ll:
                routeTypeChangingLevel();
                break;
            case R.id.map_type:
            case R.id.map_type_ll:
                // Moves the switcher to its next period and redraws its icon; DayNightManager is
                // not told until onClose.
                mQuickSettingsData.getDayNightSwitcher().nextPeriod();
                switchMapType();
                break;

            case R.id.map_overview:
            case R.id.map_overview_ll:
                mapModeChanger();
                break;
        }
    }

    private void switchMapType() {
            mDayNightMode.setImageDrawable(mQuickSettingsData.getDayNightSwitcher().getCurrentPeriod().getDrawable(getContext()));
    }

    private void mapModeChanger() {
        // Each toggle flips one singleton value and redraws only its own button. For example,
        // traffic that was shown (level 0) becomes hidden, and its button moves to level 1.
        mQuickSettingsData.setIsMapMode3D(!mQuickSettingsData.isMapMode3D());
        setImageMapOverview();
    }

    private void trafficJamsChangingLevel() {
        mQuickSettingsData.setDrawTrafficOnMap(!mQuickSettingsData.isDrawTrafficOnMap());
        setImageTrafficJams();
    }

    private void routeTypeChangingLevel() {
        mQuickSettingsData.setWalkingMode(!mQuickSettingsData.isWalkingMode());
        setImageRouteType();
    }

    private void setImageTrafficJams() {
        mTrafficJams.setImageLevel(mQuickSettingsData.isDrawTrafficOnMap() ? TRAFFIC_ON_LEVEL : TRAFFIC_OFF_LEVEL);
    }

    private void setImageRouteType() {
        mRouteType.setImageLevel(mQuickSettingsData.isWalkingMode() ? WALKING_LEVEL : DRIVING_LEVEL);
    }

    private void setImageMapOverview() {
        mMapOverview.setImageLevel(mQuickSettingsData.isMapMode3D() ? MAP_MODE_3D : MAP_MODE_2D);
    }


    /**
     * Both controller callbacks only redraw from the singleton, so the view shows whatever the
     * controller last loaded or wrote.
     */
    @Override
    public void onControlCenterValueChanged() {
        loadData();
    }

    @Override
    public void onUpdateQuickSettings() {
        loadData();
    }

    public void setNavigationDrawer(NavigationDrawerView drawerLayout) {
        mNavigationDrawer = drawerLayout;
    }

    /**
     * Forwards to the controller, whose onDestroy has an empty body.
     */
    public void onDestroy() {
        mQuickSettingsController.onDestroy();
    }

    /**
     * If this is called before onCreateView, the controller is still null and the listener is only
     * kept in the field.
     */
    public void setOnUpdateControlCenterListener(QuickSettingsController.OnUpdateControlCenterListener listener) {
        mOnUpdateControlCenterListener = listener;
        if (mQuickSettingsController != null) {
            mQuickSettingsController.setOnUpdateControlCenterListener(mOnUpdateControlCenterListener);
        }
    }


    @Override
    public void onOpen() {
        loadData();
    }

    @Override
    public void onClose() {
        // Day and Night force the matching fixed mode, and any other period switches
        // DayNightManager to automatic mode.
        switch (mQuickSettingsData.getDayNightSwitcher().getCurrentPeriod()) {
            case Day:
                DayNightManager.getInstance().setDayMode();
                break;
            case Night:
                DayNightManager.getInstance().setNightMode();
                break;
            default:
                DayNightManager.getInstance().setAutoMode();
                break;
        }
    }
}
