/*
 * Cycles through the three DayNight modes in index order (Day, Night, Auto) and holds the current
 * one. setPeriod(String) maps a stored mode string to a constant through DayNightManager's static
 * strings, so a manager must already exist for any string to match.
 */
package com.valsaren.android.regular.common.day_night;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class DayNightSwitcher {
    @NotNull
    private final List<DayNight> timePool;

    /**
     * Null until setPeriod or nextPeriod first assigns it.
     */
    @NotNull
    private DayNight currentPeriod;

    public DayNightSwitcher() {
        timePool = new ArrayList<>();

        timePool.add(DayNight.Day);
        timePool.add(DayNight.Night);
        timePool.add(DayNight.Auto);

        // Sorting by getIndex makes each list position equal that constant's index, whatever order
        // they were added in.
        comparePeriods(timePool);
    }

    public void nextPeriod() {
        // With no period set, indexOf gives -1, so the first call picks index 0 (Day); after Auto
        // at index 2 the value 3 wraps to 0.
        int indexForNewPeriod = timePool.indexOf(currentPeriod) + 1;

        if (indexForNewPeriod >= timePool.size()) {
            indexForNewPeriod = 0;
        }

        currentPeriod = timePool.get(indexForNewPeriod);
    }

    public void setPeriod(DayNight period) {
        currentPeriod = period;
    }

    /**
     * A string matching none of the three leaves the current period unchanged.
     */
    public void setPeriod(String period) {
        if (TextUtils.equals(period, DayNightManager.sSettingAuto))  {
            currentPeriod = DayNight.Auto;
        } else if (TextUtils.equals(period, DayNightManager.sSettingDay)) {
            currentPeriod = DayNight.Day;
        } else if (TextUtils.equals(period, DayNightManager.sSettingNight)) {
            currentPeriod = DayNight.Night;
        }
    }

    private void comparePeriods(List<DayNight> timePeriods) {
        Collections.sort(timePeriods, (a, b) -> {
            if (a.getIndex() > b.getIndex()) return 1;
            if (a.getIndex() < b.getIndex()) return -1;
            return 0;
        });
    }

    @NotNull
    public DayNight getCurrentPeriod() {
        return currentPeriod;
    }
}
