/*
 * Extends the action row with a progress indicator and a distance line, and switches it between a
 * default and a loading mode. setMode swaps the progress view and the icon and reports loading to
 * the base view, which passes the change on to the section holding the row. onDataChanged lets the
 * parent classes apply the shared fields first. It then sets the icon from a resource id or,
 * failing that, from a file path through Picasso, applies a set mode, and in loading mode puts the
 * loading text in place of the content text.
 */
package com.valsaren.android.regular.hud.poi_info.content_elements;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.valsaren.android.R;
import com.valsaren.android.regular.hud.poi_info.controllers.data.base.ItemViewPoiData;
import com.valsaren.android.regular.hud.poi_info.controllers.data.base.PoiData;

import java.io.File;

/**
 * Menu row of the POI and route slide-ups: icon, title, content text, a distance and the action
 * arrow. Mode 1 means its content is still being looked for: a progress indicator then stands in
 * for the icon and the loading text for the content.
 */
public class ItemMenuInfoPoiRouteView extends ActionInfoPoiView {
    public static final int MODE_DEFAULT = 0;
    public static final int MODE_LOADING = 1;

    private View progressView;
    private TextView distanceView;
    /**
     * Starts in MODE_DEFAULT; setMode only checks for MODE_LOADING, so any other value behaves
     * like the default.
     */
    private int mode = MODE_DEFAULT;

    public ItemMenuInfoPoiRouteView(@NonNull Context context) {
        super(context);
    }

    public ItemMenuInfoPoiRouteView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ItemMenuInfoPoiRouteView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ItemMenuInfoPoiRouteView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_item_menu_info_poi_route;
    }

    @Override
    public void onCreateView(View view) {
        super.onCreateView(view);
        progressView = view.findViewById(R.id.progress);
        distanceView = (TextView) view.findViewById(R.id.distance_text);
    }

    public int getMode() {
        return mode;
    }

    /**
     * Touches the child views, so it needs onCreateView to have run. setLoading returns early when
     * the state is unchanged, so setting the same mode twice sends the section no second report.
     */
    public void setMode(int mode) {
        this.mode = mode;
        progressView.setVisibility(mode == MODE_LOADING ? VISIBLE : GONE);
        getIconView().setVisibility(mode == MODE_LOADING ? GONE : VISIBLE);
        setLoading(mode == MODE_LOADING);
    }

    public void setDistanceText(String distanceText) {
        distanceView.setText(distanceText);
        // Hidden on null or empty text, so a row with no distance keeps no blank line.
        distanceView.setVisibility(TextUtils.isEmpty(distanceText) ? GONE : VISIBLE);
    }

    @Override
    protected void onDataChanged(@Nullable PoiData data) {
        super.onDataChanged(data);
        if (data instanceof ItemViewPoiData) {
            ItemViewPoiData itemData = (ItemViewPoiData) data;
            // An icon id of 0 counts as no resource, and only then is the path tried; with neither
            // set, the icon keeps what it showed before.
            if (itemData.getIconId() != 0) {
                getIconView().setImageResource(itemData.getIconId());
            } else if (!TextUtils.isEmpty(itemData.getIconPath())) {
                // Picasso loads the file in the background and sets the image into the icon when
                // it is done, so the image may appear after this method returns.
                Picasso.with(getContext()).load(new File(itemData.getIconPath())).into(getIconView());
            }
            if (itemData.getMode() != null) {
                setMode(itemData.getMode());
            }
            // Checks the view's mode field rather than the data's mode, so an update that brings
            // only a loading text still applies it while the row is loading. Because this runs
            // after the parent classes, the loading text overrides a content text carried by the
            // same data.
            if (mode == MODE_LOADING && itemData.getLoadingText() != null) {
                setContentText(itemData.getLoadingText());
            }
        }
    }
}
