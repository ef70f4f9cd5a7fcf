/*
 * Abstract row view for the sent reports list, which BaseReportElementContent.bindView fills in.
 */
package com.valsaren.android.regular.map_reports.sent_reports.views;

import android.content.Context;
import android.util.AttributeSet;

import com.rentanex.android.navmiiviews.views.base.BaseView;

/**
 * The view of one row of the sent reports list.
 */
public abstract class BaseReportElementView extends BaseView {

    /**
     * Each of the four constructors only passes the standard Android view arguments on to
     * BaseView, so subclasses can be made in code or inflated from layouts.
     */
    public BaseReportElementView(Context context) {
        super(context);
    }

    public BaseReportElementView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseReportElementView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BaseReportElementView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
