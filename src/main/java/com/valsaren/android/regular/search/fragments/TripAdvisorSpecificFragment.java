/*
 * Shows the results of one specific search, here TripAdvisor, in a list and lets the user change
 * how they are sorted. onCreateView builds the toolbar and the list, then creates a
 * SpecificTripAdvisorSearchAdapter that is fed by the search controller. It registers that adapter
 * as the controller's specific-search listener and unregisters it in onDestroyView. The sort order
 * chosen from a popup menu is applied to the adapter at once and saved in the activity's
 * preferences, so the next onCreateView starts with the same order.
 */
package com.valsaren.android.regular.search.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaren.android.R;
import com.valsaren.android.base.common.LifecycleUtils;
import com.valsaren.android.base.common.poi.models.PoiItem;
import com.valsaren.android.base.common.utils.DividerDecoration;
import com.valsaren.android.base.preferences.manager.Settings;
import com.valsaren.android.base.preferences.manager.SettingsKeys;
import com.valsaren.android.base.search.Search;
import com.valsaren.android.regular.search.SearchId;
import com.valsaren.android.regular.search.adapters.SearchAdapter;
import com.valsaren.android.regular.search.adapters.SpecificTripAdvisorSearchAdapter;

import java.util.List;

public class TripAdvisorSpecificFragment extends SpecificSearchFragment {
    private static final String TAG = "TripAdvisorSpecificFragment";

    /**
     * Created in each successful onCreateView and shared by setResults and onDestroyView, so
     * setResults needs onCreateView to have run first.
     */
    private SpecificTripAdvisorSearchAdapter searchAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // While the activity is restarting, no view is built and this call creates no adapter and
        // registers no listener.
        if (LifecycleUtils.isRestarting(getActivity())) {
            return null;
        }

        // initialize fragment
        View v = inflater.inflate(R.layout.fragment_trip_advisor_specific, container, false);
        Search searchController = getSearchController();
        // The adapter and the title both depend on the controller, so a missing controller fails
        // here rather than leaving a half-built screen.
        if (searchController == null) {
            throw new RuntimeException("No search controller during SpecificFragment onCreateView");
        }

        initToolbar((Toolbar) v.findViewById(R.id.tool_bar));
        TextView title = (TextView) v.findViewById(R.id.toolbar_title);
        // The title shows the name of the searcher whose results this screen lists, looked up from
        // the controller's specific searcher id.
        title.setText(SearchId.getSearcherNameRes(searchController.getSpecificSearcherId()));

        // initialize recycler view
        RecyclerView recyclerView = (RecyclerView) v.findViewById(R.id.recycler_view_specific);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this.getActivity()));

        DividerDecoration divider = new DividerDecoration(this.getActivity());
        recyclerView.addItemDecoration(divider);

        // Assigned before the adapter is configured because the saved sort type is read from it a
        // few lines below.
        preferences = getActivity().getPreferences(Context.MODE_PRIVATE);

        // initialize adapter
        searchAdapter = new SpecificTripAdvisorSearchAdapter(getActivity(),
                searchController,
                new SearchAdapter.SearchItemListener() {

                    @Override
                    public void onItemSelected(List<PoiItem> items, int position) {
                        // Forwards a tapped result, together with the whole list and its index, to
                        // this fragment's own onItemSelected.
                        TripAdvisorSpecificFragment.this.onItemSelected(items, position);
                    }

                    @Override
                    public void onItemSelected(String item) {
                        // not needed here
                    }
                });

        // The map position and GPS position are handed to the adapter before it is attached to the
        // list.
        searchAdapter.setCurrentPosition(getPositionLat(), getPositionLon());
        searchAdapter.setGpsPosition(getGpsPosition());

        // If no sort type has been saved yet, 0 is passed to the adapter; otherwise it gets the id
        // saved by the popup below.
        int savedSortValue = preferences.getInt(Settings.getKey(SettingsKeys.TripAdvisorSortType), 0);
        searchAdapter.setSortingWay(savedSortValue);

        // Registered before the adapter is attached so that results from the controller reach it;
        // onDestroyView undoes this registration.
        searchController.addSpecificSearchListener(searchAdapter);
        recyclerView.setAdapter(searchAdapter);

        View showSortDialog = v.findViewById(R.id.show_sort_dialog);
        showSortDialog.setOnClickListener(view -> {
            // A new popup is built on every tap, anchored to the sort button.
            PopupMenu popup = new PopupMenu(getActivity(), showSortDialog);
            //Inflating the Popup using xml file
            popup.getMenuInflater()
                    .inflate(R.menu.tripadvisor_sorting_menu, popup.getMenu());

            //registering popup with OnMenuItemClickListener
            popup.setOnMenuItemClickListener(item -> {
                // Each known item re-sorts the adapter at once and saves the matching
                // TripAdvisorSorting id, which the next onCreateView reads back. Unknown ids do
                // nothing but are still reported as handled.
                switch (item.getItemId()){
                    case R.id.distance_button:
                        searchAdapter.sortByDistance();
                        saveToSharedPreferences(SettingsKeys.TripAdvisorSortType, SearchId.TripAdvisorSorting.ByDistance.getId());
                        break;
                    case R.id.ranking_button:
                        searchAdapter.sortByRanking();
                        saveToSharedPreferences(SettingsKeys.TripAdvisorSortType, SearchId.TripAdvisorSorting.ByRanking.getId());
                        break;
                    case R.id.rating_button:
                        searchAdapter.sortByRating();
                        // The rating item is saved under the ByBestNearby id, not a separate
                        // rating id.
                        saveToSharedPreferences(SettingsKeys.TripAdvisorSortType, SearchId.TripAdvisorSorting.ByBestNearby.getId());
                        break;
                }
                return true;
            });

            popup.show();
        });

        return v;
    }

    public void setResults() {
        searchAdapter.setResults();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The controller may already be gone when the view is destroyed. When it is still there,
        // the adapter is removed so the controller stops updating a list that no longer exists.
        Search searchController = getSearchController();
        if (searchController != null) {
            searchController.removeSpecificSearchListener(searchAdapter);
        }
    }

}
