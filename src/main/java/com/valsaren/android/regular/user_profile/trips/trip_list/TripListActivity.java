/*
 * Lists the user's trips in a RecyclerView with swipe-to-refresh. A TripsLoadingHelper connects
 * the trips manager to the adapter and reports when loading and updating start and finish. Those
 * reports choose one of three screens, full-screen loading, empty or the list, and drive the
 * refresh spinner. Choosing a trip opens TripActivity for a result, using the item position as the
 * trip index.
 */
package com.valsaren.android.regular.user_profile.trips.trip_list;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valsaren.android.R;
import com.valsaren.android.regular.user_profile.profile.ProfBaseFragment;
import com.valsaren.android.regular.user_profile.trips.TripBaseActivity;
import com.valsaren.android.regular.user_profile.trips.trip.TripActivity;

import mivono.android.navigationsystem.userprofile.TripsManager;

import org.jetbrains.annotations.NotNull;

/**
 * Hosts a single TripListFragment.
 */
public class TripListActivity extends TripBaseActivity {

    @NotNull
    @Override
    protected Fragment onCreateFirstFragment(){
        return TripListFragment.newInstance();
    }


    public static class TripListFragment extends ProfBaseFragment implements SwipeRefreshLayout.OnRefreshListener,
            TripsLoadingHelper.OnTripsLoadingListener, TripListAdapter.OnItemSelectedListener {

        /**
         * Display states for updateMode. The mode field starts at 0, which is EMPTY_RESULT_MODE,
         * until a loading callback sets it.
         */
        private static final int EMPTY_RESULT_MODE = 0;
        private static final int RESULT_MODE = 1;
        private static final int FULL_LOADING_MODE = -1;

        private static final int TRIP_REQUEST_CODE = 2;

        @Nullable
        private TripsManager tripsManager;

        private TripListAdapter adapter;
        private TripsLoadingHelper loadingHelper;

        private RecyclerView tripsView;
        private SwipeRefreshLayout refreshLayout;
        private View fullLoadingLayout;
        private View emptyResultLayout;



        private int mode;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            // The helper is created only once per fragment instance, even if onCreate runs again.
            if (loadingHelper == null){
                loadingHelper = new TripsLoadingHelper();
            }

            tripsManager = getTripsManager();
            // The adapter and the helper both receive the manager even when it is null. Only the
            // updateTrips call below is guarded.
            adapter = new TripListAdapter(tripsManager);
            adapter.setOnItemSelectedListener(this);

            loadingHelper.onCreate(tripsManager, adapter);
            loadingHelper.setListener(this);

            if (tripsManager != null){
                // Each time the fragment is created it asks for fresh trips. Progress comes back
                // through the OnTripsLoadingListener callbacks.
                tripsManager.updateTrips();
            }
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            loadingHelper.onDestroy();
        }

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fragment_trip_list, container, false);

            tripsView = (RecyclerView) view.findViewById(R.id.list_view);
            refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_layout);
            fullLoadingLayout = view.findViewById(R.id.full_loading_layout);
            emptyResultLayout = view.findViewById(R.id.empty_result_layout);

            refreshLayout.setOnRefreshListener(this);

            // Spacing comes from a dimension resource. With the linear layout manager below, every
            // row gets left, right and bottom spacing, and the first row also gets top spacing.
            tripsView.addItemDecoration(new SpaceItemDecoration(getResources().getDimensionPixelOffset(R.dimen.spacing_normal)));
            // The helper owns the list setup. It is released in onDestroyView, matching this call.
            loadingHelper.onCreateView(tripsView, new LinearLayoutManager(getActivity()));

            ((TripBaseActivity) getActivity()).initToolbar((Toolbar) view.findViewById(R.id.toolbar));

            return view;
        }

        @Override
        protected String getTitle() {
            return getString(R.string.TripsDialog_YourTrips);
        }

        @Override
        public void onDestroyView() {
            super.onDestroyView();
            loadingHelper.onDestroyView();
        }

        @Override
        public void onResume() {
            super.onResume();
            loadingHelper.onResume();
            // Applies any mode set while the fragment was not resumed, because updateMode ignores
            // changes until then.
            updateMode();
        }


        @Override
        public void onPause() {
            super.onPause();
            loadingHelper.onPause();
        }

        @Override
        public void onStart() {
            super.onStart();
            // Redraws every row whenever the fragment starts, so changes made while it was stopped
            // are shown.
            adapter.notifyDataSetChanged();
        }

        private void setMode(int mode) {
            this.mode = mode;
            updateMode();
        }

        private void updateMode() {
            // Before resume, only the stored mode changes. The layouts are left alone until
            // onResume calls this again.
            if (!isResumed()) return;

            switch (mode){
                case FULL_LOADING_MODE:
                    fullLoadingLayout.setVisibility(View.VISIBLE);
                    emptyResultLayout.setVisibility(View.GONE);
                    adapter.setLoadingEnabled(false);
                    break;

                case EMPTY_RESULT_MODE:
                    fullLoadingLayout.setVisibility(View.GONE);
                    emptyResultLayout.setVisibility(View.VISIBLE);
                    adapter.setLoadingEnabled(false);
                    break;

                case RESULT_MODE:
                    fullLoadingLayout.setVisibility(View.GONE);
                    emptyResultLayout.setVisibility(View.GONE);
                    // Loading in the adapter is enabled only when the list itself is shown.
                    adapter.setLoadingEnabled(true);
                    break;

            }

        }

        @Override
        public void onRefresh() {
            if (tripsManager != null){
                tripsManager.updateTrips();
            }
        }

        @Override
        public void onLoadingStarted() {
            // The full-screen loader is used only when no trips are loaded yet. Otherwise the
            // current list stays visible during the load.
            if (tripsManager != null && tripsManager.getLoadedTripCount() == 0){
                setMode(FULL_LOADING_MODE);
            }

            // Posted to the layout's message queue. It clears any spinner and blocks swipe-refresh
            // while the load runs.
            refreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.setRefreshing(false);
                    refreshLayout.setEnabled(false);
                }
            });
        }

        @Override
        public void onLoadingFinished() {
            if (tripsManager != null && tripsManager.getLoadedTripCount() == 0){
                setMode(EMPTY_RESULT_MODE);
            } else {
                setMode(RESULT_MODE);
            }

            refreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    // Swipe-to-refresh works again only after loading finishes.
                    refreshLayout.setEnabled(true);
                }
            });
        }

        @Override
        public void onUpdatingStarted() {
            refreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.setRefreshing(true);
                }
            });
        }

        @Override
        public void onUpdatingFinished() {
            refreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.setRefreshing(false);
                }
            });

            // Uses the same rule as onLoadingFinished: no loaded trips means the empty screen, any
            // trips means the list.
            if (tripsManager != null && tripsManager.getLoadedTripCount() == 0){
                setMode(EMPTY_RESULT_MODE);
            } else {
                setMode(RESULT_MODE);
            }
        }


        public static TripListFragment newInstance(){
            return new TripListFragment();
        }

        @Override
        public void onItemSelected(int position) {
            // The adapter position is passed straight through as the trip index that TripActivity
            // looks up in the manager.
            startActivityForResult(TripActivity.createIntent(getActivity(), position), TRIP_REQUEST_CODE);
        }
    }


    public static void start(Context context){
        context.startActivity(createIntent(context));
    }

    public static Intent createIntent(Context context){
        return new Intent(context, TripListActivity.class);
    }



}
