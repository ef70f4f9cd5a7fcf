/*
 * Menu fragment where the user refines one map report before adding it to the map, choosing an
 * event type from up to three toggle buttons and the road side it applies to. The choices are
 * written straight into the shared MapReportSpecificContent (currentEvent and roadSide), and the
 * views only mirror that state. refreshData fills the buttons and defaults once both content and
 * views exist. onClick routes taps by view id, reading the event type or road side back from each
 * view's tag. The add button confirms the report through a weakly held MapReportListener, and
 * onDestroy reports a close if that has not already happened.
 */
package com.valsaren.android.in_car.map_reports.specific;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.rentanex.android.navmiiviews.controllers.main_menu.ActionBarController;
import com.rentanex.android.navmiiviews.fragments.in_car.InCarBaseMenuFragment;
import com.valsaren.android.R;
import com.valsaren.android.base.map_reports.MapReportEventType;
import com.valsaren.android.base.map_reports.MapReportListener;
import com.valsaren.android.base.map_reports.MapReportSpecificContent;

import java.lang.ref.WeakReference;
import java.util.List;

import navmiisdk.mapreports.reporttypes.RoadSide;

public class InCarMapReportSpecificFragment extends InCarBaseMenuFragment implements View.OnClickListener {
    public static final String TAG = InCarMapReportSpecificFragment.class.getSimpleName();
    private MapReportSpecificContent content;
    private ToggleButton leftButton;
    private ViewGroup leftButtonLayout;
    private ToggleButton centerButton;
    private ViewGroup centerButtonLayout;
    private ToggleButton rightButton;
    private ViewGroup rightButtonLayout;
    private ViewGroup leftSideLayout;
    private ViewGroup rightSideLayout;
    private ImageView leftSideImage;
    private ImageView rightSideImage;
    private TextView reportTypeTextView;
    private TextView roadSideTextView;
    /**
     * Weak so the fragment does not keep the listener alive; every use checks that the referent
     * still exists.
     */
    private WeakReference<MapReportListener> mapReportListenerContainer;
    /**
     * Guards refreshData, since setContent can run from newInstance before any of the views below
     * have been looked up.
     */
    private boolean isViewCreated;


    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = super.onCreateView(inflater, container, savedInstanceState);
        leftButton = (ToggleButton) view.findViewById(R.id.map_report_type_left_button);
        leftButtonLayout = (ViewGroup) view.findViewById(R.id.map_report_type_left_button_layout);
        centerButton = (ToggleButton) view.findViewById(R.id.map_report_type_center_button);
        centerButtonLayout = (ViewGroup) view.findViewById(R.id.map_report_type_center_button_layout);
        rightButton = (ToggleButton) view.findViewById(R.id.map_report_type_right_button);
        rightButtonLayout = (ViewGroup) view.findViewById(R.id.map_report_type_right_button_layout);
        reportTypeTextView = (TextView) view.findViewById(R.id.map_report_incident_type_text_view);
        roadSideTextView = (TextView) view.findViewById(R.id.map_report_bottom_text);
        leftSideLayout = (ViewGroup) view.findViewById(R.id.map_report_layout_left_side_road);
        rightSideLayout = (ViewGroup) view.findViewById(R.id.map_report_layout_right_side_road);
        leftSideImage = (ImageView) view.findViewById(R.id.map_report_image_left_side_road);
        rightSideImage = (ImageView) view.findViewById(R.id.map_report_image_right_side_road);
        leftButton.setOnClickListener(this);
        centerButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        leftSideLayout.setOnClickListener(this);
        rightSideLayout.setOnClickListener(this);

        final TextView locationTextView = (TextView) view.findViewById(R.id.map_report_location_name);
        // Reads content here, so content must be set before the view is created, as newInstance
        // does.
        locationTextView.setText(content.address.street);

        view.findViewById(R.id.add_to_map_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mapReportListenerContainer != null && mapReportListenerContainer.get() != null) {
                    // Confirm is reported before close, and the reference is then cleared so the
                    // later onDestroy call to onCloseFragment does not report the close a second
                    // time.
                    closeMenu();
                    mapReportListenerContainer.get().onMapReportConfirmed(content);
                    mapReportListenerContainer.get().onMapReportSpecificClosed(content);
                    mapReportListenerContainer = null;
                }
            }
        });

        isViewCreated = true;
        // Any call from setContent before this point was skipped by the isViewCreated check, so
        // the buttons and defaults are applied here.
        refreshData();

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        onCloseFragment();
    }

    @Override
    protected String getFragmentBaseTag() {
        return TAG;
    }

    @Override
    public ActionBarController.ActionBarModes getMode() {
        return ActionBarController.ActionBarModes.TITLE_CLOSE;
    }

    @Override
    protected void onActionBarCreated(ActionBarController actionBarController) {
        super.onActionBarCreated(actionBarController);
        // The title is the description of the report type, while the street from the content goes
        // into the location label.
        actionBarController.setTitle(getResources().getString(content.mapReportType.getDescriptionId()));
    }

    public void onCloseFragment() {
        if (mapReportListenerContainer != null && mapReportListenerContainer.get() != null) {
            mapReportListenerContainer.get().onMapReportSpecificClosed(content);
            mapReportListenerContainer = null;
        }
    }

    public MapReportSpecificContent getContent() {
        return content;
    }

    public void setContent(MapReportSpecificContent content) {
        this.content = content;
        refreshData();
    }

    public void setMapReportListener(MapReportListener mapReportListener) {
        mapReportListenerContainer = new WeakReference<>(mapReportListener);
    }

    /**
     * Returns a new instance of InCarMapReportSpecificFragment for the given content.
     *
     * @param content   The specific content to pick events for .
     * @return A new instance of the InCarMapReportSpecificFragment.
     */
    public static InCarMapReportSpecificFragment newInstance(MapReportSpecificContent content) {
        final InCarMapReportSpecificFragment fragment = new InCarMapReportSpecificFragment();
        fragment.setContent(content);
        return fragment;
    }

    private void refreshData() {
        if (content != null && isViewCreated) {
            // Only the first three event types get a button; a fourth or later one is never
            // offered.
            final List<MapReportEventType> mapReportEventTypes = content.mapReportType.getAvailableEvents();
            if (mapReportEventTypes.size() > 0) {
                initToggleButton(leftButtonLayout, leftButton, mapReportEventTypes.get(0));
                // The first event type is preselected and written to the content, so currentEvent
                // is set whenever at least one type is available.
                leftButton.setChecked(true);
                onTypeChanged(mapReportEventTypes.get(0));
            }
            if (mapReportEventTypes.size() > 1) {
                initToggleButton(centerButtonLayout, centerButton, mapReportEventTypes.get(1));
            }
            if (mapReportEventTypes.size() > 2) {
                initToggleButton(rightButtonLayout, rightButton, mapReportEventTypes.get(2));
            }
            // These tags map the left road layout to OTHER_SIDE and the right one to MY_SIDE;
            // onClick reads them back to decide which side was tapped.
            leftSideLayout.setTag(RoadSide.OTHER_SIDE);
            rightSideLayout.setTag(RoadSide.MY_SIDE);
            // Every refresh resets the road side to MY_SIDE, overwriting any side already stored
            // in the content.
            onRoadSideChanged(RoadSide.MY_SIDE);
        }
    }

    /**
     * {@link android.view.View.OnClickListener}
     */
    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.map_report_type_left_button:
            case R.id.map_report_type_center_button:
            case R.id.map_report_type_right_button:
                // A button whose slot was never filled has no tag, so tapping it does nothing.
                if (view.getTag() instanceof MapReportEventType) {
                    onTypeClicked((MapReportEventType) view.getTag(), (ToggleButton) view);
                }
                break;
            case R.id.map_report_layout_left_side_road:
            case R.id.map_report_layout_right_side_road:
                if (view.getTag() instanceof RoadSide) {
                    onRoadSideClicked((RoadSide) view.getTag());
                }
                break;
        }
    }

    private void onRoadSideClicked(RoadSide clickedRoadSide) {
        // Taps toggle over the three RoadSide values. Starting from MY_SIDE, tapping the left
        // layout (OTHER_SIDE) gives BOTH_SIDES, and tapping the right layout (MY_SIDE) then gives
        // OTHER_SIDE, leaving only the other side. Tapping the side that is already the sole
        // selection changes nothing, so taps never leave no side selected.
        if (content.roadSide != clickedRoadSide) {
            if (content.roadSide == RoadSide.BOTH_SIDES) {
                if (clickedRoadSide == RoadSide.MY_SIDE) {
                    onRoadSideChanged(RoadSide.OTHER_SIDE);
                } else if (clickedRoadSide == RoadSide.OTHER_SIDE) {
                    onRoadSideChanged(RoadSide.MY_SIDE);
                }
            } else {
                onRoadSideChanged(RoadSide.BOTH_SIDES);
            }
        }
    }

    /**
     * Both side images hold the same event icon; the road side only decides which of them is
     * visible and which label is shown. The left image stands for OTHER_SIDE and the right for
     * MY_SIDE.
     */
    private void onRoadSideChanged(RoadSide roadSide) {
        content.roadSide = roadSide;
        if (roadSide == RoadSide.BOTH_SIDES) {
            leftSideImage.setVisibility(View.VISIBLE);
            rightSideImage.setVisibility(View.VISIBLE);
            roadSideTextView.setText(getResources().getString(R.string.MapReportsDialog_BothSides));
        } else if (roadSide == RoadSide.MY_SIDE) {
            leftSideImage.setVisibility(View.INVISIBLE);
            rightSideImage.setVisibility(View.VISIBLE);
            roadSideTextView.setText(getResources().getString(R.string.MapReportsDialog_MySide));
        } else if (roadSide == RoadSide.OTHER_SIDE) {
            leftSideImage.setVisibility(View.VISIBLE);
            rightSideImage.setVisibility(View.INVISIBLE);
            roadSideTextView.setText(getResources().getString(R.string.MapReportsDialog_OppositeSide));
        }
    }

    private void onTypeClicked(MapReportEventType mapReportEventType, ToggleButton toggleButton) {
        // A ToggleButton flips its own checked state before its click listener runs. All three are
        // cleared here and the tapped one is re-checked below, which keeps exactly one selected.
        if (mapReportEventType != content.currentEvent) {
            leftButton.setChecked(false);
            centerButton.setChecked(false);
            rightButton.setChecked(false);
            onTypeChanged(mapReportEventType);
        }

        // Runs even when the same type is tapped again, undoing the button's own toggle so the
        // current choice cannot be unchecked.
        toggleButton.setChecked(true);
    }

    private void onTypeChanged(MapReportEventType mapReportEventType) {
        // The content passed to onMapReportConfirmed carries this choice; the side images and
        // description only display it.
        content.currentEvent = mapReportEventType;
        leftSideImage.setImageDrawable(ContextCompat.getDrawable(getActivity().getBaseContext(), mapReportEventType.sideIconId));
        rightSideImage.setImageDrawable(ContextCompat.getDrawable(getActivity().getBaseContext(), mapReportEventType.sideIconId));
        changeEventDescription();
    }

    private void changeEventDescription() {
        // Expects currentEvent to be set, which onTypeChanged does before calling this.
        String reportType = getResources().getString(content.currentEvent.descriptionId);
        reportTypeTextView.setText(reportType);
    }

    /**
     * Makes the slot visible and stores the event type as the tag that onClick reads back.
     */
    private void initToggleButton(ViewGroup buttonLayout, ToggleButton toggleButton, MapReportEventType mapReportEventType) {
        buttonLayout.setVisibility(View.VISIBLE);
        toggleButton.setBackgroundDrawable(ContextCompat.getDrawable(buttonLayout.getContext(), mapReportEventType.mainIconId));
        toggleButton.setTag(mapReportEventType);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_in_car_map_report_specific;
    }

}
