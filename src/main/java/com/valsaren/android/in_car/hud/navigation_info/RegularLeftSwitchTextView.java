package com.valsaren.android.in_car.hud.navigation_info;

import android.content.Context;
import android.util.AttributeSet;

import com.valsaren.android.regular.hud.navigation_info.regular.RegularTopTextView;

/**
 * The in-car left bar's switching time and distance to the destination, as the phone's top bar
 * shows them.
 */
public class RegularLeftSwitchTextView extends RegularTopTextView {

    public RegularLeftSwitchTextView(Context context) {
        super(context);
    }

    public RegularLeftSwitchTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RegularLeftSwitchTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
