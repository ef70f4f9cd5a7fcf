package com.rentanex.android.navmiiviews.views.containers;

import android.content.Context;
import android.util.AttributeSet;

import com.rentanex.android.navmiiviews.R;
import com.rentanex.android.navmiiviews.views.animation.SwitchAnimation;
import com.rentanex.android.navmiiviews.views.animation.SwitchViewAnimation;

/**
 * A priority container docked at the bottom of the screen: its views slide in from the bottom
 * edge and slide out over it.
 */
public class PriorityViewBottomContainer extends PriorityViewContainer {

    public PriorityViewBottomContainer(Context context) {
        super(context);
    }

    public PriorityViewBottomContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PriorityViewBottomContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected SwitchAnimation getSwitchAnimation() {
        return new SwitchViewAnimation(R.anim.slide_in_bottom, R.anim.slide_out_bottom, getContext());
    }
}
