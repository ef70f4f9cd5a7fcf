/*
 * Fake TripsManager that simulates a trip list with random data and delayed callbacks. The trip
 * count is the only real state. Loading more, deleting and updating each wait on an Rx timer, then
 * on the main thread change the count and notify every registered listener with matching index
 * ranges. Each trip from getTrip is built fresh with random distance, speeds and score and fixed
 * placeholder addresses, so repeated calls for the same index return different values.
 */
package com.valsaren.android.regular.user_profile.trips;

import mivono.android.navigationsystem.userprofile.TripEvent;
import mivono.android.navigationsystem.userprofile.TripEventArray;
import mivono.android.navigationsystem.userprofile.TripEventStatisticsArray;
import mivono.android.navigationsystem.userprofile.TripInfo;
import mivono.android.navigationsystem.userprofile.TripMovementType;
import mivono.android.navigationsystem.userprofile.TripPoint;
import mivono.android.navigationsystem.userprofile.TripPointArray;
import mivono.android.navigationsystem.userprofile.TripsListener;
import mivono.android.navigationsystem.userprofile.TripsManager;
import mivono.android.navigationsystem.userprofile.internal.TripEventArrayImpl;
import mivono.android.navigationsystem.userprofile.internal.TripPointArrayImpl;

import java.util.Date;
import java.util.Queue;
import java.util.Random;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;

import navmiisdk.ValsarenControl;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;

public class TestTripsManager implements TripsManager {

    /**
     * Number of trips listeners are told exist: 0 unless given to the constructor, and changed
     * afterwards only by the timer callbacks, which run on the main thread.
     */
    private int tripCount = 0;

    /**
     * A concurrent queue lets listeners be added or removed while a notify loop is iterating,
     * without a ConcurrentModificationException.
     */
    private Queue<TripsListener> listeners = new ConcurrentLinkedQueue<>();

    /**
     * True from the moment of subscription until the 3 second timer fires.
     */
    private boolean isTripsUpdateInProgress;


    final Random random = new Random();

    public TestTripsManager() {
    }

    public TestTripsManager(int tripCount) {
        this.tripCount = tripCount;
    }

    @Override
    public void updateTrips() {
        // doOnSubscribe runs on the calling thread as soon as subscribe is called, so listeners
        // hear onTripsUpdateStarted at once. The timer fires on a background scheduler, and
        // observeOn moves the result to the main thread.
        Observable.timer(3, TimeUnit.SECONDS)
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        notifyOnTripsUpdateStarted();
                        isTripsUpdateInProgress = true;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long timer) {

                        // With no trips, nextInt would throw on a zero bound, so the update just
                        // finishes. tripsChanged falls in 0 to tripCount-1 and tripsStart in 0 to
                        // tripCount-tripsChanged-1, which keeps the range inside the list: with 10
                        // trips and 7 changed, the start is 0, 1 or 2.
                        if (tripCount != 0) {
                            int tripsChanged = random.nextInt(tripCount);
                            int tripsStart = random.nextInt(tripCount - tripsChanged);
                            notifyOnTripsUpdated(tripsStart, tripsChanged);
                        }

                        isTripsUpdateInProgress = false;
                        notifyOnTripsUpdateFinished();
                    }
                });
    }

    @Override
    public boolean isTripsUpdateInProgress() {
        return isTripsUpdateInProgress;
    }

    @Override
    public int getLoadedTripCount() {
        return tripCount;
    }

    /**
     * Builds a new anonymous TripInfo on every call: car movement, the current time as both start
     * and end, empty point and event arrays, zero duration, id "1" and null event statistics. Each
     * random getter draws a new value on every call.
     */
    @Override
    public TripInfo getTrip(int index) {
        return new TripInfo() {
            @Override
            public TripMovementType getMovementType() {
                return TripMovementType.CAR;
            }

            @Override
            public Date getStartDate() {
                return new Date();
            }

            @Override
            public Date getEndDate() {
                return new Date();
            }

            @Override
            public double getDistance() {
                // A random whole number from 0 to 199999.
                return random.nextInt(200000);
            }

            @Override
            public double getMaxSpeed() {
                // A random value from 0 up to, but not including, 100.
                return random.nextDouble() * 100;
            }

            @Override
            public double getAverageSpeed() {
                return random.nextDouble() * 100;
            }

            @Override
            public double getScore() {
                // A random integer from 0 to 999 divided by 100, so scores run from 0.0 to 9.99 in
                // steps of 0.01.
                return random.nextInt(1000) / 100f;
            }

            @Override
            public ValsarenControl.Address getStartAddress() {
                return new ValsarenControl.Address("Country", "County", "City", "Admin Hierarchy", "Street", "Road Number", "House Number", "Postal Code");
            }

            @Override
            public ValsarenControl.MapCoord getStartLocation() {
                return new ValsarenControl.MapCoord();
            }

            @Override
            public ValsarenControl.MapCoord getEndLocation() {
                return new ValsarenControl.MapCoord();
            }

            @Override
            public ValsarenControl.Address getEndAddress() {
                return new ValsarenControl.Address("Country", "County", "City", "Admin Hierarchy", "Street", "Road Number", "House Number", "Postal Code");
            }

            @Override
            public TripPointArray getPoints() {
                return new TripPointArrayImpl(new TripPoint[] {});
            }

            @Override
            public TripEventArray getEvents() {
                return new TripEventArrayImpl(new TripEvent[] {});
            }

            @Override
            public long getDuration() {
                return 0;
            }

            @Override
            public TripEventStatisticsArray getEventsStatistics() {
                return null;
            }

            @Override
            public String getId() {
                return "1";
            }
        };
    }

    @Override
    public void setUserId(String userId) {
    }

    /**
     * After 2 seconds the count drops by one, and listeners are told one item was removed at the
     * given position.
     */
    @Override
    public void deleteTrip(final int position) {
        Observable.timer(2, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        tripCount--;
                        notifyOnTripsRemoved(position, 1);
                    }
                });
    }

    @Override
    public boolean loadAdditionalTripData(int position) {
        return true;
    }

    /**
     * Loading stops once 100 trips exist. On each call, after 1 second, 20 trips or none are added
     * at random. Listeners get onTripsAdded only when trips were added, onTripsReloaded every
     * time, and onAllTripsLoaded whenever the count is at least 100 after the step, for example 80
     * plus 20.
     */
    @Override
    public void loadMoreTrips(int count) {
        if (tripCount >= 100) {
            return;
        }
        Observable.timer(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long value) {
                        // startIndex is read inside the callback, after any earlier pending loads
                        // have landed, so each added range starts at the current end of the list.
                        int startIndex = tripCount;


                        int itemCountToReload = random.nextBoolean() ? 20 : 0;
                        tripCount += itemCountToReload;

                        if (itemCountToReload > 0) {
                            notifyOnTripsAdded(startIndex, itemCountToReload);
                        }

                        notifyOnTripsReloaded();

                        if (tripCount >= 100) {
                            notifyOnAllTripsLoaded();
                        }
                    }
                });
    }

    @Override
    public void cancelTripsUpdate() {

    }

    /**
     * Listeners are called in insertion order; adding the same listener twice means it receives
     * each callback twice.
     */
    @Override
    public void addListener(TripsListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(TripsListener listener) {
        listeners.remove(listener);
    }

    /**
     * Each notify helper walks the listener queue in order. All of them are called from the timer
     * callbacks on the main thread, except onTripsUpdateStarted, which runs on whichever thread
     * called updateTrips.
     */
    private void notifyOnTripsUpdateStarted() {
        for (TripsListener listener : listeners) {
            listener.onTripsUpdateStarted();
        }
    }

    private void notifyOnTripsUpdateFinished() {
        for (TripsListener listener : listeners) {
            listener.onTripsUpdateFinished();
        }
    }

    private void notifyOnTripsAdded(int startIndex, int count) {
        for (TripsListener listener : listeners) {
            listener.onTripsAdded(startIndex, count);
        }
    }

    private void notifyOnTripsUpdated(int startPos, int countToUpdate) {
        for (TripsListener listener : listeners) {
            listener.onTripsUpdated(startPos, countToUpdate);
        }
    }

    private void notifyOnTripsReloaded() {
        for (TripsListener listener : listeners) {
            listener.onTripsReloaded();
        }
    }

    private void notifyOnAllTripsLoaded() {
        for (TripsListener listener : listeners) {
            listener.onAllTripsLoaded();
        }
    }

    private void notifyOnTripsRemoved(int position, int itemCount) {
        for (TripsListener listener : listeners) {
            listener.onTripsRemoved(position, itemCount);
        }
    }

}
