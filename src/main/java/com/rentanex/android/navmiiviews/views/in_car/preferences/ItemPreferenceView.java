package com.rentanex.android.navmiiviews.views.in_car.preferences;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.view.View;
import android.widget.ImageView;

import com.rentanex.android.navmiiviews.R;

/**
 * A settings row that opens something or is chosen: its title, hint and an icon at its end.
 */
public class ItemPreferenceView extends PreferenceView {

    private ImageView mActionIcon;

    public ItemPreferenceView(Context context) {
        super(context);
    }

    @Override
    public void onCreateView(View view) {
        super.onCreateView(view);
        mActionIcon = (ImageView) view.findViewById(R.id.preference_action_icon);
    }

    @Override
    public void reset() {
        super.reset();
        setActionIcon(-1);
    }

    /**
     * -1 shows no icon.
     */
    public void setActionIcon(@DrawableRes int iconResId) {
        if (iconResId == -1) {
            mActionIcon.setVisibility(GONE);
        } else {
            mActionIcon.setImageResource(iconResId);
            mActionIcon.setVisibility(VISIBLE);
        }
    }
}
