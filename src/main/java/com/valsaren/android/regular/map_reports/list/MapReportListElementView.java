/*
 * Displays one grid cell of the map report list, an icon and a description, using child views
 * found in onCreateView. The setters need those views, so they must not run before onCreateView.
 * They skip non-positive resource ids and null text, which leaves the previous content in place.
 */
package com.valsaren.android.regular.map_reports.list;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentanex.android.navmiiviews.views.base.BaseView;
import com.valsaren.android.R;

public class MapReportListElementView extends BaseView {
    private ImageView iconView;
    private TextView descriptionView;

    public MapReportListElementView(Context context) {
        super(context);
    }

    public MapReportListElementView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapReportListElementView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MapReportListElementView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onCreateView(View view) {
        iconView = view.findViewById(R.id.map_report_element_icon);
        descriptionView = view.findViewById(R.id.map_report_element_text);
    }

    public void setIcon(@DrawableRes int iconRes) {
        // Resource ids are positive, so 0 acts as "no icon" and keeps the current image.
        if (iconRes > 0) {
            iconView.setImageDrawable(ContextCompat.getDrawable(getContext(), iconRes));
        }
    }

    public void setDescription(@StringRes int textRes) {
        // Follows the same rule as setIcon: a non-positive id keeps the current text.
        if (textRes > 0) {
            descriptionView.setText(getResources().getString(textRes));
        }
    }

    public void setDescription(String text) {
        // Null keeps the current text, but an empty string still clears it.
        if (text != null) {
            descriptionView.setText(text);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_regular_map_report_element;
    }
}
