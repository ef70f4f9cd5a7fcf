/*
 * Supplies a one-page slide-up whose header is a WalkingAlertHeaderSlideUp and whose only usable
 * anchors are bottom and closed. When the page is bound, the adapter makes itself the header's
 * listener and relays yes/no taps to the listener passed to its constructor. Back presses step the
 * anchor back through the anchor adapter, and landing on the closed anchor calls close().
 */
package com.valsaren.android.regular.hud.walking_mode_alert;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;

import com.valsaren.android.base.hud.contents_v2.elements.WalkingModeContent;
import com.valsaren.components.slideup.AdapterBehaviour;
import com.valsaren.components.slideup.Anchor;
import com.valsaren.components.slideup.AnchorAdapter;
import com.valsaren.components.slideup.PageContent;
import com.valsaren.components.slideup.PageContentParents;
import com.valsaren.components.slideup.PageViewHolder;
import com.valsaren.components.slideup.SlideUpAdapter;

public class WalkingAlertSlideUpAdapter extends SlideUpAdapter<WalkingAlertSlideUpAdapter.WalkingAlertViewHolder>
        implements WalkingAlertHeaderSlideUp.WalkingModeAlertListener {

    /**
     * Reuses the content's tag, so the slide-up and its content are identified by the same string.
     */
    public static final String TAG = WalkingModeContent.TAG;

    @NonNull
    private final WalkingModeContent content;

    @NonNull
    private WalkingAlertHeaderSlideUp.WalkingModeAlertListener listener;

    public WalkingAlertSlideUpAdapter(@NonNull WalkingModeContent content,
                               @NonNull WalkingAlertHeaderSlideUp.WalkingModeAlertListener listener) {
        // Each adapter gets its own anchor adapter and a default AdapterBehaviour; the anchor
        // adapter below decides which anchors can be reached.
        super(new WalkingAlertAnchorAdapter(), new AdapterBehaviour());

        this.content = content;
        this.listener = listener;
    }

    @NonNull
    @Override
    public WalkingAlertViewHolder onCreatePageViewHolder(@NonNull LayoutInflater inflater, @NonNull PageContentParents parents, int pageIndex) {
        return new WalkingAlertViewHolder(this, new WalkingAlertPageContent(inflater, parents), pageIndex);
    }

    @Override
    public void onBindPageViewHolder(@NonNull WalkingAlertViewHolder viewHolder, int pageIndex) {
        WalkingAlertPageContent pageContent = viewHolder.getPageContent();
        // Registration happens at bind time, not at creation, so a header that was created but
        // never bound has no listener and drops its taps.
        pageContent.header.setOnWalkingModeAlertListener(this);
    }

    @NonNull
    public WalkingModeContent getContent() {
        return content;
    }

    @Override
    public void onCurrentAnchorChanged(int anchor) {
        // Moving to the closed anchor closes the slide-up, whether by back press or otherwise.
        if (anchor == Anchor.TYPE_CLOSED) {
            close();
        }
    }

    @Override
    public boolean onBackPressed() {
        // Back steps to the previous anchor instead of closing outright, and always consumes the
        // event. The slide-up closes only when that step lands on the closed anchor.
        setCurrentAnchor(getAnchorAdapter().getPreviousAnchor(getCurrentAnchor()));
        return true;
    }

    @Override
    @NonNull
    public String getTag() {
        return TAG;
    }

    @Override
    public int getPagesCount() {
        // Only one page, which holds the alert header.
        return 1;
    }

    @Override
    public void onWalkingPositiveClick() {
        // Both callbacks pass straight through to the constructor's listener; the adapter keeps no
        // state of its own for them.
        listener.onWalkingPositiveClick();
    }

    @Override
    public void onWalkingNegativeClick() {
        listener.onWalkingNegativeClick();
    }

    public static class WalkingAlertAnchorAdapter extends AnchorAdapter {

        public WalkingAlertAnchorAdapter() {
        }

        @Override
        public int getFixedAnchor(int anchorType) {
            // The single page always settles on the bottom anchor.
            return Anchor.TYPE_BOTTOM;
        }

        @Override
        public int getAnchorPosition(int anchor, int orientation) {
            // Bottom and closed are enabled, all others disabled
            switch (anchor) {
                case Anchor.TYPE_BOTTOM:
                case Anchor.TYPE_CLOSED: {
                    return Anchor.POSITION_ENABLED;
                }
            }

            return Anchor.POSITION_DISABLED;
        }

    }

    /**
     * Adds nothing to PageViewHolder; it fixes the adapter and page-content types so
     * onBindPageViewHolder can reach the header without casts.
     */
    public class WalkingAlertViewHolder extends PageViewHolder<WalkingAlertSlideUpAdapter, WalkingAlertPageContent> {

        public WalkingAlertViewHolder(@NonNull WalkingAlertSlideUpAdapter adapter, @NonNull WalkingAlertPageContent pageContent, int pageIndex) {
            super(adapter, pageContent, pageIndex);
        }

    }

    public class WalkingAlertPageContent extends PageContent {
        private final WalkingAlertHeaderSlideUp header;

        public WalkingAlertPageContent(@NonNull LayoutInflater inflater, @NonNull PageContentParents parents) {
            // The header view is built directly with the header parent's context and supplies its
            // own layout id through getLayoutId.
            header = new WalkingAlertHeaderSlideUp(parents.getHeaderParent().getContext());
        }

        @Override
        public View getHeader() {
            return header;
        }
    }

}
