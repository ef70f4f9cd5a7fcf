/*
 * Header for the map-error report that shows only a title. onCreateView finds the title text view,
 * and both setTitle overloads write into it, so they must be called after the view is created.
 */
package com.valsaren.android.regular.map_reports.specific;

import android.content.Context;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.valsaren.android.R;

public class MapErrorSpecificHeader extends MapReportSpecificHeader {

    private TextView titleTextView;

    public MapErrorSpecificHeader(Context context) {
        super(context);
    }

    public MapErrorSpecificHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapErrorSpecificHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MapErrorSpecificHeader(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onCreateView(View rootView) {
        titleTextView = (TextView) rootView.findViewById(R.id.map_report_title);
    }

    @Override
    public void setTitle(String title) {
        titleTextView.setText(title);
    }

    @Override
    public void setTitle(@StringRes int titleId) {
        // Resolves the resource id to a string first; an unknown id makes getString throw.
        titleTextView.setText(getResources().getString(titleId));
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_map_error_specific_header;
    }
}
