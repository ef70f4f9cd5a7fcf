/*
 * Shows the user's sent map reports as two tabs, events and errors, each a fragment in a view
 * pager linked to a tab layout under a toolbar. onCreate finishes at once, before any layout is
 * set, when the SDK is not initialized. The theme always follows the current day period, whatever
 * style is requested. The activity also finishes itself when the UI mode switches to in-car.
 */
package com.valsaren.android.regular.map_reports.sent_reports;

import android.os.Bundle;
import android.support.annotation.StyleRes;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.rentanex.android.navmiiviews.controllers.FragmentPageAdapter;
import com.rentanex.android.navmiiviews.controllers.StatusBarUtils;
import com.valsaren.android.R;
import com.valsaren.android.UIMode;
import com.valsaren.android.base.BaseValsarenActivity;
import com.valsaren.android.base.common.UiModeManager;
import com.valsaren.android.regular.common.day_night.DayPeriod;

public class MapReportsListActivity extends BaseValsarenActivity {
    public static final String REPORT_INDEX = "reportId";
    public static final String REPORT_TYPE = "reportType";
    /**
     * EVENT (0) and ERROR (1) equal the positions of the events and errors pages added in
     * setupViewPager.
     */
    public static final int EVENT = 0;
    public static final int ERROR = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!isSdkInitialized()) {
            // The return right after finish() keeps the view setup below from running without the
            // SDK.
            finish();
            return;
        }
        setContentView(R.layout.activity_map_reports_list);

        Toolbar toolbar = findViewById(R.id.toolbar);
        TabLayout tabLayout = findViewById(R.id.tabs);
        ViewPager viewPager = findViewById(R.id.viewpager);

        setSupportActionBar(toolbar);
        // The toolbar's navigation button closes the activity.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        StatusBarUtils.addStatusBarPadding(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle(R.string.MapReportsListDialog_MyReports);
        }

        setupViewPager(viewPager);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void setTheme(@StyleRes int resid) {
        // Ignores resid and applies the style for the current day period, so any theme requested
        // for the activity is replaced.
        super.setTheme(DayPeriod.getCurrentStyle());
    }

    private void setupViewPager(ViewPager viewPager) {
        // Pages appear in the order they are added, events first and errors second, with the given
        // strings as their titles.
        FragmentPageAdapter adapter = new FragmentPageAdapter<>(getFragmentManager());
        adapter.addFragment(
                SentMapEventsFragment.newInstance(),
                getString(R.string.MapReportsListDialog_MapReportsButton)
        );
        adapter.addFragment(
                SentMapErrorsFragment.newInstance(),
                getString(R.string.MapReportsListDialog_MapErrorsButton)
        );
        viewPager.setAdapter(adapter);
    }

    @Override
    protected void onChangeUiMode(UIMode oldUiMode) {
        super.onChangeUiMode(oldUiMode);
        // In-car mode closes this screen. Any other mode change runs only the base handling.
        boolean shouldDestroy = UiModeManager.getInstance().getUiMode() == UIMode.InCar;
        if (shouldDestroy) finish();
    }
}
