package com.rentanex.android.navmiiviews.views.in_car.main_menu.action_bar;

import android.content.Context;
import android.util.AttributeSet;

import com.rentanex.android.navmiiviews.R;

/**
 * The right part of the in-car menu's action bar: the sort, search, search sources and close
 * actions, as the page's mode shows them.
 */
public class ActionBarRightView extends ActionBarBaseView {

    public ActionBarRightView(Context context) {
        super(context);
    }

    public ActionBarRightView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_in_car_action_bar_right;
    }
}
