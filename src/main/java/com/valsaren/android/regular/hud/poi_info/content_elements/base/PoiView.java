package com.valsaren.android.regular.hud.poi_info.content_elements.base;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.rentanex.android.navmiiviews.views.base.BaseView;
import com.valsaren.android.regular.hud.poi_info.controllers.data.base.PoiData;
import com.valsaren.android.regular.hud.poi_info.controllers.data.base.ViewPoiData;
import com.valsaren.android.regular.hud.poi_info.controllers.type.PoiElementType;

/**
 * A view of the POI slide-up that shows one element's data. A click is handed to the data's own
 * click listener with the element type; visibility and loading changes are reported to the
 * section (PoiLayout) that holds the view.
 */
public abstract class PoiView extends BaseView {
    private PoiLayout parentLayout;
    private PoiData data;
    private boolean loading;

    public PoiView(Context context) {
        super(context);
        init();
    }

    public PoiView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PoiView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public PoiView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        setOnClickListener(v -> {
            if (data instanceof ViewPoiData) {
                ((ViewPoiData) data).notifyOnClick(data.getType());
            }
        });
    }

    /**
     * Runs before the view's attributes are read, to set the defaults they override.
     */
    public void onPreInitAttrs() {
    }

    @Override
    protected void initAttrs(AttributeSet attrs) {
        onPreInitAttrs();
    }

    @Nullable
    public PoiData getData() {
        return data;
    }

    @Nullable
    public PoiElementType getType() {
        return data == null ? null : data.getType();
    }

    /**
     * Shows the data; its fields left null keep what the view shows.
     */
    public void setData(@Nullable PoiData data) {
        this.data = data;
        onDataChanged(data);
    }

    protected void onDataChanged(@Nullable PoiData data) {
        if (data instanceof ViewPoiData && ((ViewPoiData) data).getVisibility() != null) {
            setVisibility(((ViewPoiData) data).getVisibility());
        }
    }

    /**
     * The section leaving the view counts it as hidden and done, the one taking it counts what
     * the view shows now.
     */
    public void setParentLayout(@Nullable PoiLayout layout) {
        if (parentLayout != null) {
            parentLayout.onViewVisibilityChanged(this, getVisibility(), GONE);
            if (loading) parentLayout.onLoadingStateChanged(this, false);
        }
        parentLayout = layout;
        if (parentLayout != null) {
            parentLayout.onViewVisibilityChanged(this, GONE, getVisibility());
            if (loading) parentLayout.onLoadingStateChanged(this, true);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        int oldVisibility = getVisibility();
        super.setVisibility(visibility);
        if (parentLayout != null) {
            parentLayout.onViewVisibilityChanged(this, oldVisibility, visibility);
        }
    }

    public boolean isLoading() {
        return loading;
    }

    protected void setLoading(boolean loading) {
        if (this.loading == loading) return;
        this.loading = loading;
        if (parentLayout != null) {
            parentLayout.onLoadingStateChanged(this, loading);
        }
    }
}
