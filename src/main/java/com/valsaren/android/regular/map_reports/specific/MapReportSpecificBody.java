package com.valsaren.android.regular.map_reports.specific;

import android.content.Context;
import android.util.AttributeSet;

import com.rentanex.android.navmiiviews.views.base.BaseView;
import com.valsaren.android.base.map_reports.MapReportSpecificContent;

/**
 * Base for report bodies: they edit the report content they are given, and show it again through
 * refreshData whenever it is set.
 */
public abstract class MapReportSpecificBody extends BaseView {

    protected MapReportSpecificContent content;

    public MapReportSpecificBody(Context context) {
        super(context);
    }

    public MapReportSpecificBody(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapReportSpecificBody(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MapReportSpecificBody(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setContent(MapReportSpecificContent content) {
        this.content = content;
        refreshData();
    }

    protected abstract void refreshData();
}
