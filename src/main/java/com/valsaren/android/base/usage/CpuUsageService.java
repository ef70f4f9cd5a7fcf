package com.valsaren.android.base.usage;

import android.os.SystemClock;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * Measures how busy the device's CPUs are, from the kernel's counters in /proc/stat.
 */
public class CpuUsageService {

    private static final String STAT_FILE = "/proc/stat";
    private static final long SAMPLE_INTERVAL_IN_MS = 500;

    /**
     * The share of CPU time spent busy over the next half second, in percent; blocks that long.
     * 0 where the counters can't be read.
     */
    public int getCpuUsage() {
        long[] before = readTimes();
        SystemClock.sleep(SAMPLE_INTERVAL_IN_MS);
        long[] after = readTimes();
        if (before == null || after == null) {
            return 0;
        }
        long total = after[0] - before[0];
        long idle = after[1] - before[1];
        return total > 0 ? (int) (100 * (total - idle) / total) : 0;
    }

    /**
     * The total and idle (idle and iowait) jiffies of all CPUs, or null.
     */
    private static long[] readTimes() {
        try (BufferedReader reader = new BufferedReader(new FileReader(STAT_FILE))) {
            String[] fields = reader.readLine().trim().split("\\s+");
            long total = 0;
            for (int i = 1; i < fields.length; i++) {
                total += Long.parseLong(fields[i]);
            }
            long idle = Long.parseLong(fields[4]) + (fields.length > 5 ? Long.parseLong(fields[5]) : 0);
            return new long[]{total, idle};
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }
}
