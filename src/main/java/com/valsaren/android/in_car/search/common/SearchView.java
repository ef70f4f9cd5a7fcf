/*
 * Abstract base view for search screens; the constructors that receive XML attributes pass them to
 * initAttrs, which does nothing here and is left for subclasses to override.
 */
package com.valsaren.android.in_car.search.common;

import android.content.Context;
import android.util.AttributeSet;

import com.rentanex.android.navmiiviews.views.base.BaseView;

public abstract class SearchView extends BaseView {

    public SearchView(Context context) {
        super(context);
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(attrs);
    }

    public SearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(attrs);
    }

    public SearchView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttrs(attrs);
    }

    /**
     * Because this runs inside the SearchView constructor, a subclass override runs before that
     * subclass's own field initialisers have set their values.
     */
    @Override
    protected void initAttrs(AttributeSet attrs) {
    }
}
