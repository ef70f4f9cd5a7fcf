package com.valsaren.android.regular.search.v2.eniro.page;

import com.valsaren.android.in_car.menu.pages.ViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The result pages of the Eniro search, in the order they are added; a page's position is its
 * index.
 */
public class EniroPagerAdapter extends ViewPagerAdapter<EniroPageView> {

    public void addPage(EniroPageView page) {
        addView(page, "");
        notifyDataSetChanged();
    }

    public List<EniroPageView> getEniroPageViews() {
        List<EniroPageView> pages = new ArrayList<>();
        for (int i = 0; i < getCount(); i++) {
            pages.add(getItem(i));
        }
        return pages;
    }

    /**
     * The page's index, or POSITION_NONE for a page that isn't here.
     */
    @Override
    public int getItemPosition(Object object) {
        int position = getEniroPageViews().indexOf(object);
        return position >= 0 ? position : POSITION_NONE;
    }
}
