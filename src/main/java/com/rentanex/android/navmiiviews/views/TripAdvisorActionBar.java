package com.rentanex.android.navmiiviews.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.rentanex.android.navmiiviews.R;
import com.rentanex.android.navmiiviews.views.base.BaseView;

/**
 * The action bar title of TripAdvisor results: the category searched and the "powered by" line.
 */
public class TripAdvisorActionBar extends BaseView {

    private TextView mTitle;
    private TextView mPowered;

    public TripAdvisorActionBar(Context context) {
        super(context);
    }

    public TripAdvisorActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onCreateView(View view) {
        mTitle = (TextView) view.findViewById(R.id.trip_advisor_title);
        mPowered = (TextView) view.findViewById(R.id.trip_advisor_powered);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_trip_advisor_action_bar;
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setPowered(String powered) {
        mPowered.setText(powered);
    }
}
