/*
 * Shows a horizontal, scrollable row of tappable speed-limit controls built from a list of
 * strings, one of which is the current choice. The current control is drawn at full opacity and
 * the rest at minimumAlpha, and every selection change sends the new value as a string to each
 * registered listener. Controls reach the layout through addSpeedLimitsToView, which both
 * onCreateView and generateAndAddSpeedLimits call, so the row fills in on whichever of the two
 * runs second.
 */
package com.valsaren.android.regular.map_reports;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.rentanex.android.navmiiviews.views.base.BaseView;
import com.rentanex.android.navmiiviews.views.speed_limit_control.SpeedLimitControl;
import com.valsaren.android.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class ScrollWIthSpeedLimitsView extends BaseView implements View.OnClickListener{

    private ViewGroup mainLayout;
    private HorizontalScrollView scrollView;
    private ArrayList<MapReportSpeedLimitControl> speedLimits;

    private MapReportSpeedLimitControl currentSpeedlimit;

    /**
     * Opacity of every control that is not the current one.
     */
    private final float minimumAlpha = 0.35f;

    /**
     * A set, so registering the same listener twice gives one notification per change; the order
     * in which listeners are called is not defined.
     */
    private HashSet<OnSpeedLimitChangedListener> onSpeedLimitChangedListeners = new HashSet<>();

    public ScrollWIthSpeedLimitsView(Context context) {
        super(context);
    }

    public ScrollWIthSpeedLimitsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollWIthSpeedLimitsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ScrollWIthSpeedLimitsView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_scroll_speed_limits;
    }

    @Override
    public void onCreateView(View view) {
        mainLayout = (LinearLayout)view.findViewById(R.id.speed_limits_scroll_layout);
        scrollView = (HorizontalScrollView) view.findViewById(R.id.scroll);
        addSpeedLimitsToView();
    }

    /**
     * Requires generateAndAddSpeedLimits to have run, since it walks speedLimits; the code becomes
     * the country label of each control.
     */
    public void setCountryIso3Code(String code) {
        for (SpeedLimitControl speedLimit : speedLimits) {
            speedLimit.setCountryLabel(code);
        }
    }

    @Override
    public void onClick(View view) {
        // Example: tapping the third control while the first is current makes the third current,
        // notifies listeners with its value and dims every other control. Tapping the current
        // control again dims it in the loop and sends no notification, and the line after the loop
        // restores it to full opacity.
        for (MapReportSpeedLimitControl speedlimit : speedLimits) {
            if (speedlimit == view && speedlimit != currentSpeedlimit) {
                currentSpeedlimit = (MapReportSpeedLimitControl)view;
                notifyOnSpeedLimitChanged(currentSpeedlimit.getSpeedLimitValue());
                continue;
            }
            speedlimit.setAlpha(minimumAlpha);
        }
        currentSpeedlimit.setAlpha(1.0f);
    }

    public void setDefaultSpeedLimit(final int defaultSpeedLimitIndex){
        // An index at or past the end is ignored. This method also sets currentSpeedlimit.
        if(speedLimits != null && speedLimits.size() > defaultSpeedLimitIndex){
            currentSpeedlimit = speedLimits.get(defaultSpeedLimitIndex);
            speedLimits.get(defaultSpeedLimitIndex).setAlpha(1.0f);
            // The scroll is posted with a 300 ms delay on the scroll view, so it runs after this
            // call returns and reads control positions from getLeft() at that later time.
            scrollView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Example with eight controls: index 3 passes both checks (3 > 1 and 8 > 6),
                    // so the scroll goes to control 1 and two controls stay visible before the
                    // chosen one; with six controls, 6 > 6 fails and the scroll goes to control 3
                    // itself.
                    if (defaultSpeedLimitIndex > 1 && speedLimits.size() > defaultSpeedLimitIndex + 3) { //Apply margin for better visualization, if it is at least near the border
                        scrollView.smoothScrollTo(speedLimits.get(defaultSpeedLimitIndex - 2).getLeft(), speedLimits.get(defaultSpeedLimitIndex).getBottom());
                    } else { //If it isn't near the border, just use default scroll.
                        scrollView.smoothScrollTo(speedLimits.get(defaultSpeedLimitIndex).getLeft(), speedLimits.get(defaultSpeedLimitIndex).getBottom());
                    }
                }

            }, 300);

            notifyOnSpeedLimitChanged(speedLimits.get(defaultSpeedLimitIndex).getSpeedLimitValue());
        }
    }

    public void generateAndAddSpeedLimits(List<String> speedLimitsStrings, Context speedLimitsViewContext){
        // Each call builds a fresh list of controls with the given context; they reach the screen
        // only through addSpeedLimitsToView and its empty-layout condition.
        speedLimits = new ArrayList<>();
        for (String speedLimit : speedLimitsStrings) {
            MapReportSpeedLimitControl speedLimitControl = new MapReportSpeedLimitControl(speedLimitsViewContext);
            speedLimitControl.setSpeedLimit(speedLimit);
            speedLimits.add(speedLimitControl);
        }

        addSpeedLimitsToView();
    }

    private void addSpeedLimitsToView(){
        // Adds only when the layout exists, is still empty and there are controls, which keeps the
        // two callers from adding the same controls twice.
        if (mainLayout != null && mainLayout.getChildCount() == 0 && speedLimits != null && speedLimits.size() > 0) {
            int dimension = (int) getResources().getDimension(R.dimen.map_report_speedlimit_size);
            for (MapReportSpeedLimitControl speedLimit : speedLimits) {
                speedLimit.setClickable();
                speedLimit.setOnClickListener(this);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dimension, dimension);
                params.setMargins(0, 0, (int) getResources().getDimension(R.dimen.map_report_speedlimit_margin_right), 0);
                speedLimit.setMaxTextSize(getResources().getDimension(R.dimen.map_report_speedlimit_text_size));
                speedLimit.setLayoutParams(params);
                // Every control starts dimmed; setDefaultSpeedLimit or a tap raises the chosen one
                // to full opacity.
                speedLimit.setAlpha(minimumAlpha);
                mainLayout.addView(speedLimit);
            }
        }
    }

    /**
     * currentSpeedlimit is set by onClick or setDefaultSpeedLimit, so this needs one of them first.
     */
    public String getCurrentSpeedLimit(){
        return currentSpeedlimit.getSpeedLimitValue();
    }

    public void addSpeedLimitChangedListener(OnSpeedLimitChangedListener speedLimitChangedListener) {
        if (!this.onSpeedLimitChangedListeners.contains(speedLimitChangedListener)) {
            this.onSpeedLimitChangedListeners.add(speedLimitChangedListener);
        }
    }

    public void removeSpeedLimitChangedListener(OnSpeedLimitChangedListener speedLimitChangedListener) {
        if (this.onSpeedLimitChangedListeners.contains(speedLimitChangedListener)) {
            this.onSpeedLimitChangedListeners.remove(speedLimitChangedListener);
        }
    }

    private void notifyOnSpeedLimitChanged(String speedLimitValue) {
        for (OnSpeedLimitChangedListener onSpeedLimitChangedListener : onSpeedLimitChangedListeners) {
            if (onSpeedLimitChangedListener != null) {
                onSpeedLimitChangedListener.onSpeedLimitChanged(speedLimitValue);
            }
        }
    }

    public interface OnSpeedLimitChangedListener {
        void onSpeedLimitChanged(String speedLimitValue);
    }
}
