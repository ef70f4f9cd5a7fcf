/*
 * Supplies fragments to a pager as pages, each paired with a title that getPageTitle returns. The
 * fragments are kept in one list in the order they were added, and a pager position indexes that
 * list directly, so getCount, getItem and getPageTitle all agree. Fragments passed to the second
 * constructor get an empty title; addFragment appends one page with the given title.
 */
package com.rentanex.android.navmiiviews.controllers;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v13.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class FragmentPageAdapter<T extends Fragment> extends FragmentStatePagerAdapter {

    /**
     * The index in this list equals the pager position; a position outside 0..size-1 makes get
     * throw IndexOutOfBoundsException.
     */
    private List<FragmentWithTitle> fragments;

    public FragmentPageAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
        fragments = new ArrayList<FragmentWithTitle>();
    }

    public FragmentPageAdapter(FragmentManager fragmentManager, List<T> fragments) {
        super(fragmentManager);
        this.fragments = new ArrayList<FragmentWithTitle>();
        for (T fragment : fragments) {
            this.fragments.add(new FragmentWithTitle(fragment, ""));
        }
    }

    public void addFragment(T fragment, String title) {
        fragments.add(new FragmentWithTitle(fragment, title));
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public T getItem(int position) {
        return fragments.get(position).fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return fragments.get(position).title;
    }

    private class FragmentWithTitle {
        public T fragment;
        public String title;

        private FragmentWithTitle(@NotNull T fragment, @NotNull String title) {
            this.fragment = fragment;
            this.title = title;
        }
    }
}
