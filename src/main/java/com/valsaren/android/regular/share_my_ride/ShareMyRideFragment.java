/*
 * Screen for sharing the current ride: it shows time to destination, arrival time and route
 * progress, and starts or stops tracking. On first creation it asks ShareMyRideController whether
 * tracking is running, showing a loading dialog until the answer comes. While resumed it listens
 * for HUD navigation updates to refresh the figures. The view state follows the controller: while
 * tracking, the cancel mode and the share URL show, otherwise the text mode and an empty link.
 * Start, stop and status requests are held in one CompositeSubscription, cleared in onDestroy.
 * Errors either close the screen through the activity's requestFinish or show a toast.
 */
package com.valsaren.android.regular.share_my_ride;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewAnimator;

import com.rentanex.android.navmiiviews.controllers.utils.ViewUtils;
import com.rentanex.android.navmiiviews.views.ValsarenSdk;
import com.rentanex.android.navmiiviews.views.SdkHolder;
import com.valsaren.android.ValsarenApplication;
import com.valsaren.android.R;
import com.valsaren.android.base.common.BindingAdapters;
import com.valsaren.android.base.common.LifecycleUtils;
import com.valsaren.android.base.common.logs.LOG;
import com.valsaren.android.base.hud.controllers.HudController;
import com.valsaren.android.base.hud.controllers.HudDataConverter;
import com.valsaren.android.base.map.route.routing.Route;
import com.valsaren.android.base.map.route.routing.RoutingHelper;
import com.valsaren.android.base.share_my_ride.ShareMyRideController;
import com.valsaren.android.base.share_my_ride.TrackingData;
import com.valsaren.android.base.user_profile.ProfileManager;
import com.valsaren.android.base.user_profile.UserProfileUtils;
import com.valsaren.android.regular.share_my_ride.progress.ShareMyRideProgressView;

import mivono.android.navigationsystem.userprofile.UserProfile;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import navmiisdk.ValsarenControl;

import org.jetbrains.annotations.NotNull;

import rx.SingleSubscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public class ShareMyRideFragment extends Fragment implements View.OnClickListener, ValsarenControl.HudEventsListener {
    /**
     * Child indexes in infoModeSwitcher: 0 shows the cancel-button mode used while tracking, 1 the
     * text mode used otherwise.
     */
    private static final int CANCEL_BUTTON_INFO_MODE = 0;
    private static final int TEXT_INFO_MODE = 1;

    private int timeToDestination = 0;
    private TextView timeToDestinationView;
    private TextView arrivalTimeView;
    private ViewAnimator infoModeSwitcher;
    /**
     * Arrival time in epoch milliseconds, since DateFormat.format treats a boxed Long that way;
     * refreshed by each navigation update.
     */
    private long arrivalTime;
    private TextView linkView;
    private ShareMyRideProgressView progressView;

    private CompositeSubscription mSubscriptions = new CompositeSubscription();
    /**
     * One loading dialog per fragment instance, shown and dismissed by every request below.
     */
    private ShareMyRideLoadingDialog loader = ShareMyRideLoadingDialog.newInstance();

    /**
     * 24-hour clock with US-locale digits in the default time zone; for example, an arrival at a
     * quarter past two in the afternoon shows as 14:15.
     */
    private final DateFormat arrivalTimeFormatter = new SimpleDateFormat("HH:mm", Locale.US);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The retained instance keeps the subscriptions and loader across activity recreation.
        setRetainInstance(true);

        // While LifecycleUtils reports a restart, the loader and status request are skipped.
        if (isRestarting()) return;

        showLoader();

        Subscription postIsStartedSubscription = ShareMyRideController.getInstance().postIsStarted()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleSubscriber<Boolean>() {
                    @Override
                    public void onSuccess(Boolean isStarted) {
                        // Views are refreshed, and the loader hidden, only once the controller
                        // knows whether tracking is running.
                        updateViewsState();
                        hideLoader();
                    }

                    @Override
                    public void onError(Throwable error) {
                        LOG.E(ShareMyRideController.TAG, error.getMessage());
                        // A failed status request closes the screen; in test mode requestFinish
                        // ignores this.
                        finish();
                    }
                });
        mSubscriptions.add(postIsStartedSubscription);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unsubscribes any pending start, stop or status request so none calls back into the
        // destroyed fragment.
        mSubscriptions.clear();
        // Hands the fragment to the application's reference watcher after destruction.
        ValsarenApplication.getRefWatcher(getActivity()).watch(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_share_my_ride, container, false);
        arrivalTimeView = (TextView) root.findViewById(R.id.arrival_time);
        timeToDestinationView = (TextView) root.findViewById(R.id.time_to_destination);
        infoModeSwitcher = (ViewAnimator) root.findViewById(R.id.info_mode_switcher);
        linkView = (TextView) root.findViewById(R.id.link_view);

        progressView = (ShareMyRideProgressView) root.findViewById(R.id.progress_view);
        // The progress line uses the same colour as the route line in the SDK settings.
        progressView.setProgressLineColor(ValsarenControl.getSettings().getRouteLineColour());

        linkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copyToBuffer();
            }
        });

        Button shareBtn = (Button) root.findViewById(R.id.share_button);
        shareBtn.setOnClickListener(this);

        Button cancelBtn = (Button) root.findViewById(R.id.cancel_button);
        cancelBtn.setOnClickListener(this);

        UserProfile userProfile = ProfileManager.getInstance().getUserProfile();
        // Without a user profile the progress view keeps its default pin image.
        if (userProfile == null) {
            return root;
        }

        Drawable drawable = UserProfileUtils.getAvatar(getActivity(), userProfile);
        if (drawable != null) {
            progressView.setPinImage(drawable);
        }
        return root;
    }

    private void showLoader() {
        loader.show(getActivity().getFragmentManager(), "ShareMyRideLoadingDialog");
    }

    private void hideLoader() {
        loader.dismiss();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isRestarting()) return;

        // The HUD listener is registered here and removed in onPause. Both are skipped on restart,
        // so they stay paired.
        getValsarenControl().addHudEventsListener(this);
        // Refreshes the figures at once instead of waiting for the next navigation update.
        notifyDataUpdated();
        updateViewsState();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (isRestarting()) return;

        getValsarenControl().removeHudEventsListener(this);
    }

    public boolean isRestarting() {
        return LifecycleUtils.isRestarting(getActivity());
    }

    private void notifyDataUpdated() {
        ValsarenControl.NavigationInfo state = getNavigationInfo();

        // Seconds to destination; the same value feeds both the time-span text and the arrival
        // time.
        timeToDestination = state.getTimeToDestinationInSeconds();
        String timeToDestinationText = HudDataConverter.toStringTimeSpan(getActivity(),
                timeToDestination, 2);

        BindingAdapters.setTextWithSmallChar(timeToDestinationView, timeToDestinationText);

        arrivalTime = HudController.calculateRouteTime(timeToDestination);
        arrivalTimeView.setText(arrivalTimeFormatter.format(arrivalTime));

        // Progress comes from the remaining and the passed distance, both in metres.
        float progress = HudController.calculateProgress(
                state.getDistanceToDestinationInMeters(),
                state.getPassedDistanceInMeters());
        progressView.setProgress(progress);
    }

    private void finish() {
        ((ShareMyRideActivity) getActivity()).requestFinish();
    }

    private void updateViewsState() {
        // Without a route the screen closes, but only while resumed; a callback arriving before
        // onResume just updates the views.
        if (isResumed() && !(getValsarenControl().isRouteCreated())) {
            finish();
            return;
        }

        if (ShareMyRideController.getInstance().isStarted()) {
            infoModeSwitcher.setDisplayedChild(CANCEL_BUTTON_INFO_MODE);
            String url = ShareMyRideController.getInstance().generateUrl();
            linkView.setText(url);
        } else {
            infoModeSwitcher.setDisplayedChild(TEXT_INFO_MODE);
            linkView.setText("");
        }
    }

    private ValsarenControl getValsarenControl() {
        // The host activity must implement SdkHolder, otherwise the cast throws.
        return ((SdkHolder) getActivity()).getValsarenControl();
    }

    private ValsarenSdk getValsarenSDK() {
        return ((SdkHolder) getActivity()).getValsarenSdk();
    }

    private ValsarenControl.NavigationInfo getNavigationInfo() {
        return getValsarenControl().getNavigationInfo();
    }

    private String getSharingMessage() {
        // Uses the arrival time from the last navigation update, not a freshly computed one.
        String arrivalTimeStr = arrivalTimeFormatter.format(arrivalTime);
        String url = ShareMyRideController.getInstance().generateUrl();
        // The message arguments are the arrival time, the share URL and the app label, in that
        // order.
        return getString(R.string.ShareMyRide_SharingMessageWithEta, arrivalTimeStr, url, getString(R.string.app_label));
    }

    private @NotNull
    List<ValsarenControl.MapCoord> getEndPoints() {
        Route route = RoutingHelper.getInstance().getRoute();
        // With no route, returns an empty list instead of null, as the NotNull annotation
        // requires.
        if (route == null) return Collections.emptyList();
        return route.plan().toList();
    }

    // -- HudEventsListener --------------------------

    @Override
    public void onCountryIso3CodeChanged(String isoCode) {
    }

    @Override
    public void onIsSecondaryDisplayConnectedChanged(boolean isConnected) {
    }

    @Override
    public void onIsGpsEnabledChanged(boolean isEnabled) {
    }

    @Override
    public void onNavigationInfoUpdated() {
        // The only HUD event this screen reacts to; it refreshes time, arrival and progress.
        notifyDataUpdated();
    }

    @Override
    public void onIsNightModeChanged(boolean isNight) {
    }

    @Override
    public void onIsReroutingChanged(boolean isRerouting) {
    }

    @Override
    public void onShouldDrawTrafficOnMapChanged(boolean shouldDraw) {
    }

    // -- Helpers -----------------------------------

    private void copyToBuffer() {
        String label = getString(R.string.ShareMyRide_ShareLink);
        String link = ShareMyRideController.getInstance().generateUrl();
        // Copies the current share URL, labelled with the share-link string, to the clipboard,
        // then confirms with a toast.
        ViewUtils.copyToBuffer(getActivity(), label, link);
        Toast.makeText(getActivity(),
                R.string.InCar_ShareMyRide_CopiedToClipboard,
                Toast.LENGTH_SHORT).show();
    }

    private void openShareDialog() {
        // Plain-text send intent with subject and message, started directly without a chooser.
        Intent intent = new Intent(Intent.ACTION_SEND);
        String subject = getString(R.string.ShareMyRide_MailSubject_new, getString(R.string.app_label));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);

        String message = getSharingMessage();
        intent.putExtra(Intent.EXTRA_TEXT, message);

        intent.setType("text/plain");

        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_button:
                // Stopping keeps the screen open: success switches the views back to text mode,
                // and failure shows a toast; both hide the loader.
                showLoader();
                Subscription subscription = ShareMyRideController.getInstance()
                        .stopTracking()
                        .subscribe(new SingleSubscriber<TrackingData>() {
                            @Override
                            public void onSuccess(TrackingData info) {
                                updateViewsState();
                                hideLoader();
                            }

                            @Override
                            public void onError(Throwable error) {
                                LOG.E(ShareMyRideController.TAG, error.getMessage());
                                Toast.makeText(getActivity(), R.string.ShareMyRide_StopError, Toast.LENGTH_SHORT).show();
                                hideLoader();
                            }
                        });
                mSubscriptions.add(subscription);
                break;

            case R.id.share_button: {
                // While tracking, Share just resends the existing link; no new tracking session is
                // started.
                if (ShareMyRideController.getInstance().isStarted()) {
                    openShareDialog();
                    return;
                }

                // The ETA sent to the server is the arrival time as of the last navigation update.
                final long eta = arrivalTime;

                Route route = RoutingHelper.getInstance().getRoute();
                // Without a route, nothing happens and no loader is shown.
                if (route == null) return;

                showLoader();

                Subscription startSubscription = ShareMyRideController
                        .getInstance()
                        .startTracking(route.plan(), eta)
                        .subscribe(new SingleSubscriber<TrackingData>() {
                            @Override
                            public void onSuccess(TrackingData info) {
                                updateViewsState();
                                hideLoader();
                                // After a successful start the views switch to tracking mode
                                // before the share dialog opens, so the link view already shows
                                // the URL.
                                openShareDialog();
                            }

                            @Override
                            public void onError(Throwable error) {
                                LOG.E(ShareMyRideController.TAG, error.getMessage());
                                Toast.makeText(getActivity(), R.string.ShareMyRide_StartError, Toast.LENGTH_SHORT).show();
                                hideLoader();
                            }
                        });
                mSubscriptions.add(startSubscription);
                break;
            }
        }
    }

    public static ShareMyRideFragment newInstance() {
        // Builds the fragment without an arguments bundle; all state comes from singletons and the
        // host activity.
        return new ShareMyRideFragment();
    }

}
