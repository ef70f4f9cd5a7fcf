/*
 * Shows one map report in a single-page slide-up sheet that opens fullscreen and closes when it
 * steps back to the closed anchor. The report type picks the anchor adapter and decides which
 * header and body views the page builds. This adapter is the action listener for whichever of
 * those views takes one. Binding sets the header title from the report type and hands the whole
 * report to the body. Submit passes the report to a weakly held listener and closes only if that
 * listener is still alive, while cancel, back and list-item clicks close the sheet directly.
 */
package com.valsaren.android.regular.map_reports.specific;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;

import com.valsaren.android.R;
import com.valsaren.android.base.map_reports.MapReportListener;
import com.valsaren.android.base.map_reports.MapReportSpecificContent;
import com.valsaren.android.base.map_reports.MapReportType;
import com.valsaren.android.regular.common.day_night.DayPeriod;
import com.valsaren.android.regular.map_reports.list.MapReportListBody;
import com.valsaren.components.slideup.AdapterBehaviour;
import com.valsaren.components.slideup.Anchor;
import com.valsaren.components.slideup.AnchorAdapter;
import com.valsaren.components.slideup.PageContent;
import com.valsaren.components.slideup.PageContentParents;
import com.valsaren.components.slideup.PageViewHolder;
import com.valsaren.components.slideup.SlideUpAdapter;

import java.lang.ref.WeakReference;

import navmiisdk.ValsarenControl;

public class MapReportSpecificSlideUpAdapter extends SlideUpAdapter
            <MapReportSpecificSlideUpAdapter.MapReportSpecificViewHolder> implements MapReportListBody.MapReportClickListener, OnMapReportActionListener {

    /**
     * Reuses the content class's tag, so getTag identifies this sheet by the same key as the
     * report it shows.
     */
    public static final String TAG = MapReportSpecificContent.TAG;

    /**
     * The report being shown. The inner page content reads it to choose its views, and submit
     * passes it to the listener.
     */
    private MapReportSpecificContent content;
    /**
     * Weak, so this adapter does not keep the listener alive. It stays null until
     * setSpecificMapReportListener is called, and while it is null or cleared every notify call
     * does nothing.
     */
    private WeakReference<MapReportListener> listenerContainer;

    public MapReportSpecificSlideUpAdapter(MapReportSpecificContent content) {
        // The superclass constructor runs before this.content is assigned, so the anchor adapter
        // is chosen by a static helper from the type alone.
        super(createAnchorAdapter(content.mapReportType), new AdapterBehaviour());
        this.content = content;
    }

    private static AnchorAdapter createAnchorAdapter(MapReportType type) {
        // MAP_ERROR gets the error adapter, and every other report type gets the event adapter.
        return type == MapReportType.MAP_ERROR ? new MapErrorAnchorAdapter() : new MapEventAnchorAdapter();
    }

    /**
     * Opens fullscreen and permits no other position.
     */
    private static class MapErrorAnchorAdapter extends AnchorAdapter {
        @Override
        public int getDefaultAnchor() {
            return Anchor.TYPE_FULLSCREEN;
        }

        @Override
        public int getPreviousAnchor(int anchor) {
            // Always the closed anchor, which onCurrentAnchorChanged treats as hidden and closes. So
            // stepping back from any anchor dismisses the sheet.
            return Anchor.TYPE_CLOSED;
        }

        @Override
        public int getAnchorPosition(int anchor, int orientation) {
            // orientation is ignored. Fullscreen is enabled, every other anchor disabled, and
            // any other value throws.
            switch (anchor) {
                case Anchor.TYPE_INVALID:
                case Anchor.TYPE_CENTER:
                case Anchor.TYPE_BOTTOM:
                case Anchor.TYPE_CLOSED:
                    return Anchor.POSITION_DISABLED;
                case Anchor.TYPE_FULLSCREEN:
                    return Anchor.POSITION_ENABLED;
                default:
                    throw new Anchor.InvalidAnchorTypeException(anchor);
            }
        }
    }

    /**
     * Behaves the same as the error adapter: it defaults to fullscreen, always steps back to
     * closed, enables only fullscreen and throws on unknown anchors.
     */
    private static class MapEventAnchorAdapter extends AnchorAdapter {
        @Override
        public int getDefaultAnchor() {
            return Anchor.TYPE_FULLSCREEN;
        }

        @Override
        public int getPreviousAnchor(int anchor) {
            return Anchor.TYPE_CLOSED;
        }

        @Override
        public int getAnchorPosition(int anchor, int orientation) {
            switch (anchor) {
                case Anchor.TYPE_INVALID:
                case Anchor.TYPE_CENTER:
                case Anchor.TYPE_BOTTOM:
                case Anchor.TYPE_CLOSED:
                    return Anchor.POSITION_DISABLED;
                case Anchor.TYPE_FULLSCREEN:
                    return Anchor.POSITION_ENABLED;
                default:
                    throw new Anchor.InvalidAnchorTypeException(anchor);
            }
        }
    }

    @Override
    public int getPagesCount() {
        // There is only one page, so creating and binding never branch on pagePosition.
        return 1;
    }

    @Override
    public void onCurrentAnchorChanged(int anchorType) {
        // the closed anchor is the hidden state
        if (anchorType == Anchor.TYPE_CLOSED) {
            close();
        }
    }

    @NonNull
    @Override
    public MapReportSpecificViewHolder onCreatePageViewHolder(@NonNull LayoutInflater inflater, @NonNull PageContentParents pageContentParents, int pagePosition) {
        // The page content is an inner class, so it picks its views from this adapter's report at
        // creation time.
        return new MapReportSpecificViewHolder(this, new MapReportSpecificPageContent(inflater, pageContentParents), pagePosition);
    }

    @Override
    public void onBindPageViewHolder(@NonNull MapReportSpecificViewHolder pageViewHolder, int pagePosition) {
        MapReportSpecificPageContent viewHolderContent = pageViewHolder.getPageContent();
        // The title comes from the report type's description string, not from the report's own
        // data.
        viewHolderContent.header.setTitle(content.mapReportType.getDescriptionId());
        viewHolderContent.body.setContent(content);
    }

    /**
     * Non-static so it can read the adapter's content, which must be set before the first page is
     * created.
     */
    public class MapReportSpecificPageContent extends PageContent {

        private final MapReportSpecificHeader header;
        private final MapReportSpecificBody body;

        public MapReportSpecificPageContent(@NonNull LayoutInflater layoutInflater, @NonNull PageContentParents pageContentParents) {
            // Error reports put the action listener on the body, and event reports put it on the
            // header. The other view gets no listener.
            if(content.mapReportType == MapReportType.MAP_ERROR) {
                MapErrorSpecificBody bodyView = new MapErrorSpecificBody(pageContentParents.getBodyParent().getContext());
                bodyView.setActionListener(MapReportSpecificSlideUpAdapter.this);

                header = new MapErrorSpecificHeader(pageContentParents.getBodyParent().getContext());
                body = bodyView;
            } else {
                MapEventSpecificHeader headerView = new MapEventSpecificHeader(pageContentParents.getBodyParent().getContext());
                headerView.setActionListener(MapReportSpecificSlideUpAdapter.this);
                header = headerView;

                body = new MapEventSpecificBody(pageContentParents.getBodyParent().getContext());
            }
        }

        @Override
        public View getBody() {
            return body;
        }

        @Override
        public View getHeader() {
            return header;
        }

        @Override
        public int getBodyBackgroundColor() {
            // Both backgrounds resolve the same body attribute through DayPeriod, so the header
            // and body share one colour.
            return DayPeriod.getColor(body.getContext(), R.attr.map_report_background_body);
        }

        @Override
        public int getHeaderBackgroundColor() {
            return DayPeriod.getColor(header.getContext(), R.attr.map_report_background_body);
        }
    }

    public class MapReportSpecificViewHolder extends PageViewHolder<MapReportSpecificSlideUpAdapter, MapReportSpecificPageContent> {
        public MapReportSpecificViewHolder(@NonNull MapReportSpecificSlideUpAdapter pagesAdapter, @NonNull MapReportSpecificPageContent pageContent, int pagePosition) {
            super(pagesAdapter, pageContent, pagePosition);
        }
    }

    @Override
    public boolean onBackPressed() {
        // Always returns true after closing, so the back press is consumed here.
        close();
        return true;
    }

    @NonNull
    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public void onMapReportItemClicked(MapReportType mapReportType) {
        // Any item click closes the sheet, whatever report type was tapped.
        close();
    }

    @Override
    public void onSubmitClicked() {
        // The sheet closes only when a live listener received the confirmation.
        notifyMapReportConfirm(content);
    }

    @Override
    public void onCancelClicked() {
        close();
    }

    @Override
    public void onMapErrorTypeSelected(ValsarenControl.MapCoord mapCoord) {
        // Forwards the chosen coordinate and leaves the sheet open.
        notifyMapErrorTypeSelected(mapCoord);
    }

    public void setSpecificMapReportListener(MapReportListener listener) {
        // Replaces any earlier listener. Passing null leaves a reference whose get() is null, so
        // notifications are skipped.
        this.listenerContainer = new WeakReference<MapReportListener>(listener);
    }

    public void notifyMapReportConfirm(MapReportSpecificContent specificContent) {
        // With no listener set, or one already collected, nothing is sent and the sheet stays
        // open.
        if (listenerContainer != null && listenerContainer.get() != null) {
            listenerContainer.get().onMapReportConfirmed(specificContent);
            close();
        }
    }

    private void notifyMapErrorTypeSelected(ValsarenControl.MapCoord coord) {
        // Same guard as confirmation, but the sheet does not close afterwards.
        if (listenerContainer != null && listenerContainer.get() != null) {
            listenerContainer.get().onMapErrorTypeSelected(coord);
        }
    }
}
