package com.valsaren.android.in_car.share_my_ride;

import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.rentanex.android.navmiiviews.controllers.main_menu.ActionBarController;
import com.rentanex.android.navmiiviews.fragments.in_car.InCarBaseMenuFragment;
import com.valsaren.android.R;
import com.valsaren.android.base.common.logs.LOG;
import com.valsaren.android.base.hud.HudFragment;
import com.valsaren.android.base.hud.controllers.HudData;
import com.valsaren.android.base.map.route.routing.Route;
import com.valsaren.android.base.map.route.routing.RoutingHelper;
import com.valsaren.android.base.share_my_ride.ShareMyRideController;
import com.valsaren.android.databinding.FragmentInCarShareMyRideBinding;

import java.util.List;

import rx.Single;
import rx.SingleSubscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * The in-car share-my-ride page: the arrival time and distance from the HUD data, a share button
 * that starts sharing and has the HUD pick the contacts to text the link to, and a cancel button
 * that stops sharing. A request in flight shows the progress child of the page.
 */
public class InCarShareMyRideFragment extends InCarBaseMenuFragment implements View.OnClickListener {

    public static final String TAG = InCarShareMyRideFragment.class.getSimpleName();

    /**
     * Child indices of main_layout.
     */
    private static final int PROGRESS_MODE = 0;
    private static final int INFO_MODE = 1;

    private HudData hudData;
    private FragmentInCarShareMyRideBinding binding;
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    public static InCarShareMyRideFragment newInstance(HudData hudData) {
        InCarShareMyRideFragment fragment = new InCarShareMyRideFragment();
        fragment.hudData = hudData;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentInCarShareMyRideBinding.bind(super.onCreateView(inflater, container, savedInstanceState));
        binding.setHudData(hudData);
        binding.shareButton.setOnClickListener(this);
        binding.cancelButton.setOnClickListener(this);
        // The server is asked whether the ride is shared before the page offers anything.
        request(ShareMyRideController.getInstance().postIsStarted(), 0, null);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        subscriptions.clear();
        binding = null;
    }

    /**
     * Closes the page once the route is gone; else shows the share button, and the cancel button
     * while the ride is shared.
     */
    public void updateViewsState() {
        if (binding == null) {
            return;
        }
        if (isResumed() && !getValsarenControl().isRouteCreated()) {
            closeCurrentFragment();
            return;
        }
        boolean started = ShareMyRideController.getInstance().isStarted();
        binding.mainLayout.setDisplayedChild(INFO_MODE);
        binding.shareButtonText.setText(started ? R.string.InCar_ShareMyRide_ShareAgain : R.string.InCar_ShareMyRide_Share);
        binding.cancelButton.setVisibility(started ? View.VISIBLE : View.GONE);
    }

    /**
     * Texts the link with the arrival time to the numbers picked.
     */
    public void shareViaSms(List<String> phoneNumbers) {
        if (phoneNumbers == null || phoneNumbers.isEmpty()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + TextUtils.join(";", phoneNumbers)));
        intent.putExtra("sms_body", getString(R.string.ShareMyRide_SharingMessageWithEta, hudData.getArrivalTime(),
                ShareMyRideController.getInstance().generateUrl(), getString(R.string.app_label)));
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        ShareMyRideController controller = ShareMyRideController.getInstance();
        switch (v.getId()) {
            case R.id.share_button:
                // A shared ride is offered again without a new start.
                if (controller.isStarted()) {
                    showContactSelection();
                    return;
                }
                Route route = RoutingHelper.getInstance().getRoute();
                if (route != null) {
                    request(controller.startTracking(route.plan(), hudData.getArrivalTimeValue()),
                            R.string.ShareMyRide_StartError, this::showContactSelection);
                }
                break;
            case R.id.cancel_button:
                request(controller.stopTracking(), R.string.ShareMyRide_StopError, null);
                break;
        }
    }

    /**
     * Shows the progress while the request runs, then the page's state; an error shows its message
     * when it has one.
     */
    private void request(Single<?> single, @StringRes final int errorMessage, final Runnable onSuccess) {
        binding.mainLayout.setDisplayedChild(PROGRESS_MODE);
        subscriptions.add(single.observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleSubscriber<Object>() {
            @Override
            public void onSuccess(Object value) {
                updateViewsState();
                if (onSuccess != null) {
                    onSuccess.run();
                }
            }

            @Override
            public void onError(Throwable error) {
                LOG.E(ShareMyRideController.TAG, error.getMessage());
                if (errorMessage != 0) {
                    Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_SHORT).show();
                }
                updateViewsState();
            }
        }));
    }

    /**
     * The HUD the page was opened from picks the contacts.
     */
    private void showContactSelection() {
        Fragment hud = getActivity().getFragmentManager().findFragmentById(R.id.hud_container);
        if (hud instanceof HudFragment) {
            ((HudFragment) hud).onShareMyRideShowContactSelection();
        }
    }

    @Override
    public ActionBarController.ActionBarModes getMode() {
        return ActionBarController.ActionBarModes.TITLE_CLOSE;
    }

    @Override
    protected void onActionBarCreated(ActionBarController actionBarController) {
        super.onActionBarCreated(actionBarController);
        actionBarController.setTitle(getString(R.string.MainMenu_ShareMyRide));
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_in_car_share_my_ride;
    }

    @Override
    protected String getFragmentBaseTag() {
        return TAG;
    }
}
