/*
 * Menu fragment that lists the map reports of one MapReportListContent in a grid and reports the
 * user's choice back through a MapReportListener. Content normally arrives through newInstance
 * before the view exists, and the grid is looked up in onCreateView. initAdapter runs from both
 * points and attaches the adapter once both are present. A tapped grid item is passed to the
 * listener with its content, and when the fragment is destroyed the listener is told the list
 * closed. The action bar title shows the content's street when it has one.
 */
package com.valsaren.android.in_car.map_reports;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.rentanex.android.navmiiviews.controllers.main_menu.ActionBarController;
import com.rentanex.android.navmiiviews.fragments.in_car.InCarBaseMenuFragment;
import com.valsaren.android.R;
import com.valsaren.android.base.map_reports.ExpandableHeightGridView;
import com.valsaren.android.base.map_reports.MapReportListContent;
import com.valsaren.android.base.map_reports.MapReportListener;
import com.valsaren.android.in_car.map_reports.list.InCarMapReportListAdapter;

import java.lang.ref.WeakReference;

public class InCarMapReportListFragment extends InCarBaseMenuFragment implements AdapterView.OnItemClickListener {
    public static final String TAG = InCarMapReportListFragment.class.getSimpleName();

    private ExpandableHeightGridView gridView;
    private MapReportListContent content;
    /**
     * Held weakly, so the fragment does not keep the listener alive; if it has been collected,
     * clicks and close events are simply not delivered.
     */
    private WeakReference<MapReportListener> mapReportListenerContainer;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = super.onCreateView(inflater, container, savedInstanceState);
        gridView = view.findViewById(R.id.map_report_grid_view);
        gridView.setExpanded(true);
        gridView.setOnItemClickListener(this);
        initAdapter();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        onCloseFragment();
    }

    @Override
    protected void onActionBarCreated(ActionBarController actionBarController) {
        super.onActionBarCreated(actionBarController);
        // Falls back to the generic map reports title when the address is missing or its street is
        // null or empty.
        actionBarController.setTitle(content.address != null && !TextUtils.isEmpty(content.address.street) ? content.address.street : getResources().getString(R.string.MapReportsDialog_MapReports));
    }

    /**
     * Clearing the reference after the first notification makes the close callback fire at most
     * once, even if this is called explicitly and then again from onDestroy.
     */
    public void onCloseFragment() {
        if (mapReportListenerContainer != null && mapReportListenerContainer.get() != null) {
            mapReportListenerContainer.get().onMapReportListClosed(content);
            mapReportListenerContainer = null;
        }
    }

    @Override
    protected String getFragmentBaseTag() {
        return TAG;
    }

    @Override
    public ActionBarController.ActionBarModes getMode() {
        return ActionBarController.ActionBarModes.TITLE_CLOSE;
    }

    /**
     * {@link android.widget.AdapterView.OnItemClickListener}
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final MapReportListener mapReportListener = mapReportListenerContainer != null ? mapReportListenerContainer.get() : null;
        if (mapReportListener != null) {
            // The position indexes the same mapReportList the adapter was built from, so the
            // chosen report matches the tapped cell.
            mapReportListener.onMapReportChosen(content, content.mapReportList.get(position));
        }
    }

    public MapReportListContent getContent() {
        return content;
    }

    public void setContent(MapReportListContent content) {
        this.content = content;
        // Called before the view exists, this does nothing; onCreateView retries once the grid is
        // found.
        initAdapter();
    }

    public void setMapReportListener(MapReportListener mapReportListener) {
        mapReportListenerContainer = new WeakReference<>(mapReportListener);
    }

    private void initAdapter() {
        if (content != null && content.mapReportList != null && gridView != null) {
            // An adapter already set is kept, so calling setContent again after the grid is filled
            // does not rebuild the grid.
            if(gridView.getAdapter() == null) {
                gridView.setAdapter(new InCarMapReportListAdapter(getActivity().getBaseContext(), content.mapReportList));
            }
        }
    }

    /**
     * Returns a new instance of InCarMapReportListFragment for the given content.
     *
     * @param content   The content whose map reports are listed.
     * @return A new instance of the InCarMapReportListFragment.
     */
    public static InCarMapReportListFragment newInstance(MapReportListContent content) {
        final InCarMapReportListFragment fragment = new InCarMapReportListFragment();
        fragment.setContent(content);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_in_car_map_report_list;
    }

}
