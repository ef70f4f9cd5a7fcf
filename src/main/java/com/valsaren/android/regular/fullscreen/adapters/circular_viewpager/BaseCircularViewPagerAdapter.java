package com.valsaren.android.regular.fullscreen.adapters.circular_viewpager;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v13.app.FragmentPagerAdapter;

import java.util.List;

/**
 * A page for each item, in the items' order. The pager turns around through a
 * CircularViewPagerHandler: past the last page comes the first, before the first the last.
 */
public abstract class BaseCircularViewPagerAdapter<T> extends FragmentPagerAdapter {

    private final List<T> mItems;

    public BaseCircularViewPagerAdapter(FragmentManager fm, List<T> items) {
        super(fm);
        mItems = items;
    }

    /**
     * Makes the page of the item.
     */
    protected abstract Fragment getFragmentForItem(T item);

    @Override
    public Fragment getItem(int position) {
        return getFragmentForItem(mItems.get(position));
    }

    @Override
    public int getCount() {
        return mItems.size();
    }
}
