/*
 * Finds four child views of view_in_car_search_item in onCreateView and exposes one setter for
 * each. The setters use the fields that onCreateView fills, so they work only after it has run.
 * InCarSearchElement extends this row and reuses the distance field for a count.
 */
package com.valsaren.android.in_car.search.all_in_search;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsaren.android.R;
import com.valsaren.android.in_car.search.common.SearchView;

/**
 * One row of an in-car search list: an icon, a title, a hint below it and a distance at its end.
 */
public class AllSearchView extends SearchView {

    private ImageView mIcon;
    private TextView mTitle;
    private TextView mHint;
    private TextView mDistance;

    public AllSearchView(Context context) {
        super(context);
    }

    public AllSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onCreateView(View view) {
        mIcon = (ImageView) view.findViewById(R.id.icon);
        mTitle = (TextView) view.findViewById(R.id.title);
        // The hint is the view with id tint.
        mHint = (TextView) view.findViewById(R.id.tint);
        // InCarSearchElement looks up this same id again and toggles its visibility.
        mDistance = (TextView) view.findViewById(R.id.distance);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_in_car_search_item;
    }

    /**
     * Takes a drawable resource id and loads the image through the ImageView.
     */
    public void setIcon(@DrawableRes int icon) {
        mIcon.setImageResource(icon);
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setHint(String hint) {
        mHint.setText(hint);
    }

    public void setDistance(String distance) {
        mDistance.setText(distance);
    }
}
