/*
 * Holds the left part of the in-car action bar. After the base class's own view setup,
 * onCreateView finds a title text, a search field and a bar view in the inflated layout and keeps
 * them. The setters and getters work on those fields, which are set only in onCreateView, so it
 * must run before any of them is called.
 */
package com.rentanex.android.navmiiviews.views.in_car.main_menu.action_bar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.rentanex.android.navmiiviews.R;
import com.rentanex.android.navmiiviews.views.TripAdvisorActionBar;

/**
 * The left part of the in-car menu's action bar: the page title, the search field or the
 * TripAdvisor bar, as the page's mode shows them.
 */
public class ActionBarLeftView extends ActionBarBaseView {

    private TextView mTitle;
    private EditText mSearchEditText;
    private TripAdvisorActionBar mTripAdvisorBar;

    public ActionBarLeftView(Context context) {
        super(context);
    }

    public ActionBarLeftView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onCreateView(View view) {
        // The base class's setup runs before this class's lookups.
        super.onCreateView(view);
        mTitle = (TextView) view.findViewById(R.id.action_title);
        mSearchEditText = (EditText) view.findViewById(R.id.search_text);
        mTripAdvisorBar = (TripAdvisorActionBar) view.findViewById(R.id.action_trip_advisor);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_in_car_action_bar_left;
    }

    public void setTitle(CharSequence title) {
        mTitle.setText(title);
    }

    /**
     * Callers reach the field itself, e.g. to read or watch what is typed; it stays null until
     * onCreateView has run.
     */
    public EditText getSearchEditText() {
        return mSearchEditText;
    }

    /**
     * The hint shows only while the field holds no text.
     */
    public void setSearchHint(CharSequence hint) {
        mSearchEditText.setHint(hint);
    }

    public TripAdvisorActionBar getTripAdvisorBar() {
        return mTripAdvisorBar;
    }
}
