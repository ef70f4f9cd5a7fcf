/*
 * Slide-up adapter that presents a single page with no content and keeps the panel closed. Its
 * anchor adapter fixes every anchor to closed and its behaviour answers every close request with
 * hide; it shows no shadow and returns false for back presses. onCreatePageViewHolder wraps an
 * empty PageContent, and binding does nothing.
 */
package com.valsaren.android.regular.hud.bottom_bar;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;

import com.valsaren.components.slideup.AdapterBehaviour;
import com.valsaren.components.slideup.Anchor;
import com.valsaren.components.slideup.PageContentParents;
import com.valsaren.components.slideup.PageViewHolder;
import com.valsaren.components.slideup.SlideUpAdapter;

public class NullSlideUpAdapter extends SlideUpAdapter<NullSlideUpAdapter.ViewHolder> {
    public static final String TAG = "NullSlideUpAdapter";

    @Override
    @NonNull
    public String getTag() {
        return TAG;
    }

    public NullSlideUpAdapter() {
        // Each adapter instance gets its own anchor adapter and behaviour object.
        super(new AnchorAdapter(), new AdapterBehavior());
    }

    @Override
    @NonNull
    public ViewHolder onCreatePageViewHolder(@NonNull LayoutInflater inflater, @NonNull PageContentParents parents,
                                             int page) {
        return new ViewHolder(this, new PageContent(inflater, parents), page);
    }

    /**
     * Nothing to bind, since the page content holds no views.
     */
    @Override
    public void onBindPageViewHolder(@NonNull ViewHolder holder, int page) {

    }

    @Override
    public int getPagesCount() {
        return 1;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public boolean showShadow() {
        return false;
    }

    public class ViewHolder extends PageViewHolder<NullSlideUpAdapter, PageContent> {
        public ViewHolder(@NonNull NullSlideUpAdapter adapter, @NonNull PageContent pageContent, int page) {
            super(adapter, pageContent, page);
        }
    }

    public class PageContent extends com.valsaren.components.slideup.PageContent {
        /**
         * Both arguments are ignored, so no layout is inflated into the parents.
         */
        public PageContent(@NonNull LayoutInflater inflater, @NonNull PageContentParents parents) {

        }
    }

    public static class AdapterBehavior extends AdapterBehaviour {
        @Override
        public int onCloseRequested(int requestType) {
            // Always answers ACTION_HIDE, whatever is requested.
            return ACTION_HIDE;
        }
    }

    public static class AnchorAdapter extends com.valsaren.components.slideup.AnchorAdapter {
        @Override
        public int getFixedAnchor(int anchorType) {
            // Every anchor is fixed to closed.
            return Anchor.TYPE_CLOSED;
        }

        @Override
        public int getAnchorPosition(int anchorType, int orientation) {
            // Only the closed anchor is enabled, and orientation is not used.
            return anchorType == Anchor.TYPE_CLOSED ? Anchor.POSITION_ENABLED : Anchor.POSITION_DISABLED;
        }
    }

}
