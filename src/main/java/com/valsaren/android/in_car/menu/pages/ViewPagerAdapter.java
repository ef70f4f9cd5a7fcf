/*
 * Feeds a list of already built views to a ViewPager, each with a page title. The list-taking
 * constructor gives every page an empty title. A page's view is added to the container in
 * instantiateItem and removed in destroyItem. The view itself is the key that isViewFromObject
 * compares by identity.
 */
package com.valsaren.android.in_car.menu.pages;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ViewPagerAdapter<T extends View> extends PagerAdapter {
    private List<ViewWithTitle> views = new ArrayList<>();

    public ViewPagerAdapter() {
    }

    public ViewPagerAdapter(List<T> views) {
        for (T view : views) {
            this.views.add(new ViewWithTitle(view, ""));
        }
    }

    /**
     * getCount reads the list directly, so a view added after the adapter is attached needs the
     * caller to call notifyDataSetChanged.
     */
    public void addView(T view, String title) {
        views.add(new ViewWithTitle(view, title));
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The same view object is added and returned, which is what makes isViewFromObject's
        // identity check match this page.
        container.addView(getItem(position), 0);
        return getItem(position);
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public T getItem(int position) {
        return views.get(position).view;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return views.get(position).title;
    }

    private class ViewWithTitle {
        public T view;
        public String title;

        public ViewWithTitle(@NotNull T view, @NotNull String title) {
            this.view = view;
            this.title = title;
        }
    }
}
