package com.valsaren.android.base.common.pager;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Pager adapter whose pages are plain views: a subclass makes a page's view and binds the
 * position's data to it. A data change rebinds every page.
 */
public abstract class ViewPagerAdapter<T extends View> extends PagerAdapter {

    protected abstract T createView(ViewGroup container, int position);

    protected abstract void bindView(T view, int position);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        T view = createView(container, position);
        bindView(view, position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
