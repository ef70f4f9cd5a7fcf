/*
 * Adds a check box and an optional icon to the shared settings row. onCreateView turns the check
 * box on, since the shared row layout serves other row kinds too, and it finds the icon. reset
 * also hides the icon, so a row reused for another preference starts bare.
 */
package com.rentanex.android.navmiiviews.views.in_car.preferences;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.rentanex.android.navmiiviews.R;

/**
 * A settings row with a check box at its end and, for some rows, an icon before its title.
 */
public class CheckBoxPreferenceView extends PreferenceView {

    private CheckBox mCheckBox;
    private ImageView mIcon;

    public CheckBoxPreferenceView(Context context) {
        super(context);
    }

    @Override
    public void onCreateView(View view) {
        super.onCreateView(view);
        mCheckBox = (CheckBox) view.findViewById(R.id.preference_check_box);
        mCheckBox.setVisibility(VISIBLE);
        mIcon = (ImageView) view.findViewById(R.id.preference_icon);
    }

    @Override
    public void reset() {
        super.reset();
        // Without this, a reused row would keep the icon of the preference it showed before.
        setIcon(null);
    }

    public void setCheckState(boolean checked) {
        mCheckBox.setChecked(checked);
    }

    public void setCheckStateWithoutAnimation(boolean checked) {
        mCheckBox.setChecked(checked);
        // Skips the check mark's transition, so binding a reused row shows the new state at once
        // rather than animating from the old one.
        mCheckBox.jumpDrawablesToCurrentState();
    }

    public boolean isChecked() {
        return mCheckBox.isChecked();
    }

    /**
     * Null shows no icon.
     */
    public void setIcon(Bitmap icon) {
        mIcon.setImageBitmap(icon);
        // GONE also frees the icon's space, so the title moves to the row's start.
        mIcon.setVisibility(icon == null ? GONE : VISIBLE);
    }
}
