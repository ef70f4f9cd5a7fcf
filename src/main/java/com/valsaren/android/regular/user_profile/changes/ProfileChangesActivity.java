/*
 * Shows a swipeable series of three fragment pages about profile changes, with a circle indicator
 * bound to the pager. Each time the activity is created it clears the ShowProfileChanges
 * preference, so ProfileActivity's check of that flag no longer launches it. Pages with a next
 * button call back into onNextPageClicked through PagesClickListener. That method moves the pager
 * one page forward, or finishes the activity when the last page is showing.
 */
package com.valsaren.android.regular.user_profile.changes;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.valsaren.android.R;
import com.valsaren.android.base.BaseValsarenActivity;
import com.valsaren.android.base.preferences.manager.SettingsKeys;
import com.valsaren.android.regular.user_profile.changes.pages.PhonePageFragment;
import com.valsaren.android.regular.user_profile.changes.pages.StartingOverFragment;
import com.valsaren.android.regular.user_profile.changes.pages.WhatsNewFragment;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class ProfileChangesActivity extends BaseValsarenActivity implements PagesClickListener {

    /**
     * Kept as a field so that onNextPageClicked can read and change the current page.
     */
    private ViewPager pager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_changes);

        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Runs after setSupportActionBar so the toolbar-backed action bar gets the up arrow; if no
        // action bar exists, the null check in initializeToolbar skips the setup.
        initializeToolbar();

        pager = (ViewPager) findViewById(R.id.pager);
        // The adapter must be set before the indicator is bound below, because the indicator
        // library reads the pager's adapter when setViewPager is called.
        initializePager(pager);

        CirclePageIndicator indicator = (CirclePageIndicator) findViewById(R.id.pager_indicator);
        indicator.setViewPager(pager);

        // apply updates the in-memory value at once and writes to disk asynchronously. The flag is
        // cleared on every onCreate, including recreation after a configuration change.
        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit()
                .putBoolean(SettingsKeys.ShowProfileChanges.key(), false).apply();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // The toolbar's up arrow behaves exactly like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onNextPageClicked() {
        // With three pages the indices are 0 to 2. On index 2 (count 3 minus 1) the activity
        // finishes; on 0 or 1 the pager moves to index 1 or 2.
        if (pager.getCurrentItem() == pager.getAdapter().getCount() - 1) {
            finish();
        } else {
            pager.setCurrentItem(pager.getCurrentItem() + 1);
        }
    }

    private void initializeToolbar() {
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }
    }

    private void initializePager(ViewPager pager) {
        // The order of the addItem calls fixes the page positions: phone page at 0, what's new at
        // 1, starting over at 2.
        ChangePagerAdapter adapter = new ChangePagerAdapter(getFragmentManager());
        adapter.addItem(PhonePageFragment.newInstance());
        adapter.addItem(WhatsNewFragment.newInstance());
        adapter.addItem(StartingOverFragment.newInstance());

        pager.setAdapter(adapter);
    }

    public static void start(Context context) {
        context.startActivity(createIntent(context));
    }

    public static Intent createIntent(Context context) {
        return new Intent(context, ProfileChangesActivity.class);
    }

    /**
     * Backed by a list of fragments created up front. FragmentPagerAdapter asks getItem for a
     * position only when it holds no fragment for it, so the list order is the page order.
     */
    private class ChangePagerAdapter extends FragmentPagerAdapter {
        List<Fragment> items;

        ChangePagerAdapter(FragmentManager fm) {
            super(fm);

            items = new ArrayList<>();
        }

        void addItem(Fragment item) {
            items.add(item);
        }

        /**
         * Inserts at index and shifts later pages back by one; index must lie in 0..size, or
         * ArrayList throws IndexOutOfBoundsException.
         */
        public void addItem(Fragment item, int index) {
            items.add(index, item);
        }

        @Override
        public Fragment getItem(int position) {
            return items.get(position);
        }

        @Override
        public int getCount() {
            return items.size();
        }
    }
}
