/*
 * Drives the single-page route-calculation slide-up panel, whose page header is a
 * RouteCalculationHeaderSlideUp with a cancel button. The cancel listener is kept in the adapter.
 * onBindPageViewHolder copies it onto each bound header, and setOnCancelCalculationClickListener
 * also pushes it onto headers already created for the current page, so setting it before or after
 * binding both work. The panel sits at the bottom or closed anchor, and reaching the closed anchor
 * calls close(). Every close request is answered with ACTION_CLOSE, and back presses are left
 * unhandled. cancel() lets callers fire the same listener as the button.
 */
package com.valsaren.android.regular.hud.route_calculation;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;

import com.valsaren.android.base.hud.contents_v2.ContentManager;
import com.valsaren.android.base.hud.contents_v2.elements.RouteCalculationContent;
import com.valsaren.components.slideup.AdapterBehaviour;
import com.valsaren.components.slideup.Anchor;
import com.valsaren.components.slideup.AnchorAdapter;
import com.valsaren.components.slideup.PageContent;
import com.valsaren.components.slideup.PageContentParents;
import com.valsaren.components.slideup.PageViewHolder;
import com.valsaren.components.slideup.SlideUpAdapter;

import java.util.List;

public class RouteCalculationSlideUpAdapter extends SlideUpAdapter<RouteCalculationSlideUpAdapter.RouteCalculationViewHolder> {

    /**
     * Reuses the content's tag, so the adapter and its content return the same string from getTag.
     */
    public static final String TAG = RouteCalculationContent.TAG;

    private RouteCalculationContent content;
    private RouteCalculationHeaderSlideUp.OnCancelCalculationClickListener mCancelCalculationClickListener;
    private ContentManager.ReshowData reshowData;

    public static class RouteCalculationAdapterBehavior extends AdapterBehaviour {

        /**
         * Accepts every close request, whatever its type.
         */
        @Override
        public int onCloseRequested(int requestType) {
            return ACTION_CLOSE;
        }
    }

    public static class RouteCalculationAnchorAdapter extends AnchorAdapter {

        @Override
        public int getFixedAnchor(int anchorType) {
            // Every anchor is fixed to bottom; bottom and closed are enabled.
            return Anchor.TYPE_BOTTOM;
        }

        @Override
        public int getAnchorPosition(int anchor, int orientation) {
            // Bottom and closed are enabled, and any other anchor type is reported as disabled
            // rather than rejected.
            return anchor == Anchor.TYPE_BOTTOM || anchor == Anchor.TYPE_CLOSED ? Anchor.POSITION_ENABLED : Anchor.POSITION_DISABLED;
        }
    }

    public RouteCalculationSlideUpAdapter(RouteCalculationContent content, @Nullable ContentManager.ReshowData reshowData) {
        super(new RouteCalculationSlideUpAdapter.RouteCalculationAnchorAdapter(), new RouteCalculationSlideUpAdapter.RouteCalculationAdapterBehavior());
        this.content = content;
        this.reshowData = reshowData;
    }

    @NonNull
    @Override
    public RouteCalculationViewHolder onCreatePageViewHolder(@NonNull LayoutInflater inflater, @NonNull PageContentParents parents, int viewType) {
        RouteCalculationPageContent content = new RouteCalculationPageContent(inflater, parents);
        return new RouteCalculationViewHolder(this, content, viewType);
    }

    @Override
    public void onBindPageViewHolder(@NonNull RouteCalculationViewHolder holder, int position) {
        // The stored listener may still be null here. In that case the header ignores cancel
        // clicks until setOnCancelCalculationClickListener runs.
        RouteCalculationPageContent pageContent = holder.getPageContent();

        pageContent.header.setOnCancelCalculationClickListener(mCancelCalculationClickListener);
    }

    /**
     * Returns false without closing, which leaves the back press unconsumed.
     */
    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public int getPagesCount() {
        // There is always exactly one page, so the bind position is always 0.
        return 1;
    }

    @Override
    public void onCurrentAnchorChanged(int newAnchor) {
        // The closed anchor means the slide-up is being closed
        if (newAnchor == Anchor.TYPE_CLOSED) {
            close();
        }
    }

    /**
     * Expects a listener to have been set first, because it calls the stored listener directly
     * without the null check the header applies.
     */
    public void cancel() {
        mCancelCalculationClickListener.onCancelClick();
    }

    @NonNull
    @Override
    public String getTag() {
        return TAG;
    }

    public void setOnCancelCalculationClickListener(RouteCalculationHeaderSlideUp.OnCancelCalculationClickListener cancelCalculationClickListener) {
        mCancelCalculationClickListener = cancelCalculationClickListener;
        // Only holders for the current page are updated. A null list means none have been created
        // yet, and the listener then reaches the header on its next bind.
        List<RouteCalculationViewHolder> holder = getArrayPageViewHolder(getCurrentPage());

        if (holder == null) {
            return;
        }

        for (RouteCalculationViewHolder item : holder) {
            RouteCalculationPageContent pageContent = item.getPageContent();
            pageContent.header.setOnCancelCalculationClickListener(mCancelCalculationClickListener);
        }
    }

    public RouteCalculationContent getContent() {
        return content;
    }

    public class RouteCalculationViewHolder extends PageViewHolder<RouteCalculationSlideUpAdapter, RouteCalculationPageContent> {

        public RouteCalculationViewHolder(@NonNull RouteCalculationSlideUpAdapter adapter, @NonNull RouteCalculationPageContent content, int index) {
            super(adapter, content, index);
        }
    }

    public class RouteCalculationPageContent extends PageContent {
        private final RouteCalculationHeaderSlideUp header;

        public RouteCalculationPageContent(@NonNull LayoutInflater inflater, @NonNull PageContentParents parents) {
            // The header is built in code from the header parent's context, and no layout params
            // are set here.
            header = new RouteCalculationHeaderSlideUp(parents.getHeaderParent().getContext());
        }

        @Override
        public View getHeader() {
            return header;
        }
    }
}
