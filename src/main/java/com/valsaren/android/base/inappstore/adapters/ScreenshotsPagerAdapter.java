/*
 * Serves one ScreenshotFragment per screenshot of a product to a ViewPager, creating each fragment
 * on demand by position.
 */
package com.valsaren.android.base.inappstore.adapters;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.valsaren.android.base.inappstore.fragments.ScreenshotFragment;

import mivono.android.navigationsystem.inappstore.Product;

public class ScreenshotsPagerAdapter extends FragmentStatePagerAdapter {

    private Product mProduct;

    public ScreenshotsPagerAdapter(FragmentManager fm, @NonNull Product product) {
        super(fm);
        mProduct = product;
    }

    @Override
    public Fragment getItem(int position) {
        // Indexes the URL array by position, so getScreenshotCount must not exceed that array's
        // length.
        return ScreenshotFragment.newInstance(mProduct.getScreenshotUrls()[position]);
    }

    @Override
    public int getCount() {
        return mProduct.getScreenshotCount();
    }

}
