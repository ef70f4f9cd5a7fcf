package com.gallevo.sdk.detectors;

import com.gallevo.sdk.data.GPS;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The end of a trip: ten minutes of fixes within 100 m, however the fixes are spaced. */
public class TripEndCheckerTest {

    @Test
    public void tenMinutesStandingEndTheTripWhenTheFixesComeUnevenly() {
        TripEndChecker checker = new TripEndChecker(0);
        long time = 0;
        // Fixes about a second apart, never exactly ten minutes from one another.
        for (int i = 0; time < 600000; i++) {
            checker.addGps(fix(52.0, time));
            assertFalse(checker.isTripEndReached());
            time += i % 2 == 0 ? 1003 : 1015;
        }
        checker.addGps(fix(52.0, time));
        assertTrue(checker.isTripEndReached());
    }

    @Test
    public void aMoveOfMoreThan100MetresWithinTheTenMinutesKeepsTheTripGoing() {
        TripEndChecker checker = new TripEndChecker(0);
        checker.addGps(fix(52.0, 0));
        checker.addGps(fix(52.0 + 150 / 111195.0, 60000));
        checker.addGps(fix(52.0 + 150 / 111195.0, 601000));
        assertFalse(checker.isTripEndReached());
        checker.addGps(fix(52.0 + 150 / 111195.0, 661000));
        assertTrue(checker.isTripEndReached());
    }

    private static GPS fix(double latitude, long timestamp) {
        return new GPS(latitude, 13.0, 0, 0, 0, 0, 5, 0, 0, latitude, 13.0, timestamp);
    }
}
