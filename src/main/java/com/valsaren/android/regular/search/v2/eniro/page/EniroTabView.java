/*
 * Wraps a tab's TextView so its text colour and top icon follow a selected flag: the colour comes
 * from a theme attribute through DayPeriod, and the icon is one of two drawable resources.
 */
package com.valsaren.android.regular.search.v2.eniro.page;

import android.support.annotation.DrawableRes;
import android.view.View;
import android.widget.TextView;

import com.valsaren.android.R;
import com.valsaren.android.regular.common.day_night.DayPeriod;

public class EniroTabView {

    private TextView textView;
    private boolean isSelected;

    @DrawableRes
    private int defaultIcon;

    @DrawableRes
    private int selectedIcon;

    public EniroTabView(TextView textView, @DrawableRes int defaultIcon, @DrawableRes int selectedIcon) {
        this.textView = textView;
        this.defaultIcon = defaultIcon;
        this.selectedIcon = selectedIcon;
        // Applies the unselected look at once, since isSelected starts false.
        updateState();
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
        updateState();
    }

    public View getView() {
        return textView;
    }

    private void updateState() {
        textView.setTextColor(DayPeriod.getColor(textView.getContext(), isSelected ?
                R.attr.eniro_search_tab_color_selected : R.attr.eniro_search_tab_color));
        // Only the top compound drawable is set; passing 0 for the other sides clears them.
        textView.setCompoundDrawablesWithIntrinsicBounds(0, isSelected ? selectedIcon : defaultIcon, 0, 0);
    }
}
