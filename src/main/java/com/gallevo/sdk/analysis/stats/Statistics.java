/*
 * Numeric helpers; average adds up the values and divides the sum by their count.
 */
package com.gallevo.sdk.analysis.stats;

import java.util.Collection;

public final class Statistics {

    private Statistics() {
    }

    /**
     * Null for no values.
     */
    public static Double average(Collection<Double> values) {
        // Returns null instead of dividing by zero, so callers must check before unboxing.
        if (values.isEmpty()) {
            return null;
        }
        double sum = 0.0;
        for (Double value : values) {
            sum += value;
        }
        return sum / values.size();
    }
}
