/*
 * Base type for report dialog headers. It adds to BaseView two title setters that every subclass
 * must provide: one takes a literal string and one takes a string resource id. The four
 * constructors only pass their arguments through to BaseView.
 */
package com.valsaren.android.regular.map_reports.specific;

import android.content.Context;
import android.support.annotation.StringRes;
import android.util.AttributeSet;

import com.rentanex.android.navmiiviews.views.base.BaseView;

public abstract class MapReportSpecificHeader extends BaseView {

    public MapReportSpecificHeader(Context context) {
        super(context);
    }

    public MapReportSpecificHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapReportSpecificHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MapReportSpecificHeader(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public abstract void setTitle(String title);

    /**
     * Subclasses resolve the resource id to text themselves.
     */
    public abstract void setTitle(@StringRes int titleId);
}
