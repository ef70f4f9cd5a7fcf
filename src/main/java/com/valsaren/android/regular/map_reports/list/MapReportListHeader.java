/*
 * Header of the map report sheet: a street title and a menu button whose clicks go to at most one
 * MapReportMenuListener. onCreateView finds the title view and wires the button, so the title
 * setters must not be called before it.
 */
package com.valsaren.android.regular.map_reports.list;

import android.content.Context;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.rentanex.android.navmiiviews.views.base.BaseView;
import com.valsaren.android.R;

public class MapReportListHeader extends BaseView {
    private TextView streetTextView;
    private MapReportMenuListener listener;

    public MapReportListHeader(Context context) {
        super(context);
    }

    public MapReportListHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapReportListHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MapReportListHeader(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onCreateView(View view) {
        streetTextView = view.findViewById(R.id.current_street);
        View menuButton = view.findViewById(R.id.map_report_menu_button);
        // The click goes through notifyMenuClicked, which reads the listener field at click time,
        // so a listener set or replaced later still receives it.
        menuButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                notifyMenuClicked();
            }
        });
    }

    public void setTitle(String title) {
        // Null or empty strings are ignored and the current title stays, unlike the resource
        // overload, which always sets the text.
        if (!TextUtils.isEmpty(title)) {
            streetTextView.setText(title);
        }
    }

    public void setTitle(@StringRes int titleRes) {
        // No id check is made here, so an id with no string resource makes getString throw.
        streetTextView.setText(getResources().getString(titleRes));
    }

    public void setMenuListener(MapReportMenuListener listener) {
        this.listener = listener;
    }

    public void notifyMenuClicked() {
        // Without a listener the click is dropped.
        if (listener != null) listener.onMenuClicked();
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_map_report_list_header;
    }

    public interface MapReportMenuListener {
        void onMenuClicked();
    }
}
