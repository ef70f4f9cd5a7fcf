/*
 * Builds the form for a map event report. It has up to three toggle buttons for the event types
 * that content.mapReportType offers, a road-side selector, a comment box and, for types that need
 * one, a speed-limit picker. refreshData fills these from content; it is called from onCreateView
 * and does nothing until both content and the widgets exist. The user's choices are written back
 * into content as currentEvent, roadSide, commentText and currentSpeedLimit. The description line
 * is rebuilt whenever the event or the speed limit changes. Touches on any view other than a text
 * box hide the keyboard.
 */
package com.valsaren.android.regular.map_reports.specific;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.valsaren.android.R;
import com.valsaren.android.base.common.units.AppUnitsSystem;
import com.valsaren.android.base.map_reports.MapReportEventType;
import com.valsaren.android.regular.map_reports.ScrollWIthSpeedLimitsView;

import java.util.ArrayList;
import java.util.List;

import navmiisdk.mapreports.reporttypes.RoadSide;

public class MapEventSpecificBody extends MapReportSpecificBody implements ScrollWIthSpeedLimitsView.OnSpeedLimitChangedListener, View.OnClickListener {

    /**
     * Each toggle button holds its MapReportEventType in its tag, and onClick reads it from there.
     */
    private ToggleButton leftButton;
    private ToggleButton centerButton;
    private ToggleButton rightButton;

    /**
     * Wrappers around the toggle buttons; they are made visible only for types that exist and they
     * also take clicks.
     */
    private ViewGroup leftButtonLayout;
    private ViewGroup centerButtonLayout;
    private ViewGroup rightButtonLayout;

    /**
     * Shows the current event's description, plus the speed limit and unit when the report type
     * uses one.
     */
    private TextView reportTypeTextView;

    private TextView roadSideTextView;

    /**
     * Tagged with a RoadSide in refreshData; the tag depends on the traffic direction.
     */
    private ViewGroup leftSideLayout;
    private ViewGroup rightSideLayout;

    /**
     * Markers that show which side or sides of the road the report applies to.
     */
    private ImageView leftSideImage;
    private ImageView rightSideImage;

    private EditText editText;

    private ScrollWIthSpeedLimitsView speedLimitsView;

    public MapEventSpecificBody(Context context) {
        super(context);
    }

    public MapEventSpecificBody(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapEventSpecificBody(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MapEventSpecificBody(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onCreateView(View rootView) {
        leftButton          = (ToggleButton)    rootView.findViewById(R.id.map_report_type_left_button);
        leftButtonLayout    = (ViewGroup)       rootView.findViewById(R.id.map_report_type_left_button_layout);
        centerButton        = (ToggleButton)    rootView.findViewById(R.id.map_report_type_center_button);
        centerButtonLayout  = (ViewGroup)       rootView.findViewById(R.id.map_report_type_center_button_layout);
        rightButton         = (ToggleButton)    rootView.findViewById(R.id.map_report_type_right_button);
        rightButtonLayout   = (ViewGroup)       rootView.findViewById(R.id.map_report_type_right_button_layout);

        reportTypeTextView  = (TextView)        rootView.findViewById(R.id.map_report_incident_type_text_view);
        roadSideTextView    = (TextView)        rootView.findViewById(R.id.map_report_bottom_text);

        leftSideLayout      = (ViewGroup)       rootView.findViewById(R.id.map_report_layout_left_side_road);
        rightSideLayout     = (ViewGroup)       rootView.findViewById(R.id.map_report_layout_right_side_road);

        leftSideImage       = (ImageView)       rootView.findViewById(R.id.map_report_image_left_side_road);
        rightSideImage      = (ImageView)       rootView.findViewById(R.id.map_report_image_right_side_road);

        editText            = (EditText)        rootView.findViewById(R.id.map_report_edit_text);

        speedLimitsView     = (ScrollWIthSpeedLimitsView) rootView.findViewById(R.id.map_report_speedlimits_scroll_view);

        // Does nothing if content is not set yet, so the widgets keep their layout defaults until
        // refreshData runs again.
        refreshData();

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Text can change before content is assigned, so edits made then are not stored.
                if(content != null) {
                    content.commentText = editable.toString();
                }
            }
        });

        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While a finger is on the comment box, the parent is asked not to intercept
                // touches so the box can scroll its own text; the request is lifted on ACTION_UP.
                // Returning false lets the EditText handle the touch as usual.
                if (v.getId() == R.id.map_report_edit_text) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    switch (event.getAction() & MotionEvent.ACTION_MASK){
                        case MotionEvent.ACTION_UP:
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                            break;
                        default:
                            break;
                    }
                }

                return false;
            }
        });

        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus)
                    hideKeyboard(v);
            }
        });

        // Adds keyboard-hiding touch listeners to the whole tree. EditTexts are skipped, so the
        // comment box keeps the scroll listener set above.
        setupUI(rootView);

        // The wrapper layouts and the buttons themselves both route to onClick, so a tap anywhere
        // in a slot selects its type.
        leftButtonLayout.setOnClickListener(this);
        centerButtonLayout.setOnClickListener(this);
        rightButtonLayout.setOnClickListener(this);

        leftButton.setOnClickListener(this);
        centerButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);

        leftSideLayout.setOnClickListener(this);
        rightSideLayout.setOnClickListener(this);

        speedLimitsView.addSpeedLimitChangedListener(this);
    }

    @Override
    public void onClick(View v) {
       // Picks the action by view id. Road-side layouts carry a RoadSide tag. A type click on a
       // FrameLayout wrapper is redirected to its first child. The click is acted on only if the
       // final view is a ToggleButton with a type tag, so a slot with no type is ignored.
       switch (v.getId()){
           case R.id.map_report_layout_left_side_road:
           case R.id.map_report_layout_right_side_road:
               if(v.getTag() instanceof RoadSide){
                   onRoadSideClicked((RoadSide)v.getTag());
               }

               break;
           case R.id.map_report_type_left_button_layout:
           case R.id.map_report_type_center_button_layout:
           case R.id.map_report_type_right_button_layout:
           case R.id.map_report_type_left_button:
           case R.id.map_report_type_center_button:
           case R.id.map_report_type_right_button:
               if (v instanceof FrameLayout) {
                   FrameLayout parent = (FrameLayout) v;
                   if (parent.getChildCount() > 0)
                       v = parent.getChildAt(0);
               }

               if(v.getTag() instanceof MapReportEventType && v instanceof ToggleButton)
                   onTypeClicked((MapReportEventType)v.getTag(), (ToggleButton)v);
               break;
       }
    }

    @Override
    protected void refreshData() {
        // speedLimitsView being non-null shows that onCreateView has already found the widgets.
        if(content != null && speedLimitsView != null) {
            List<MapReportEventType> availableEvents = content.mapReportType.getAvailableEvents();

            // The first available type is checked and made the current event by default. The
            // second and third slots are set up only if the list has that many entries; other
            // slots are left as they are.
            if (availableEvents.size() > 0) {
                initToggleButton(leftButtonLayout, leftButton, availableEvents.get(0));
                leftButton.setChecked(true);

                onTypeChanged(availableEvents.get(0));
            }

            if (availableEvents.size() > 1)
                initToggleButton(centerButtonLayout, centerButton, availableEvents.get(1));

            if (availableEvents.size() > 2)
                initToggleButton(rightButtonLayout, rightButton, availableEvents.get(2));

            // Maps screen sides to road sides. With right-hand traffic the right layout is MY_SIDE
            // and the left is OTHER_SIDE; with left-hand traffic it is the other way round.
            leftSideLayout.setTag(content.isRightHandTraffic ? RoadSide.OTHER_SIDE : RoadSide.MY_SIDE);
            rightSideLayout.setTag(content.isRightHandTraffic ? RoadSide.MY_SIDE : RoadSide.OTHER_SIDE);

            // Each refresh resets the selection to the user's own side.
            onRoadSideChanged(RoadSide.MY_SIDE);

            if (content.mapReportType.shouldShowSpeedLimit()) {
                speedLimitsView.setViewVisibility(View.VISIBLE);

                // speed unit system 0 means kilometres per hour
                boolean isKilometer = AppUnitsSystem.getSpeedUnitSystem() == 0;

                speedLimitsView.generateAndAddSpeedLimits(isKilometer ? generateSpeedLimitsInKilometers() : generateSpeedLimitsInMiles(), getContext());
                // The picker gets a different default for each unit system, because the two lists
                // below differ in length and spacing.
                speedLimitsView.setDefaultSpeedLimit(isKilometer ? 6 : 7);
            } else
                speedLimitsView.setViewVisibility(View.GONE);
        }
    }

    /**
     * Toggles sides so that at least one side always stays marked. Example: with BOTH_SIDES,
     * tapping MY_SIDE leaves OTHER_SIDE. With MY_SIDE, tapping OTHER_SIDE gives BOTH_SIDES.
     * Tapping the only marked side changes nothing.
     */
    private void onRoadSideClicked(RoadSide roadSide) {
        if (content.roadSide != roadSide) {
            if (content.roadSide == RoadSide.BOTH_SIDES) {
                if (roadSide == RoadSide.MY_SIDE)
                    onRoadSideChanged(RoadSide.OTHER_SIDE);
                else if (roadSide == RoadSide.OTHER_SIDE)
                    onRoadSideChanged(RoadSide.MY_SIDE);
            } else
                onRoadSideChanged(RoadSide.BOTH_SIDES);
        }
    }

    /**
     * Stores the side in content, then shows the matching markers and label. Example: with
     * right-hand traffic and MY_SIDE, only the right image is shown; with OTHER_SIDE, only the
     * left one; BOTH_SIDES shows both.
     */
    private void onRoadSideChanged(RoadSide roadSide) {
        content.roadSide = roadSide;

        if (roadSide == RoadSide.BOTH_SIDES) {
            leftSideImage.setVisibility(View.VISIBLE);
            rightSideImage.setVisibility(View.VISIBLE);

            roadSideTextView.setText(getResources().getString(R.string.MapReportsDialog_BothSides));
        } else if (roadSide == RoadSide.MY_SIDE) {
            leftSideImage.setVisibility(content.isRightHandTraffic ? View.GONE : View.VISIBLE);
            rightSideImage.setVisibility(content.isRightHandTraffic ? View.VISIBLE : View.GONE);

            roadSideTextView.setText(getResources().getString(R.string.MapReportsDialog_MySide));
        } else if (roadSide == RoadSide.OTHER_SIDE) {
            leftSideImage.setVisibility(content.isRightHandTraffic ? View.VISIBLE : View.GONE);
            rightSideImage.setVisibility(content.isRightHandTraffic ? View.GONE : View.VISIBLE);

            roadSideTextView.setText(getResources().getString(R.string.MapReportsDialog_OppositeSide));
        }
    }

    /**
     * A new type unchecks all three buttons before it becomes current. The tapped button is then
     * checked again even if its type was already current, because a ToggleButton flips itself when
     * clicked and the selection must not be cleared.
     */
    private void onTypeClicked(MapReportEventType mapReportEventType, ToggleButton toggleButton) {
        if (mapReportEventType != content.currentEvent) {
            leftButton.setChecked(false);
            centerButton.setChecked(false);
            rightButton.setChecked(false);

            onTypeChanged(mapReportEventType);
        }

        toggleButton.setChecked(true);
    }

    /**
     * Both side markers take the event's side icon, so the road-side display always matches the
     * chosen event.
     */
    private void onTypeChanged(MapReportEventType mapReportEventType) {
        content.currentEvent = mapReportEventType;

        leftSideImage.setImageDrawable(ContextCompat.getDrawable(getContext(), mapReportEventType.sideIconId));
        rightSideImage.setImageDrawable(ContextCompat.getDrawable(getContext(), mapReportEventType.sideIconId));

        changeEventDescription();
    }

    /**
     * Builds the event description. For speed-limit types it appends " limit unit"; for example,
     * currentSpeedLimit "50" with speed unit system 0 gives the description, then " 50 ", then the
     * km/h string. The value may be the "?" entry from the lists below.
     */
    private void changeEventDescription(){
        String description = getResources().getString(content.currentEvent.descriptionId);

        if(content.mapReportType.shouldShowSpeedLimit()) {
            description += " " + content.currentSpeedLimit + " ";

            boolean isKilometer = AppUnitsSystem.getSpeedUnitSystem() == 0;
            description += getResources().getString(isKilometer ? R.string.MapReportsDialog_KilometresPerHour : R.string.MapReportsDialog_MilesPerHour);
        }

        reportTypeTextView.setText(description);
    }

    /**
     * Gives 14 entries: "?", "15", then 20 to 130 in steps of 10.
     */
    private List<String> generateSpeedLimitsInKilometers() {
        List<String> speedLimits = new ArrayList<>();

        speedLimits.add("?");
        speedLimits.add("15");

        for (int i = 20; i <= 130; i += 10)
            speedLimits.add(String.valueOf(i));

        return speedLimits;
    }

    /**
     * Gives 19 entries: "?", then 5 to 90 in steps of 5.
     */
    private List<String> generateSpeedLimitsInMiles() {
        List<String> speedLimits = new ArrayList<>();

        speedLimits.add("?");

        for (int i = 5; i <= 90; i += 5)
            speedLimits.add(String.valueOf(i));

        return speedLimits;
    }

    @Override
    public void onSpeedLimitChanged(String speedLimit) {
        if(content != null) {
            content.currentSpeedLimit = speedLimit;
            changeEventDescription();
        }
    }

    /**
     * Shows the slot, uses the type's main icon as the button background and stores the type in
     * the tag, where onClick reads it.
     */
    private void initToggleButton(ViewGroup parent, ToggleButton toggleButton, MapReportEventType type) {
        parent.setVisibility(View.VISIBLE);

        toggleButton.setBackgroundDrawable(ContextCompat.getDrawable(parent.getContext(), type.mainIconId));
        toggleButton.setTag(type);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_map_event_specific_body;
    }

    /**
     * Closes the soft keyboard attached to the given view's window.
     */
    public void hideKeyboard(View view) {
        InputMethodManager inputMethodManager =(InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Only views in the tree at the time of the call get the listener; children added later do
     * not. The listener returns false, so each touched view still handles the touch normally.
     */
    public void setupUI(View view) {
        //Set up touch listener for non-text box views to hide keyboard.
        if(!(view instanceof EditText)) {
            view.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    hideKeyboard(v);
                    return false;
                }
            });
        }

        //If a layout container, iterate over children and seed recursion.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup)view).getChildCount() ; i++) {
                View innerView = ((ViewGroup)view).getChildAt(i);
                setupUI(innerView);
            }
        }
    }
}
