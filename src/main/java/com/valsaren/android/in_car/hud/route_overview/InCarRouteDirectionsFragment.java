/*
 * Lists the turn-by-turn directions of the current route in an in-car menu list. The adapter is
 * seeded with the navigation manager's direction list when it is created. While the view exists,
 * two navigation streams keep it current. Direction-list updates are applied to the adapter as
 * they arrive. When the destination is reached, the adapter rebuilds its list from the manager's
 * current directions. Both subscriptions are released in onDestroyView, and a recreated view
 * subscribes again.
 */
package com.valsaren.android.in_car.hud.route_overview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rentanex.android.navmiiviews.controllers.main_menu.ActionBarController;
import com.rentanex.android.navmiiviews.fragments.in_car.InCarMenuListFragment;
import com.rentanex.android.navmiiviews.fragments.in_car.settings.PreferenceItemAnimator;
import com.rentanex.android.navmiiviews.fragments.in_car.settings.adapter.DividerDecoration;
import com.valsaren.android.R;
import com.valsaren.android.base.map.route.navigation.INavigationManager;
import com.valsaren.android.base.map.route.navigation.NavigationManager;
import com.valsaren.android.base.map.route.routing.IRoutingHelper;
import com.valsaren.android.base.map.route.routing.RoutingHelper;
import com.valsaren.android.in_car.hud.route_overview.adapter.DirectionsPageAdapter;

import navmiisdk.ValsarenControl;

import org.jetbrains.annotations.NotNull;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class InCarRouteDirectionsFragment extends InCarMenuListFragment<DirectionsPageAdapter, ValsarenControl.DirectionList> {

    public static final String TAG = "InCarRouteDirectionsFragment";

    @NotNull
    public static InCarRouteDirectionsFragment newInstance() {
        return new InCarRouteDirectionsFragment();
    }

    /**
     * Holds both stream subscriptions. clear() unsubscribes them but leaves the composite usable,
     * so the next onCreateView can add new subscriptions to the same instance.
     */
    private CompositeSubscription subscription = new CompositeSubscription();

    public InCarRouteDirectionsFragment() {
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = super.onCreateView(inflater, container, savedInstanceState);

        final InCarRouteDirectionsFragment self  = this;
        // Work is subscribed on the io scheduler and observed on the main thread, so adapter
        // updates always happen on the UI thread.
        subscription.add(getNavigationManager()
                .directionListUpdatedStream()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(list -> self.getAdapter().updateDirectionList(list))
                .subscribe());

        subscription.add(getNavigationManager()
                .finishLocationReachedStream()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(isDestinationReached -> {
                    if (isDestinationReached) {
                        // On arrival the list is rebuilt from the manager's current directions
                        // rather than from an emitted list. A false emission is ignored.
                        self.getAdapter().recreateDirectionList(getNavigationManager().getDirectionList());
                    }
                }).subscribe());

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Adds item dividers and the settings-style item animator to the list after the base class
        // has handled the created view.
        mListView.addItemDecoration(new DividerDecoration(getActivity(), R.drawable.in_car_list_item_divider));
        mListView.setItemAnimator(new PreferenceItemAnimator());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops both streams once the view is gone so they no longer update the adapter.
        subscription.clear();
    }

    @Override
    public String getFragmentBaseTag() {
        return TAG;
    }

    @Override
    protected String getPlaceholderText() {
        return null;
    }

    @Override
    public DirectionsPageAdapter onCreateAdapter() {
        // The adapter starts with the list current at creation time; later changes come only from
        // the subscribed streams.
        return new DirectionsPageAdapter(getNavigationManager().getDirectionList());
    }

    @Override
    public void onDisplayItemList(ValsarenControl.DirectionList directionList) {
    }

    @Override
    public void onActionBarCreated(ActionBarController controller) {
        super.onActionBarCreated(controller);
        controller.setTitle(getActivity().getResources().getString(R.string.MainMenu_Directions));
    }

    @Override
    public ActionBarController.ActionBarModes getMode() {
        return ActionBarController.ActionBarModes.TITLE_CLOSE;
    }

    @NotNull
    private static IRoutingHelper getRoutingHelper() {
        return RoutingHelper.getInstance();
    }

    @NotNull
    private static INavigationManager getNavigationManager() {
        // Resolved on every call from the routing helper singleton instead of being stored in a
        // field.
        return NavigationManager.getInstance(getRoutingHelper());
    }
}
