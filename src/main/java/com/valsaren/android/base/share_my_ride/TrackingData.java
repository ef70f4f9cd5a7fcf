/*
 * Holds the tracking state of a shared ride: whether tracking runs, when the ride ends and where
 * it may end. Setting the end locations replaces the list with a copy, and the mode depends only
 * on whether that list is empty. clear returns everything to the stopped, empty state. clone gives
 * a copy whose list is separate from this one's.
 */
package com.valsaren.android.base.share_my_ride;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import navmiisdk.ValsarenControl;

/**
 * The state of a shared ride: whether tracking runs, its end time and its end locations.
 */
public class TrackingData {

    long mEndDate;
    /**
     * Not null within this class, since setEndLocations and clear both put a new list here.
     */
    List<ValsarenControl.MapCoord> mEndLocations = new ArrayList<>();
    private final StartedState mStartedState = new StartedState();

    /**
     * Whether tracking runs, with the value a request in flight is expected to bring.
     */
    public static class StartedState {
        private boolean value;
        /**
         * Null while no request is expected to change the value.
         */
        private Boolean futureValue;

        public boolean getValue() {
            return value;
        }

        public void setValue(boolean value) {
            this.value = value;
            // A confirmed value ends any pending expected value.
            futureValue = null;
        }

        public void setFutureValue(boolean futureValue) {
            this.futureValue = futureValue;
        }

        /**
         * Drops the expected value when its request failed.
         */
        public void resetUpdating() {
            futureValue = null;
        }
    }

    public StartedState getStartedState() {
        return mStartedState;
    }

    public boolean isStarted() {
        return mStartedState.getValue();
    }

    public long getEndDate() {
        return mEndDate;
    }

    public List<ValsarenControl.MapCoord> getEndLocations() {
        // This is the live list, not a copy, so any change a caller makes to it also changes what
        // getMode returns.
        return mEndLocations;
    }

    public void setEndLocations(ValsarenControl.MapCoord[] endLocations, long endDate) {
        // A null array counts as no locations, which gives EndTime mode. The copy keeps any later
        // change to the array out of this list.
        mEndLocations = endLocations == null
                ? new ArrayList<ValsarenControl.MapCoord>()
                : new ArrayList<>(Arrays.asList(endLocations));
        mEndDate = endDate;
    }

    public TrackingMode getMode() {
        // An empty list, for example after clear, gives EndTime; one or more locations give
        // EndLocations.
        return mEndLocations.isEmpty() ? TrackingMode.EndTime : TrackingMode.EndLocations;
    }

    public void clear() {
        mStartedState.setValue(false);
        mEndLocations = new ArrayList<>();
        mEndDate = 0;
    }

    @Override
    public TrackingData clone() {
        TrackingData copy = new TrackingData();
        // Only the confirmed value is copied, so the copy starts with no expected value.
        copy.mStartedState.setValue(mStartedState.getValue());
        copy.mEndDate = mEndDate;
        copy.mEndLocations = new ArrayList<>(mEndLocations);
        return copy;
    }
}
