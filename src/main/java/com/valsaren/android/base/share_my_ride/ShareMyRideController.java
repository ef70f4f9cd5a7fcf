/*
 * Runs a ride-sharing session through the SDK's private API: start, stop, check and refresh, each
 * as an Rx Single built on sendShareMyRideRequest. Replies are mapped to TrackingData, and the
 * copy kept in mainData is the local view of the session. The tracking token from replies is kept
 * for stopping and for the share URL. State changes are published as STARTED_STATE or
 * FINISHED_STATE on a behavior subject. createInstance must run before getInstance; it immediately
 * checks the server and stops any session still running.
 */
package com.valsaren.android.base.share_my_ride;

import android.text.TextUtils;

import com.rentanex.android.navmiiviews.views.ValsarenSdk;
import com.valsaren.android.base.common.logs.LOG;
import com.valsaren.android.base.map.route.routing.RoutePlan;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import navmiisdk.ValsarenControl;
import navmiisdk.ValsarenPrivateApi;

import rx.Observable;
import rx.Observer;
import rx.Single;
import rx.SingleSubscriber;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subjects.BehaviorSubject;

public class ShareMyRideController {

    public static String TAG = "ShareMyTrip";
    /**
     * Floor for every duration computed here: 5 minutes, 300 seconds, even when the end time is
     * near or past.
     */
    private static final long MIN_END_TIME_IN_SECONDS = TimeUnit.MINUTES.toSeconds(5);
    /**
     * Smallest change in arrival time, 2 minutes, that makes updateEndTime re-send the session.
     */
    private static final long MIN_DIFFERENCE_ARRIVAL_TIME_IN_MILLISECONDS = TimeUnit.MINUTES.toMillis(2);
    private static final long MIN_UPDATE_STATE_TIME_IN_MILLISECONDS = TimeUnit.MINUTES.toMillis(2);
    public static int STARTED_STATE = 1;
    public static int FINISHED_STATE = 2;

    private static final String SHARE_MY_RIDE_URL = "http://u.ride-share.example/%s";

    private static ShareMyRideController Instance;

    private ValsarenSdk valsarenSDK;
    private TrackingData mainData = new TrackingData();
    private String token;
    /**
     * While true, updateEndTime and updateEndLocations leave the session alone; every start or
     * stop clears it.
     */
    private boolean ignoreUpdating = false;

    /**
     * Starts as FINISHED_STATE, so each new subscriber gets the latest state at once.
     */
    private BehaviorSubject<Integer> stateSubject = BehaviorSubject.create(FINISHED_STATE);

    private static final int REQUESTS_RETRY_COUNT = 3;

    /**
     * A positive eta marks a running session. Remaining seconds become an absolute end time, e.g.
     * 600 remaining gives now plus 600000 ms. End locations are copied only for a running session.
     */
    private final Func1<ValsarenPrivateApi.ShareMyRideResponse, TrackingData> TO_TRACKING_DATA_MAP = new Func1<ValsarenPrivateApi.ShareMyRideResponse, TrackingData>() {
        @Override
        public TrackingData call(ValsarenPrivateApi.ShareMyRideResponse shareMyRideResponse) {
            long endDateInMillisSeconds = convertDurationInSecondsToEndTime(shareMyRideResponse.remaining);
            TrackingData data = new TrackingData();
            boolean started = shareMyRideResponse.eta > 0;
            data.getStartedState().setValue(started);
            if (started){
                data.setEndLocations(shareMyRideResponse.points, endDateInMillisSeconds);
            }
            return data;
        }
    };

    private void notifyStateChanged(int state){
        stateSubject.onNext(state);
    }


    private final Action1<ValsarenPrivateApi.ShareMyRideResponse> SAVE_TOKEN_ACTION = new Action1<ValsarenPrivateApi.ShareMyRideResponse>() {
        @Override
        public void call(ValsarenPrivateApi.ShareMyRideResponse shareMyRideResponse) {
            token = shareMyRideResponse.trackingToken;
        }
    };

    /**
     * Throwing here fails the Single with TokenIsEmptyException instead of letting it succeed.
     */
    private final Action1<ValsarenPrivateApi.ShareMyRideResponse> CHECK_TOKEN_ACTION = new Action1<ValsarenPrivateApi.ShareMyRideResponse>() {
        @Override
        public void call(ValsarenPrivateApi.ShareMyRideResponse shareMyRideResponse) {
            if (TextUtils.isEmpty(shareMyRideResponse.trackingToken)) {
                throw new TokenIsEmptyException();
            }
        }
    };

    /**
     * For fire-and-forget calls: results are dropped and errors are only logged.
     */
    public static Observer ignoreObserver() {
        return new Observer() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                LOG.E(TAG, e.getMessage());
            }

            @Override
            public void onNext(Object o) {

            }
        };
    }

    private ShareMyRideController(ValsarenSdk valsarenSDK) {
        this.valsarenSDK = valsarenSDK;
    }

    /**
     * Replaces any earlier instance and at once calls resetTracking, so a session left running on
     * the server is stopped.
     */
    public static void createInstance(ValsarenSdk valsarenSDK) {
        Instance = new ShareMyRideController(valsarenSDK);
        Instance.resetTracking();
    }

    public static ShareMyRideController getInstance() {
        return Instance;
    }

    public boolean isStarted() {
        return mainData.isStarted();
    }

    public void setIgnoreUpdating(boolean ignoreUpdating){
        this.ignoreUpdating = ignoreUpdating;
    }

    public boolean isIgnoreUpdating(){
        return ignoreUpdating;
    }

    public Observable<Integer> getStateBus(){
        // distinctUntilChanged drops repeats; e.g. two checks that both find a running session
        // emit STARTED_STATE once.
        return stateSubject.distinctUntilChanged();
    }

    public Single<TrackingData> startTracking(RoutePlan routePlan, final long endTime) {
        return startTracking(routePlan.toList(), endTime);
    }

    /**
     * Sends the duration as both duration and ETA, with an empty token. The token is checked
     * before it is saved, so an empty one fails the Single and keeps the old token. Only on
     * success are mainData replaced and STARTED_STATE published. Nothing is sent until the Single
     * is subscribed.
     */
    public Single<TrackingData> startTracking(final List<ValsarenControl.MapCoord> endLocations, final long endTime) {
        ignoreUpdating = false;
        mainData.getStartedState().setFutureValue(true);
        int durationInSeconds = (int) convertEndTimeToDurationInSeconds(endTime);
        return sendShareMyRideRequest(durationInSeconds, "", true, durationInSeconds, endLocations).
                doOnSuccess(CHECK_TOKEN_ACTION).
                doOnSuccess(SAVE_TOKEN_ACTION).
                map(TO_TRACKING_DATA_MAP).
                doOnSuccess(new Action1<TrackingData>() {
                    @Override
                    public void call(TrackingData trackingData) {
                        mainData = trackingData.clone();
                        notifyStateChanged(STARTED_STATE);
                    }
                });
    }

    /**
     * Sends a zero duration with the saved token. On success the local data and token are cleared
     * and FINISHED_STATE is published before mapping, so the returned data comes from the server's
     * reply.
     */
    public Single<TrackingData> stopTracking() {
        ignoreUpdating = false;
        mainData.getStartedState().setFutureValue(false);
        return sendShareMyRideRequest(0, token, true, 0, null).
                doOnSuccess(CHECK_TOKEN_ACTION).
                doOnSuccess(new Action1<ValsarenPrivateApi.ShareMyRideResponse>() {
                    @Override
                    public void call(ValsarenPrivateApi.ShareMyRideResponse shareMyRideResponse) {
                        mainData.clear();
                        token = null;
                        notifyStateChanged(FINISHED_STATE);
                    }
                }).
                map(TO_TRACKING_DATA_MAP);
    }

    /**
     * Queries the server and stops the session only if the reply shows one running; otherwise it
     * emits null. Errors are only logged.
     */
    public void resetTracking(){
        mainData.getStartedState().setFutureValue(false);
        checkTracking().flatMap(new Func1<TrackingData, Single<TrackingData>>() {
            @Override
            public Single<TrackingData> call(TrackingData trackingData) {
                if (trackingData.isStarted()){
                    return stopTracking();
                }
                return Single.just(null);
            }
        }).subscribe(ignoreObserver());
    }

    /**
     * Single.create builds and sends a fresh check for each subscriber and emits whether a session
     * is running.
     */
    public Single<Boolean> postIsStarted() {
        return Single.create(new Single.OnSubscribe<Boolean>() {
            @Override
            public void call(SingleSubscriber<? super Boolean> subscriber) {
                checkTracking().map(new Func1<TrackingData, Boolean>() {
                    @Override
                    public Boolean call(TrackingData trackingData) {
                        return trackingData.isStarted();
                    }
                }).subscribe(subscriber);
            }
        });
    }

    /**
     * Queries with an empty token and zero duration. The token is saved without the empty check,
     * and mainData and the published state follow the reply whether or not a session runs.
     */
    public Single<TrackingData> checkTracking() {
        return sendShareMyRideRequest(0, "", true, 0, null).
                doOnSuccess(SAVE_TOKEN_ACTION).
                map(TO_TRACKING_DATA_MAP).
                doOnSuccess(new Action1<TrackingData>() {
                    @Override
                    public void call(TrackingData data) {
                        mainData = data.clone();
                        notifyStateChanged(mainData.isStarted() ? STARTED_STATE : FINISHED_STATE);
                    }
                });
    }

    /**
     * Adapts the SDK callback to an Rx subscriber. The subscriber is replaced on each
     * subscription, so replies go to the latest attempt.
     */
    public class ShareMyRideListener extends ValsarenPrivateApi.ShareMyRideListener {

        public SingleSubscriber<? super ValsarenPrivateApi.ShareMyRideResponse> subscriber;

        public void setSubscriber(SingleSubscriber<? super ValsarenPrivateApi.ShareMyRideResponse> subscriber) {
            this.subscriber = subscriber;
        }

        @Override
        public void onResponse(ValsarenPrivateApi.ShareMyRideResponse shareMyRideResponse) {
            subscriber.onSuccess(shareMyRideResponse);
        }

        @Override
        public void onFailure(String s) {
            subscriber.onError(new RuntimeException(s));
        }
    }


    /**
     * Null end points become an empty array. One listener serves every subscription, including
     * retries, and is told to cancel on unsubscribe. retry resubscribes up to 3 more times, so one
     * call can send up to 4 requests. The error hook runs only after all of them fail.
     */
    private Single<ValsarenPrivateApi.ShareMyRideResponse> sendShareMyRideRequest(final int durationInSeconds, final String trackingToken, final boolean postResult, final int durationETAToSend, final List<ValsarenControl.MapCoord> endPoints) {
        List<ValsarenControl.MapCoord> ends = endPoints == null ? new ArrayList<ValsarenControl.MapCoord>() : endPoints;
        final ValsarenControl.MapCoord[] endPointsArray = new ValsarenControl.MapCoord[ends.size()];
        ends.toArray(endPointsArray);

        final ShareMyRideListener listener = new ShareMyRideListener();

        return Single.create(new Single.OnSubscribe<ValsarenPrivateApi.ShareMyRideResponse>() {
            @Override
            public void call(SingleSubscriber<? super ValsarenPrivateApi.ShareMyRideResponse> subscriber) {
                listener.setSubscriber(subscriber);
                // Exceptions thrown by the SDK call become errors, so retry can act on them.
                try {
                    valsarenSDK.getPrivateApi().shareMyRide(durationInSeconds, trackingToken, postResult, durationETAToSend, endPointsArray, listener);
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        }).doOnUnsubscribe(listener::cancelOperation).retry(REQUESTS_RETRY_COUNT).doOnError((t) -> mainData.getStartedState().resetUpdating());
    }

    /**
     * Compares durations from now, each floored at 300 s, rather than raw times. Example: current
     * end in 10 min gives 600 and new end in 11 min gives 660; the 60 s gap is under 120 s, so
     * nothing is sent. A new end in 13 min (780) would be sent.
     */
    public void updateEndTime(long endTimeInMillis){
        long durationInSeconds = convertEndTimeToDurationInSeconds(endTimeInMillis);
        long durationInSecondsCurrent = convertEndTimeToDurationInSeconds(mainData.getEndDate());
        if (isStarted() && Math.abs(durationInSeconds - durationInSecondsCurrent) >= TimeUnit.MILLISECONDS.toSeconds(MIN_DIFFERENCE_ARRIVAL_TIME_IN_MILLISECONDS) && !ignoreUpdating){
                mainData.mEndDate = endTimeInMillis;
                updateTracking();
        }
    }

    public void updateEndLocations(List<ValsarenControl.MapCoord> endLocations) {
        // Only a change in the number of locations counts; a list of the same size with other
        // points is ignored.
        if (isStarted() && endLocations.size() != mainData.mEndLocations.size() && !ignoreUpdating){
            mainData.mEndLocations = endLocations;
            updateTracking();
        }
    }

    /**
     * Re-sends a start with the current locations and end date, and only in EndLocations mode.
     */
    public void updateTracking(){
        if (mainData.getMode() == TrackingMode.EndLocations) {
            startTracking(mainData.getEndLocations(), mainData.getEndDate()).subscribe(ignoreObserver());
        }
    }

    public class TokenIsEmptyException extends RuntimeException {
        public TokenIsEmptyException() {
            super("Token is empty");
        }
    }

    /**
     * Seconds from now until the end time, at least 300; e.g. an end time 60 s away gives 300.
     */
    public static long convertEndTimeToDurationInSeconds(long endTimeInMillis) {
        return Math.max(TimeUnit.MILLISECONDS.toSeconds(endTimeInMillis - Calendar.getInstance().getTime().getTime()), MIN_END_TIME_IN_SECONDS);
    }

    public static long convertDurationInSecondsToEndTime(long durationInSeconds) {
        return Calendar.getInstance().getTime().getTime() + TimeUnit.SECONDS.toMillis(durationInSeconds);
    }

    /**
     * Uses the token from the last start or check reply.
     */
    public String generateUrl(){
        return String.format(SHARE_MY_RIDE_URL, token);
    }
}
