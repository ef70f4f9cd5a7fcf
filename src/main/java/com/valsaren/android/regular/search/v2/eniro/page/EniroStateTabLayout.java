package com.valsaren.android.regular.search.v2.eniro.page;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The tabs over the Eniro result pages: each tab shows its own label view, whose colour and icon
 * follow whether the tab is selected.
 */
public class EniroStateTabLayout extends TabLayout implements TabLayout.OnTabSelectedListener {

    private final List<EniroTabView> tabViews = new ArrayList<>();

    public EniroStateTabLayout(Context context) {
        this(context, null);
    }

    public EniroStateTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnTabSelectedListener(this);
    }

    /**
     * Gives the next tab (the pager's, in page order) the label view with its two icons, a
     * drawable for each state.
     */
    public void addTab(TextView label, int icon, int iconSelected) {
        EniroTabView tabView = new EniroTabView(label, icon, iconSelected);
        Tab tab = getTabAt(tabViews.size());
        if (tab == null) {
            tab = newTab();
            addTab(tab);
        }
        tab.setCustomView(tabView.getView());
        tabViews.add(tabView);
        tabView.setSelected(tab.isSelected());
    }

    @Override
    public void onTabSelected(Tab tab) {
        for (int i = 0; i < tabViews.size(); i++) {
            tabViews.get(i).setSelected(tab != null && i == tab.getPosition());
        }
    }

    @Override
    public void onTabUnselected(Tab tab) {
    }

    @Override
    public void onTabReselected(Tab tab) {
    }
}
