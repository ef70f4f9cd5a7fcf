/*
 * A vertical list container that puts an auto-resizing title bar at index 0 and draws a divider
 * between children and after the last one. Content added after the title sits at index 1 and
 * later, and resetPage relies on that when it removes the page body.
 */
package com.valsaren.android.in_car.hud.poi_info.full_info;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.valsaren.android.R;
import com.valsaren.components.views.AutoResizeTextView;

public class PoiInfoPageContainer extends LinearLayout {

    private static final String TAG = "PoiInfoPageContainer";

    private AutoResizeTextView mTitle;

    public PoiInfoPageContainer(Context context) {
        super(context);
        init();
    }

    public PoiInfoPageContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PoiInfoPageContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PoiInfoPageContainer(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        setOrientation(LinearLayout.VERTICAL);

        setDividerDrawable(ContextCompat.getDrawable(getContext(), R.drawable.in_car_list_item_divider));
        setShowDividers(SHOW_DIVIDER_END | SHOW_DIVIDER_MIDDLE);

        // The title is added here, before any content, so it always takes child index 0.
        mTitle = new AutoResizeTextView(getContext());
        mTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_light_slate));
        mTitle.setTextSize(getResources().getDimension(R.dimen.font_xxlarge));
        mTitle.setGravity(Gravity.CENTER_VERTICAL);
        // Fills the width and uses a fixed bar height taken from dimension resources.
        LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.poi_item_info_bar_height));
        addView(mTitle, lp);

        // Bottom padding only, which leaves space below the final divider.
        setPadding(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.spacing_normal));
    }

    public void resetPage() {
        // Removes only the child at index 1, the first view after the title. The caller must have
        // added such a view, and any later children stay in place.
        removeViewAt(1);
    }

    public void setTitleTextAndStyle(String text, int style){
        // Passing the current typeface keeps its family and changes only the style, for example to
        // Typeface.BOLD.
        mTitle.setTypeface(mTitle.getTypeface(), style);
        mTitle.setText(text);

    }

    public void setTitleVisibility(int visible){
        // Takes View.VISIBLE, View.INVISIBLE or View.GONE. GONE also gives the bar's height back
        // to the layout.
        mTitle.setVisibility(visible);
    }
}
