/*
 * Shows map report types in a grid whose column count follows the available width, and passes each
 * tapped report type to a registered click listener. onCreateView finds the grid, and initAdapter
 * attaches the adapter only once both the grid and the element list exist, so setElements may run
 * before or after the view is created. The column count is first set from the screen width and
 * then recomputed on every measure.
 */
package com.valsaren.android.regular.map_reports.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import com.rentanex.android.navmiiviews.views.base.BaseView;
import com.valsaren.android.R;
import com.valsaren.android.base.map_reports.ExpandableHeightGridView;
import com.valsaren.android.base.map_reports.MapReportType;

import java.util.List;

public class MapReportListBody extends BaseView implements AdapterView.OnItemClickListener {
    private MapReportClickListener listener;
    private ExpandableHeightGridView gridView;
    private List<MapReportType> elements;

    public interface MapReportClickListener {
        void onMapReportItemClicked(MapReportType reportType);
    }

    public MapReportListBody(Context context) {
        super(context);
    }

    public MapReportListBody(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapReportListBody(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MapReportListBody(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onCreateView(View view) {
        gridView = view.findViewById(R.id.map_report_grid_view);
        gridView.setExpanded(true);
        gridView.setOnItemClickListener(this);
        // The first column count uses the full display width minus the grid's horizontal padding,
        // because no measure pass has given the real width yet.
        setNumColumns(getContext().getResources().getDisplayMetrics().widthPixels
                - gridView.getPaddingLeft() - gridView.getPaddingRight());
        initAdapter();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Recomputes the columns from the measured width. This uses gridView, so onCreateView must
        // have run before the first measure.
        int width = MeasureSpec.getSize(widthMeasureSpec) - gridView.getPaddingLeft() - gridView.getPaddingRight();
        setNumColumns(width);
    }

    private void setNumColumns(int width) {
        int elementWidth = getResources().getDimensionPixelSize(R.dimen.map_report_list_width);
        // Integer division drops the remainder. For example, a 1000 px width with 300 px elements
        // gives 3 columns, and a width narrower than one element gives 0.
        int columns = width / elementWidth;
        // The grid is only updated when the count actually changes, so repeated measures at the
        // same width leave it alone.
        if (columns != gridView.getNumColumns()) {
            gridView.setNumColumns(columns);
        }
    }

    private void initAdapter() {
        // Called from both onCreateView and setElements, so whichever comes second attaches the
        // adapter. The adapter check limits this to one attach, so a later setElements with a new
        // list only replaces the field and does not rebuild the adapter.
        if (elements != null && gridView != null && gridView.getAdapter() == null) {
            gridView.setAdapter(new MapReportListAdapter(getContext(), elements));
        }
    }

    public void setElements(List<MapReportType> elements) {
        this.elements = elements;
        initAdapter();
    }

    public void setGridElementListener(MapReportClickListener listener) {
        this.listener = listener;
    }

    /**
     * Called when an item in the {@link AdapterView} is clicked.
     *
     * @param parent   The AdapterView where the click happened.
     * @param view     The view within the AdapterView that was clicked
     * @param position The position of the view in the adapter.
     * @param id       The row id of the item that was clicked.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (listener != null) {
            // The position indexes the elements field directly. It lines up with the grid only
            // while that field is the list the adapter was built from.
            listener.onMapReportItemClicked(elements.get(position));
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_regular_map_report_list;
    }
}
