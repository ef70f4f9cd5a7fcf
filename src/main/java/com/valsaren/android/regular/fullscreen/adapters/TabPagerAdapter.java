package com.valsaren.android.regular.fullscreen.adapters;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

/**
 * This is a FragmentPagerAdapter with a fixed page count. Subclasses supply the fragments through
 * getItem.
 */
public abstract class TabPagerAdapter extends FragmentPagerAdapter
{
    int NumbOfTabs;

    int currentState;
    int previousState;

    private ViewPager.OnPageChangeListener pageChangeListener;

    public TabPagerAdapter(FragmentManager fm, int numbOfTabs)
    {
        super(fm);
        this.NumbOfTabs = numbOfTabs;
    }


    @Override
    public abstract Fragment getItem(int position);

    @Override
    public int getCount()
    {
        return NumbOfTabs;
    }


    /**
     * Each call replaces the page-change listener registered on the pager. The container must be a
     * ViewPager, or the cast throws.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {

        final ViewPager pager = (ViewPager) container;
        if (pageChangeListener != null)
        {
            pager.removeOnPageChangeListener(pageChangeListener);
        }
        pageChangeListener = new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {

            }

            @Override
            public void onPageSelected(int position)
            {

            }

            @Override
            public void onPageScrollStateChanged(int state)
            {

                int pagerCurrentPosition = pager.getCurrentItem();
                // Scroll states are tracked only while the pager sits at position 0 or NumbOfTabs - 1.
                // Transitions at other positions leave previousState and currentState untouched.
                if (pagerCurrentPosition == NumbOfTabs - 1 || pagerCurrentPosition == 0)
                {
                    previousState = currentState;
                    currentState = state;

                    // wrap around when a drag ends on the first or last page
                    if (previousState == ViewPager.SCROLL_STATE_DRAGGING
                            && currentState == ViewPager.SCROLL_STATE_IDLE)
                    {
                        pager.setCurrentItem(
                                pagerCurrentPosition == 0 ? NumbOfTabs - 1 : 0);

                    }
                }
            }
        };
        pager.addOnPageChangeListener(pageChangeListener);

        return super.instantiateItem(container, position);
    }

}
