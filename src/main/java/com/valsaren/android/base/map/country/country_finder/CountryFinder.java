/*
 * Picks the country and state code under a 3x3 grid of map coordinates by weighted majority vote.
 * start asks the SDK for the code at each of the nine points. processingCountryPoints then tallies
 * them with the center counted three times and passes the heaviest pair to the callback.
 * Everything runs synchronously on the thread that calls start. cancel only sets a flag checked
 * between steps, so a canceled run returns without calling back. The callback has no null check
 * and must come through the constructor or start(callback).
 */
package com.valsaren.android.base.map.country.country_finder;

import android.util.Pair;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import navmiisdk.ValsarenControl;

public class CountryFinder {

    private CountryFinderCallback mCallback;
    /**
     * Atomic so a cancel from another thread is seen; it is never reset, so a canceled finder
     * stays canceled.
     */
    private AtomicBoolean mCanceled = new AtomicBoolean(false);

    private CountryPoint[][] mCountryPoints = new CountryPoint[3][3];
    private ValsarenControl mValsarenControl;

    private int mResultCounter = 9;

    /**
     * mapCoords must be at least 3x3; only the first three rows and columns are read.
     */
    public CountryFinder(ValsarenControl valsarenControl, ValsarenControl.MapCoord[][] mapCoords, CountryFinderCallback callback) {
        mCallback = callback;
        mValsarenControl = valsarenControl;
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                mCountryPoints[i][j] = new CountryPoint(mapCoords[i][j]);
            }
        }
    }

    public CountryFinder(ValsarenControl valsarenControl, ValsarenControl.MapCoord[][] mapCoords) {
        this(valsarenControl, mapCoords, null);
    }

    public void start(CountryFinderCallback callback) {
        mCallback = callback;
        start();
    }

    public void start() {
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                if (mCanceled.get()) {
                    return;
                }
                // Each point stores the SDK's pair; identical pairs fall into one key when
                // tallied.
                mCountryPoints[i][j].countryAndStateIso3Code = mValsarenControl.getCountryAndStateCode(mCountryPoints[i][j].coord);
            }
        }
        processingCountryPoints(mCountryPoints);
    }

    public void cancel() {
        mCanceled.set(true);
    }

    private void processingCountryPoints(CountryPoint[][] countryPoints) {
        Map<Pair<String, String>, Integer> resultMap = new HashMap<>();

        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                if (mCanceled.get()) {
                    return;
                }
                CountryPoint countryPoint = countryPoints[i][j];
                // The center point weighs three times as much as the others
                int count = 1;
                if (i == 1 && j == 1) {
                    count = 3;
                }
                // Example: center and three outer points say A, five outer points say B; A = 3 + 3
                // = 6 and B = 5, so A wins despite losing the outer vote.
                Integer value = resultMap.get(countryPoint.countryAndStateIso3Code);
                if (value == null) {
                    value = 0;
                }
                value += count;
                resultMap.put(countryPoint.countryAndStateIso3Code, value);
            }
        }

        if (mCanceled.get()) {
            return;
        }

        // Total weight is 11, so ties such as 4-4-3 can occur; Collections.max keeps the first
        // maximum it meets, which follows HashMap iteration order, not grid position.
        Pair<String, String> countryAndStateIso3Code = Collections.max(resultMap.entrySet(), new Comparator<Map.Entry<Pair<String, String>, Integer>>() {
            @Override
            public int compare(Map.Entry<Pair<String, String>, Integer> o1, Map.Entry<Pair<String, String>, Integer> o2) {
                // Counts never exceed 11, so the subtraction cannot overflow.
                return o1.getValue() - o2.getValue();
            }
        }).getKey();

        if (mCanceled.get()) {
            return;
        }

        // Called on the thread that ran start, after the last cancel check.
        mCallback.onCountryFound(countryAndStateIso3Code.first, countryAndStateIso3Code.second);
    }


    /**
     * One grid point: its map coordinate and, after start, the code pair the SDK returned for it.
     */
    private class CountryPoint {

        private ValsarenControl.MapCoord coord;

        private Pair<String, String> countryAndStateIso3Code;

        public CountryPoint(ValsarenControl.MapCoord coord) {
            this.coord = coord;
        }

        public String getCountryIso3Code() {
            if (countryAndStateIso3Code == null) {
                return null;
            }
            return countryAndStateIso3Code.first;
        }

        public String getStateIso3Code() {
            if (countryAndStateIso3Code == null) {
                return null;
            }
            return countryAndStateIso3Code.second;
        }
    }


    public interface CountryFinderCallback {
        void onCountryFound(String countryIso3Code, String stateIso3Code);
    }

}
