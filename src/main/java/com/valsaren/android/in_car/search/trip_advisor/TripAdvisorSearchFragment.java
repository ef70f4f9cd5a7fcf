/*
 * In-car TripAdvisor search list that starts on three category tiles and, once a category is
 * tapped, shows that category's results. Tapping a tile starts a search on the
 * TripAdvisorSearchHelper, whose callbacks clear the rows and show the loading status, then fill
 * the adapter from the holder and switch the action bar to sort mode. A sort option from the
 * dialog reorders the holder's results in place and rebuilds the rows; tapping a result passes the
 * processed result list and its index to the menu controller. Back on the results returns to the
 * tiles; back on the tiles clears the menu controller's helper and is not consumed.
 */
package com.valsaren.android.in_car.search.trip_advisor;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rentanex.android.navmiiviews.controllers.main_menu.ActionBarController;
import com.rentanex.android.navmiiviews.fragments.in_car.BaseSearchHelper;
import com.rentanex.android.navmiiviews.fragments.in_car.InCarMenuListFragment;
import com.rentanex.android.navmiiviews.views.TripAdvisorActionBar;
import com.rentanex.android.navmiiviews.views.in_car.main_menu.action_bar.ActionBarMainMenu;
import com.valsaren.android.ValsarenApplication;
import com.valsaren.android.R;
import com.valsaren.android.base.common.utils.DividerDecoration;
import com.valsaren.android.base.hud.controllers.HudModeInfo;
import com.valsaren.android.base.search.trip_advisor.SortTripAdvisorDialogListener;
import com.valsaren.android.in_car.search.common.models.DistanceFromLocationComparator;
import com.valsaren.android.in_car.search.common.models.ResultHelper;
import com.valsaren.android.in_car.search.common.models.SortByRanking;
import com.valsaren.android.in_car.search.common.models.SortByRating;
import com.valsaren.android.in_car.search.common.models.TripAdvisorSearchHelper;
import com.valsaren.android.in_car.search.common.models.holders.SearchHolder;
import com.valsaren.android.in_car.search.common.models.holders.TripAdvisorSearchHolder;
import com.valsaren.android.in_car.search.common.models.items.TripAdvisorBaseItem;
import com.valsaren.android.in_car.search.common.models.items.TripAdvisorCategoryItem;
import com.valsaren.android.in_car.search.common.models.items.TripAdvisorItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import navmiisdk.ValsarenControl.MapCoord;

public class TripAdvisorSearchFragment extends InCarMenuListFragment<TripAdvisorSearchAdapter, Object> implements ActionBarMainMenu.OnActionBarListener, TripAdvisorSearchHelper.OnSearchFinishedListener, TripAdvisorSearchAdapter.OnItemClickListener, SortTripAdvisorDialogListener, ActionBarMainMenu.OnActionBarSortClickedListener {

    public static final String TAG = "TripAdvisorSearchFragment";
    private TripAdvisorSearchHelper searchHelper;
    private TripAdvisorSearchAdapter adapter;
    /**
     * True while the category tiles are shown; it picks the action bar mode and what back does.
     */
    private boolean isCategoryList = true;
    /**
     * True when rows should be rebuilt from an existing helper instead of showing the tiles.
     */
    private boolean isRestored;

    /**
     * A non-null helper must be a TripAdvisorSearchHelper, or the cast throws; it makes the
     * fragment reopen that helper's results instead of the tiles.
     */
    public static TripAdvisorSearchFragment newInstance(BaseSearchHelper searchHelper) {
        TripAdvisorSearchFragment fragment = new TripAdvisorSearchFragment();
        if (searchHelper != null) {
            fragment.searchHelper = (TripAdvisorSearchHelper) searchHelper;
            fragment.isRestored = true;
            fragment.isCategoryList = false;
        }
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getActivity() == null || !((ValsarenApplication) getActivity().getApplication()).isSdkInitialized()) {
            return;
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Without an action bar controller and its right-hand bar the list is left empty.
        if (getActionBarController() == null || getActionBarController().getActionBarRight() == null) {
            return rootView;
        }
        // After a state restore the fragment shows results from searchHelper's holder, not
        // categories, unless the category tiles were showing.
        if (savedInstanceState != null && !isCategoryList) {
            isRestored = true;
        }
        if (isRestored) {
            // Rebuilds the rows from the helper's existing holder, the same way a finished search
            // does.
            adapter.generateAndAddItems(searchHelper.getHolder());
        }
        else {
            adapter.generateAndAddCategories();
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (getActivity() == null || !((ValsarenApplication) getActivity().getApplication()).isSdkInitialized()) {
            return;
        }

        mListView.addItemDecoration(new DividerDecoration(getActivity(), R.drawable.in_car_list_item_divider));

        if (getPagedViewHelper() == null) {
            return;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sort clicks and search results are registered on each resume; onPause unregisters them
        // only when the controller and its right-hand bar exist.
        if (actionBarController != null) {
            actionBarController.getActionBar().setOnSortClickedListener(this);
        }
        searchHelper.setOnSearchFinishedListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (actionBarController == null || actionBarController.getActionBarRight() == null) {
            return;
        }
        searchHelper.setOnSearchFinishedListener(null);
        // The next page may already have taken the sort button: its listener stays.
        if (getActionBarController().getActionBar().getOnSortClickedListener() == this) {
            getActionBarController().getActionBar().setOnSortClickedListener(null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (searchHelper.isSearching()) {
            searchHelper.cancelSearch();
        }
    }

    @Override
    public TripAdvisorSearchAdapter onCreateAdapter() {
        MapCoord centerPosition = getValsarenControl().getCurrentPosition();
        // A restored helper keeps the point it searched around. Otherwise the current GPS position
        // is used only when HUD mode is snapped to GPS and the position is non-null and not
        // exactly lat 0, lon 0; any other case, such as an unsnapped HUD or a 0,0 fix, falls back
        // to the map centre. The chosen point is stored in the new helper, and later distance
        // sorts measure from it.
        if (isRestored && searchHelper != null) {
            centerPosition = searchHelper.getGps();
        }
        else {
            searchHelper = new TripAdvisorSearchHelper();
            if (!HudModeInfo.isSnappedToGps() || centerPosition == null || (centerPosition.lat == 0 && centerPosition.lon == 0)) {
                centerPosition = getValsarenControl().getMapCenter();
            }
            searchHelper.setGps(centerPosition);
        }
        // Rows show distance from the current position, which can differ from the centre the
        // search uses.
        adapter = new TripAdvisorSearchAdapter(centerPosition, getValsarenControl().getCurrentPosition(), TripAdvisorSearchElementViewType.values(), searchHelper);
        adapter.setOnItemClickListener(this);
        searchHelper.setOnSearchFinishedListener(this);
        return adapter;
    }

    @Override
    protected String getPlaceholderText() {
        return getString(R.string.Search_Common_NoResults);
    }

    @Override
    public ActionBarController.ActionBarModes getMode() {
        return isCategoryList ? ActionBarController.ActionBarModes.TRIPADVISOR : ActionBarController.ActionBarModes.TRIPADVISOR_SORT;
    }

    @Override
    public boolean onBackArrowClicked() {
        if (onCloseRequested())
            return true;
        else
            return super.onBackArrowClicked();
    }

    @Override
    public boolean onBackPressed() {
        // Back on the results returns to the tiles and consumes the press; on the tiles it returns
        // false so the caller handles back.
        return onCloseRequested();
    }

    private boolean onCloseRequested() {
        if (!isCategoryList) {
            // Order matters: the tiles are rebuilt and the flag set before onActionBarCreated, so
            // the bar is retitled and getMode returns TRIPADVISOR; setNoneMode then hides any
            // loading or no-results status left from the search.
            adapter.generateAndAddCategories();
            isCategoryList = true;
            onActionBarCreated(getActionBarController());
            setNoneMode();
            return true;
        }
        else {
            // Leaving from the tiles detaches the search helper from the menu controller before
            // back is passed on.
            menuController.setSearchHelper(null);
        }
        return false;
    }


    @Override
    public void onSortClicked() {
        showSortDialog();
    }

    @Override
    public void onItemClick(TripAdvisorBaseItem item) {
        notifyOnSearchPoiItemSelected(item);
    }

    @Override
    public void onSpecificSearchFinished(SearchHolder holder, boolean isCanceled) {
        // Runs the same way for cancelled and completed searches; the holder must be a
        // TripAdvisorSearchHolder.
        adapter.generateAndAddItems((TripAdvisorSearchHolder) holder);
        // No results shows status 0 with the no-results text; otherwise any status is hidden.
        if (holder.getResults().size() > 0) {
            setNoneMode();
        }
        else {
            setNoResultsFoundAllMode();
        }
        // The flag is set before onActionBarCreated so getMode returns TRIPADVISOR_SORT.
        isCategoryList = false;
        onActionBarCreated(getActionBarController());
    }

    @Override
    public void onPrepareSearchToStart() {

    }

    @Override
    public void onSearchStarted() {
        // Old rows are removed before the loading status is shown.
        adapter.clear();
        setSearchMode();
    }

    @Override
    public void onAllSearchFinished() {

    }

    @Override
    public void onDisplayItemList(Object data) {

    }

    @Override
    public void onSearchResultsCleared() {

    }

    @Override
    public int getRowsOnPageCount() {
        return 3;
    }

    public void startSearch(TripAdvisorSearchHolder.TripAdvisorTypes type) {
        searchHelper.startSpecificSearch(type);
    }

    protected void showSortDialog() {
        InCarSortTripAdvisorDialog inCarSortTripAdvisorDialog = InCarSortTripAdvisorDialog.newInstance();
        inCarSortTripAdvisorDialog.setListener(this);
        // Added into the activity's content container with a back-stack entry, so back pops it
        // like a page.
        getFragmentManager().beginTransaction().add(android.R.id.content, inCarSortTripAdvisorDialog).addToBackStack(null).commit();
    }

    @Override
    public void onSortByDistance() {
        // Sorts the holder's list in place by distance from the helper's gps point, the search
        // centre, not the current position the rows show.
        Collections.sort(searchHelper.getHolder().getResults(), new DistanceFromLocationComparator(searchHelper.getGps()));
        adapter.refreshSortedItems(searchHelper.getHolder());
    }

    @Override
    public void onSortByRating() {
        // Sorting reorders the holder's own list, so a later tap on a result works on this order
        // too.
        Collections.sort(searchHelper.getHolder().getResults(), new SortByRating());
        adapter.refreshSortedItems(searchHelper.getHolder());
    }

    @Override
    public void onSortByRanking() {
        Collections.sort(searchHelper.getHolder().getResults(), new SortByRanking());
        adapter.refreshSortedItems(searchHelper.getHolder());
    }

    @Override
    public void onActionBarCreated(ActionBarController actionBarController) {
        super.onActionBarCreated(actionBarController);
        TripAdvisorActionBar tripAdvisorBar = actionBarController.getActionBar().getLeftView().getTripAdvisorBar();
        // The title is the string resource the holder reports as its search name.
        tripAdvisorBar.setTitle(getString(searchHelper.getHolder().getSearchName()));
        //noinspection ConstantConditions
        tripAdvisorBar.setPowered(getString(R.string.GeoItemsOnMap_TripAdvisor_PoweredBy));
        getActionBarController().setMode(getMode());
    }

    @Override
    public String getFragmentBaseTag() {
        return TAG;
    }

    // Status 1: loading
    private void setSearchMode() {
        getPagedViewHelper().setStatus(1,
                getString(R.string.Loading___),
                ContextCompat.getColor(getActivity(), R.color.blue_nepal));
    }

    // Status 0: no results message
    private void setNoResultsFoundAllMode() {
        getPagedViewHelper().setStatus(0,
                getString(R.string.Search_Common_NoResults),
                ContextCompat.getColor(getActivity(), R.color.blue_nepal));
    }

    // Status -1: no status shown
    private void setNoneMode() {
        getPagedViewHelper().setStatus(-1,
                getString(R.string.Search_Common_NoResults),
                ContextCompat.getColor(getActivity(), R.color.blue_nepal));
    }


    private void notifyOnSearchPoiItemSelected(TripAdvisorBaseItem item) {
        if (item instanceof TripAdvisorItem) {
            TripAdvisorItem tripAdvisorItem = (TripAdvisorItem) item;
            // Results without a location do nothing when tapped.
            if (tripAdvisorItem.getPoi() != null && tripAdvisorItem.getPoi().location != null) {
                SearchHolder holder = searchHelper.getHolder();
                // The holder's results are processed around the tapped poi's position; indexOf
                // gives -1 if the poi is not in the processed list.
                List results = ResultHelper.processResult(holder, holder.getPosition(tripAdvisorItem.getPoi()));
                int poiIndex = results.indexOf(tripAdvisorItem.getPoi());
                // The helper is stored and the menu cached before the selection is reported, with
                // a copy of the processed list.
                menuController.setSearchHelper(searchHelper);
                menuController.cacheMenu();
                menuController.notifyOnSearchPoiSelected(new ArrayList<>(results), poiIndex);
            }
        }
        else if (item instanceof TripAdvisorCategoryItem) {
            // A category tile starts a search; its results arrive in onSpecificSearchFinished.
            startSearch(((TripAdvisorCategoryItem) item).getType());
        }

    }
}
