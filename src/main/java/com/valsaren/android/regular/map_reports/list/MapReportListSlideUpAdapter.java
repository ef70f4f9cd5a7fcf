/*
 * Drives a one-page slide-up sheet that lists map report types for a MapReportListContent. Each
 * page holder builds a header and a grid body. Binding fills the header with the content's street
 * or a fallback title, fills the body with the report list, and registers this adapter as the
 * listener for both. Grid taps and menu taps are then forwarded to a MapReportListener held
 * through a weak reference. The anchor adapter limits the sheet to a center state tied to the grid
 * and a closed state, and reaching the closed state calls close().
 */
package com.valsaren.android.regular.map_reports.list;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.valsaren.android.R;
import com.valsaren.android.base.map_reports.MapReportListContent;
import com.valsaren.android.base.map_reports.MapReportListener;
import com.valsaren.android.base.map_reports.MapReportType;
import com.valsaren.android.regular.common.day_night.DayPeriod;
import com.valsaren.components.slideup.AdapterBehaviour;
import com.valsaren.components.slideup.Anchor;
import com.valsaren.components.slideup.AnchorAdapter;
import com.valsaren.components.slideup.PageContent;
import com.valsaren.components.slideup.PageContentParents;
import com.valsaren.components.slideup.PageViewHolder;
import com.valsaren.components.slideup.SlideUpAdapter;

import java.lang.ref.WeakReference;

public class MapReportListSlideUpAdapter extends SlideUpAdapter<MapReportListSlideUpAdapter.MapReportListViewHolder> implements MapReportListBody.MapReportClickListener, MapReportListHeader.MapReportMenuListener {
    /**
     * Uses the same tag string as MapReportListContent.
     */
    public static final String TAG = MapReportListContent.TAG;
    private MapReportListContent content;
    /**
     * Holds only a weak reference, so the adapter does not keep the listener reachable. It is null
     * until setListListener is called, and its referent may be cleared at any time, so every use
     * checks both cases.
     */
    private WeakReference<MapReportListener> listListenerContainer;

    public MapReportListSlideUpAdapter(MapReportListContent content) {
        super(new MapReportAnchorAdapter(), new AdapterBehaviour());
        this.content = content;
    }

    @Override
    public int getPagesCount() {
        return 1;
    }

    @Override
    public void onCurrentAnchorChanged(int currentAnchor) {
        // The closed anchor is the hidden state
        if (currentAnchor == Anchor.TYPE_CLOSED) close();
    }

    @NonNull
    @Override
    public MapReportListViewHolder onCreatePageViewHolder(
            @NonNull LayoutInflater inflater,
            @NonNull PageContentParents pageContentParents,
            int page
    ) {
        // Header and body are built from the contexts of their own parents.
        MapReportListPageContent pageContent = new MapReportListPageContent(inflater, pageContentParents);
        return new MapReportListViewHolder(this, pageContent, page);
    }

    @Override
    public void onBindPageViewHolder(
            @NonNull MapReportListViewHolder holder,
            int page
    ) {
        MapReportListPageContent pageContent = holder.getPageContent();
        // Uses the street when the address exists and its street is non-empty, and otherwise the
        // generic map reports title. For example, a null address or a street of "" both give the
        // fallback string.
        String title = (content.address != null && !TextUtils.isEmpty(content.address.street))
                ? content.address.street
                : pageContent.body.getResources().getString(R.string.MapReportsDialog_MapReports);
        pageContent.header.setTitle(title);
        pageContent.header.setMenuListener(this);
        // setElements attaches the grid adapter only the first time, so rebinding with a different
        // list keeps the first grid contents.
        pageContent.body.setElements(content.mapReportList);
        pageContent.body.setGridElementListener(this);
    }

    @Override
    public boolean onBackPressed() {
        // The previous anchor is always closed, so back always heads for the hidden state. Returning
        // true marks the press as handled.
        int newAnchor = getAnchorAdapter().getPreviousAnchor(getCurrentAnchor());
        setCurrentAnchor(newAnchor);
        return true;
    }

    @NonNull
    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public void onMapReportItemClicked(MapReportType reportType) {
        // Forwards the tapped type, together with the bound content, to the weakly held listener.
        notifyReportChosen(reportType);
    }

    @Override
    public void onMenuClicked() {
        // Skipped when no listener was set or when its referent has been garbage-collected.
        if (listListenerContainer != null && listListenerContainer.get() != null)
            listListenerContainer.get().onMapReportOpenListClicked();
    }

    public void setListListener(@NonNull MapReportListener listener) {
        // Replaces any earlier listener. Only a weak reference is kept, so the caller must keep
        // its own strong reference for events to arrive.
        this.listListenerContainer = new WeakReference<>(listener);
    }

    public void notifyReportChosen(MapReportType reportType) {
        if (listListenerContainer != null) {
            // The referent is read once into a local, so the null check and the call act on the
            // same object.
            MapReportListener listener = listListenerContainer.get();
            if (listener != null)
                listener.onMapReportChosen(content, reportType);
        }
    }

    /**
     * Pairs the adapter with its page content. onBindPageViewHolder reads the header and body back
     * through getPageContent.
     */
    public class MapReportListViewHolder
            extends PageViewHolder<MapReportListSlideUpAdapter, MapReportListPageContent> {

        public MapReportListViewHolder(
                @NonNull MapReportListSlideUpAdapter adapter,
                @NonNull MapReportListPageContent pageContent,
                int page
        ) {
            super(adapter, pageContent, page);
        }
    }

    /**
     * Holds the header and body views placed into the sheet's header and body parents. The
     * background colors come from theme attributes resolved through DayPeriod for each view's
     * context.
     */
    public class MapReportListPageContent extends PageContent {
        private final MapReportListHeader header;
        private final MapReportListBody body;

        public MapReportListPageContent(
                @NonNull LayoutInflater layoutInflater,
                @NonNull PageContentParents pageContentParents
        ) {
            this.header = new MapReportListHeader(pageContentParents.getHeaderParent().getContext());
            this.body = new MapReportListBody(pageContentParents.getBodyParent().getContext());
        }

        @NonNull
        @Override
        public View getHeader() {
            return header;
        }

        @Override
        public View getBody() {
            return body;
        }

        @Override
        public int getBodyBackgroundColor() {
            return DayPeriod.getColor(body.getContext(), R.attr.map_report_background_body);
        }

        @Override
        public int getHeaderBackgroundColor() {
            return DayPeriod.getColor(header.getContext(), R.attr.map_report_background_header);
        }
    }

    /**
     * The default anchor, center, is the shown state. Next and previous are both closed, so the sheet only moves
     * between shown and hidden.
     */
    private static class MapReportAnchorAdapter extends AnchorAdapter {
        public MapReportAnchorAdapter() {
        }

        @Override
        public int getNextAnchor(int anchor) {
            return Anchor.TYPE_CLOSED;
        }

        @Override
        public int getPreviousAnchor(int anchor) {
            return Anchor.TYPE_CLOSED;
        }

        @Override
        public int getDefaultAnchor() {
            return Anchor.TYPE_CENTER;
        }

        @Override
        public int getAnchorPosition(int anchor, int orientation) {
            // Invalid, fullscreen and bottom are disabled, center anchored by view, closed enabled. Any other value
            // throws.
            switch (anchor) {
                case Anchor.TYPE_INVALID:
                case Anchor.TYPE_FULLSCREEN:
                case Anchor.TYPE_BOTTOM: {
                    return Anchor.POSITION_DISABLED;
                }
                case Anchor.TYPE_CENTER: {
                    return Anchor.POSITION_ANCHOR_BY_VIEW;
                }
                case Anchor.TYPE_CLOSED: {
                    return Anchor.POSITION_ENABLED;
                }
                default:
                    throw new Anchor.InvalidAnchorTypeException(anchor);
            }
        }

        @Override
        public int getAnchorViewId(int anchor) {
            // At the center anchor the sheet is tied to the grid view. Other anchors use the superclass
            // default.
            if (anchor == Anchor.TYPE_CENTER) return R.id.map_report_grid_view;
            return super.getAnchorViewId(anchor);
        }
    }
}
