/*
 * Shows the details of one trip, picked by its index in the trips manager, and lets the user
 * delete it. The activity builds a TripFragment from the index carried in its intent. In onCreate
 * the fragment takes the trip from the manager and registers as a trips listener. onCreateView
 * binds the views and fills them once through updateData. A delete from the menu asks the manager
 * to remove the trip. When onTripsRemoved reports a range that covers this index, the fragment
 * sets RESULT_ITEM_DELETED with the index and closes the activity.
 */
package com.valsaren.android.regular.user_profile.trips.trip;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsaren.android.R;
import com.valsaren.android.base.common.BindingAdapters;
import com.valsaren.android.base.common.poi.PoiItemHelper;
import com.valsaren.android.base.hud.controllers.HudDataConverter;
import com.valsaren.android.base.user_profile.UserProfileUtils;
import com.valsaren.android.regular.user_profile.ProfileProgressHelper;
import com.valsaren.android.regular.user_profile.ScoreDetailHelper;
import com.valsaren.android.regular.user_profile.profile.ProfBaseFragment;
import com.valsaren.android.regular.user_profile.trips.TripBaseActivity;

import mivono.android.navigationsystem.userprofile.TripInfo;
import mivono.android.navigationsystem.userprofile.TripsListener;
import mivono.android.navigationsystem.userprofile.TripsManager;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import navmiisdk.ValsarenControl;

import org.jetbrains.annotations.NotNull;

/**
 * Hosts a single TripFragment, built from the trip index passed by createIntent.
 */
public class TripActivity extends TripBaseActivity {
    /**
     * Key used in three places: the intent extra, the fragment argument and the extra on the
     * deletion result.
     */
    public static final String TRIP_INDEX_EXTRA = "tripIndex";
    /**
     * Result code set by onTripsRemoved. Its intent carries the deleted index under
     * TRIP_INDEX_EXTRA.
     */
    public static int RESULT_ITEM_DELETED = RESULT_FIRST_USER;

    @NotNull
    @Override
    protected Fragment onCreateFirstFragment(){
        // Passes -1 when the intent has no index extra.
        return TripFragment.newInstance(getIntent().getIntExtra(TRIP_INDEX_EXTRA, -1));
    }


    public static class TripFragment extends ProfBaseFragment implements TripsListener {
        /**
         * The static formatters are built once, with the default locale in force when the class
         * loads.
         */
        private static final DateFormat DATE_FORMATTER = SimpleDateFormat.getDateInstance(DateFormat.MEDIUM);
        private static final DateFormat TIME_FORMATTER = SimpleDateFormat.getTimeInstance(DateFormat.SHORT, Locale.getDefault());
        /**
         * One holder shared by every fill. Each fillDisplayedInfo call overwrites it, so its
         * fields must be read before the next fill.
         */
        private static final PoiItemHelper.DisplayedInfo INFO = new PoiItemHelper.DisplayedInfo();


        private TextView dateView;
        private TextView durationView;
        private TextView distanceView;
        private TextView topSpeedView;
        private TextView aveSpeedView;


        private TextView locAAddress;
        private TextView locATitle;
        private TextView locADate;

        private TextView locBAddress;
        private TextView locBTitle;
        private TextView locBDate;

        private TextView scoreView;
        private View driverScoreLayout;
        private ImageView analyzingIcon;
        private ProfileProgressHelper profileProgressHelper;
        private ScoreDetailHelper scoreDetailsHelper;


        /**
         * Stays -1 unless onCreate finds a trips manager and reads the argument.
         */
        private int tripIndex = -1;
        /**
         * Stays null when there is no manager or the index is past the loaded trips. updateData
         * then leaves every view untouched.
         */
        TripInfo trip;

        /**
         * May be null, so every use is guarded.
         */
        @Nullable
        private TripsManager tripsManager;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setHasOptionsMenu(true);

            tripsManager = getTripsManager();
            if (tripsManager != null){
                tripIndex = getArguments().getInt(TRIP_INDEX_EXTRA);

                // Only trips already loaded can be shown. For example, with 5 trips loaded, index
                // 4 is fetched but index 5 leaves trip null.
                if (tripIndex < tripsManager.getLoadedTripCount()){
                    trip = tripsManager.getTrip(tripIndex);
                    tripsManager.loadAdditionalTripData(tripIndex);
                }

                // Registered even when the trip was not found, so removals are still reported.
                // onDestroy undoes this.
                tripsManager.addListener(this);
            }
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            if (tripsManager != null){
                // Pairs with the addListener call in onCreate, so the manager stops calling back
                // into a destroyed fragment.
                tripsManager.removeListener(this);
            }
        }

        @Override
        public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
            inflater.inflate(R.menu.menu_trip, menu);
            super.onCreateOptionsMenu(menu, inflater);
        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            // Deletion is asynchronous. The loading dialog stays up until onTripsRemoved confirms
            // the trip is gone and closes the screen.
            if (item.getItemId() == R.id.delete) {
                showLoadingDialog();

                if (tripsManager != null){
                    tripsManager.deleteTrip(tripIndex);
                }
            }
            return super.onOptionsItemSelected(item);
        }

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fragment_trip, container, false);

            // All views must be bound before updateData runs, because it writes into them
            // directly.
            scoreView = (TextView) view.findViewById(R.id.score_value);
            dateView = (TextView) view.findViewById(R.id.date);
            distanceView = (TextView) view.findViewById(R.id.distance_value);
            durationView = (TextView) view.findViewById(R.id.duration_value);
            topSpeedView = (TextView) view.findViewById(R.id.top_speed_value);
            aveSpeedView = (TextView) view.findViewById(R.id.ave_speed_value);

            locAAddress = (TextView) view.findViewById(R.id.location_a_address);
            locATitle = (TextView) view.findViewById(R.id.location_a_title);
            locADate = (TextView) view.findViewById(R.id.location_a_date);

            locBAddress = (TextView) view.findViewById(R.id.location_b_address);
            locBTitle = (TextView) view.findViewById(R.id.location_b_title);
            locBDate = (TextView) view.findViewById(R.id.location_b_date);

            driverScoreLayout = view.findViewById(R.id.driver_score_layout);
            analyzingIcon = (ImageView) view.findViewById(R.id.analyzing);


            // Both helpers work on the inflated view, so they are created per view, not per
            // fragment.
            scoreDetailsHelper = new ScoreDetailHelper(view);
            profileProgressHelper = new ProfileProgressHelper(view);

            // The view is filled once here. Of the listener callbacks, only the removal callback
            // does anything, so nothing else refreshes it.
            updateData();


            ((TripBaseActivity) getActivity()).initToolbar((Toolbar) view.findViewById(R.id.toolbar));

            return view;
        }

        @Override
        protected String getTitle() {
            return getString(R.string.TripOverview_TripOverview);
        }

        /**
         * getDuration is in milliseconds. It is divided by 1000 for the time span text and added
         * as-is to the start time. For example, 5400000 ms is 5400 s of duration and an end time
         * 1.5 h after the start.
         */
        private void updateData() {
            if (trip == null) return;
            String duration = HudDataConverter.toStringTimeSpan(getActivity(), trip.getDuration() / 1000, 2);
            String distance = HudDataConverter.toStringDistance((float) trip.getDistance(), getActivity());
            String topSpeed = HudDataConverter.toStringSpeed((float)trip.getMaxSpeed(), getActivity());
            String aveSpeed = HudDataConverter.toStringSpeed((float) trip.getAverageSpeed(), getActivity());

            // The score is applied first. It decides whether the score block or the analyzing icon
            // is visible.
            setScore(trip.getScore());
            dateView.setText(DATE_FORMATTER.format(trip.getStartDate()));
            BindingAdapters.setTextWithSmallChar(durationView, duration);
            BindingAdapters.setTextWithSmallChar(distanceView, distance);
            BindingAdapters.setTextWithSmallChar(topSpeedView, topSpeed);
            BindingAdapters.setTextWithSmallChar(aveSpeedView, aveSpeed);

            scoreDetailsHelper.fillScoreDetails(trip.getEventsStatistics());

            ValsarenControl.MapCoord start = trip.getStartLocation();
            ValsarenControl.MapCoord end = trip.getEndLocation();

            dateView.setText(DATE_FORMATTER.format(trip.getStartDate()));

            PoiItemHelper.fillDisplayedInfo(getActivity(), start, trip.getStartAddress(), INFO);
            locATitle.setText(INFO.name);
            locAAddress.setText(INFO.description);

            // TextUtils.isEmpty is true for both null and "", so the address row is hidden when
            // the lookup gave no description.
            locAAddress.setVisibility(TextUtils.isEmpty(INFO.description) ? View.GONE : View.VISIBLE);
            Date startDate = trip.getStartDate();
            locADate.setText(TIME_FORMATTER.format(startDate));

            PoiItemHelper.fillDisplayedInfo(getActivity(), end, trip.getEndAddress(), INFO);
            locBTitle.setText(INFO.name);
            locBAddress.setText(INFO.description);
            locBAddress.setVisibility(TextUtils.isEmpty(INFO.description) ? View.GONE : View.VISIBLE);
            // The arrival time is not stored on the trip. It is derived as start time plus
            // duration in milliseconds.
            Date endDate = new Date(startDate.getTime() + trip.getDuration());
            locBDate.setText(TIME_FORMATTER.format(endDate));
        }


        /**
         * The raw score is turned into a display score. A negative result means the trip is still
         * being analyzed: the icon shows and the score layout hides. Otherwise a display score of
         * 72.6 shows as "73" and sets progress to 0.726.
         */
        private void setScore(double score){
            float uiScore = UserProfileUtils.calculateScore(score);
            scoreView.setText(String.valueOf(Math.round(uiScore)));

            analyzingIcon.setVisibility(uiScore < 0 ? View.VISIBLE : View.GONE);
            driverScoreLayout.setVisibility(uiScore < 0 ? View.GONE : View.VISIBLE);

            profileProgressHelper.setProgress(uiScore / 100);
        }


        /**
         * The index goes into the fragment arguments rather than a field, because the framework
         * restores arguments when it re-creates the fragment.
         */
        public static TripFragment newInstance(int tripIndex){
            Bundle arguments = new Bundle();
            arguments.putInt(TRIP_INDEX_EXTRA, tripIndex);
            TripFragment tripFragment = new TripFragment();
            tripFragment.setArguments(arguments);
            return tripFragment;
        }

        /**
         * Empty; of the listener callbacks, only onTripsRemoved acts on anything.
         */
        @Override
        public void onTripsUpdateStarted() {

        }

        @Override
        public void onTripsUpdateFinished() {

        }

        @Override
        public void onTripsReloaded() {

        }

        @Override
        public void onTripsAdded(int index, int count) {

        }

        @Override
        public void onTripsUpdated(int index, int count) {


        }

        /**
         * The removed block covers indices index to index + count - 1. For example, index 3 and
         * count 2 remove 3 and 4: tripIndex 4 closes this screen, tripIndex 5 does not.
         */
        @Override
        public void onTripsRemoved(int index, int count) {
            if (tripIndex >= index && tripIndex < index + count){
                hideLoadingDialog();

                final Intent intent = new Intent();
                intent.putExtra(TRIP_INDEX_EXTRA, tripIndex);
                getActivity().setResult(RESULT_ITEM_DELETED, intent);
                getActivity().finish();
            }
        }

        @Override
        public void onAllTripsLoaded() {

        }
    }


    /**
     * Starts the trip screen without waiting for a result. Callers that need RESULT_ITEM_DELETED
     * use createIntent with startActivityForResult.
     */
    public static void start(Context context, int tripIndex){
        context.startActivity(createIntent(context, tripIndex));
    }

    public static Intent createIntent(Context context, int tripIndex){
        Intent intent = new Intent(context, TripActivity.class);
        intent.putExtra(TRIP_INDEX_EXTRA, tripIndex);
        return intent;
    }
}
