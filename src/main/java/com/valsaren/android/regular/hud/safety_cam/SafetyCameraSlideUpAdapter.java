/*
 * Drives a one-page slide-up whose only content is a SafetyCameraHeaderSlideUp built with the HUD
 * data and mode info given at construction. The anchor adapter allows only the bottom and closed
 * anchors, so the slide-up rests at the bottom. The close button (via onClick), a move to the
 * closed anchor, and a back press that steps to the previous anchor are its ways out. close,
 * setCurrentAnchor and the anchor lookups come from SlideUpAdapter.
 */
package com.valsaren.android.regular.hud.safety_cam;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;

import com.valsaren.android.base.hud.controllers.HudData;
import com.valsaren.android.base.hud.controllers.HudModeInfo;
import com.valsaren.components.slideup.AdapterBehaviour;
import com.valsaren.components.slideup.Anchor;
import com.valsaren.components.slideup.AnchorAdapter;
import com.valsaren.components.slideup.PageContent;
import com.valsaren.components.slideup.PageContentParents;
import com.valsaren.components.slideup.PageViewHolder;
import com.valsaren.components.slideup.SlideUpAdapter;

/**
 * Single-page slide-up for the safety camera alert. It closes itself from the close button, when
 * the closed anchor is reached, or via the back press path.
 */
public class SafetyCameraSlideUpAdapter extends SlideUpAdapter<SafetyCameraSlideUpAdapter.SafetyCameraViewHolder> implements View.OnClickListener {

    /**
     * Shares the content's tag, so the slide-up and its content are found under one name.
     */
    public static final String TAG = SafetyCameraContent.TAG;
    private HudData cameraHudData;
    private HudModeInfo cameraHudModeInfo;

    /**
     * Held only so callers can get it back through getContent; nothing in this class reads its
     * fields.
     */
    private SafetyCameraContent content;

    public SafetyCameraSlideUpAdapter(SafetyCameraContent content, HudData cameraHudData, HudModeInfo cameraHudModeInfo) {
        // Anchor rules come from SafetyCameraAnchorAdapter; behaviour comes from a default
        // AdapterBehaviour.
        super(new SafetyCameraAnchorAdapter(), new AdapterBehaviour());
        this.content = content;
        this.cameraHudData = cameraHudData;
        this.cameraHudModeInfo = cameraHudModeInfo;
    }

    public SafetyCameraContent getContent() {
        return content;
    }

    @Override
    @NonNull
    public SafetyCameraViewHolder onCreatePageViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull PageContentParents pageContentParents, int i) {
        // Each holder gets fresh page content, which builds a new header from this adapter's HUD
        // fields.
        return new SafetyCameraViewHolder(this, new SafetyCameraPageContent(layoutInflater, pageContentParents), i);
    }

    @Override
    public void onBindPageViewHolder(@NonNull SafetyCameraViewHolder safetyCameraViewHolder, int i) {
        SafetyCameraPageContent safetyCameraPageContent = safetyCameraViewHolder.getPageContent();
        // Binding makes this adapter the header's close listener, so a tap on the close button
        // reaches onClick and closes the slide-up.
        safetyCameraPageContent.header.setCloseCameraListener(this);
    }

    @Override
    public int getPagesCount() {
        // Always one page, so the page index passed to the create and bind callbacks is not used.
        return 1;
    }

    @Override
    @NonNull
    public String getTag() {
        return TAG;
    }

    @Override
    public void onClick(View v) {
        close();
    }


    @Override
    public void onCurrentAnchorChanged(int currentAnchor) {
        // Reaching the closed anchor closes the slide-up.
        if (currentAnchor == Anchor.TYPE_CLOSED) {
            close();
        }
    }

    @Override
    public boolean onBackPressed() {
        // Back press is always consumed. It moves to whatever anchor the anchor adapter reports as
        // previous rather than closing directly.
        setCurrentAnchor(getAnchorAdapter().getPreviousAnchor(getCurrentAnchor()));
        return true;
    }

    public class SafetyCameraPageContent extends PageContent {

        private final SafetyCameraHeaderSlideUp header;

        public SafetyCameraPageContent(@NonNull LayoutInflater inflater, @NonNull PageContentParents parents) {
            // Built with the header parent's context and the outer adapter's HUD data and mode
            // info, so those fields must already be set when page content is created.
            header = new SafetyCameraHeaderSlideUp(parents.getHeaderParent().getContext(), cameraHudData, cameraHudModeInfo);
        }

        @Override
        public View getHeader() {
            return header;
        }
    }


    /**
     * Bottom and closed are enabled and every other anchor is disabled.
     */
    public static class SafetyCameraAnchorAdapter extends AnchorAdapter {

        @Override
        public int getAnchorPosition(int anchor, int orientation) {
            // Only bottom and closed report enabled; any other anchor type falls through to
            // disabled.
            switch (anchor) {
                case Anchor.TYPE_BOTTOM:
                case Anchor.TYPE_CLOSED:
                    return Anchor.POSITION_ENABLED;
                default:
                    return Anchor.POSITION_DISABLED;
            }
        }

        /**
         * Bottom is fixed for every anchor.
         */
        @Override
        public int getFixedAnchor(int anchorType) {
            return Anchor.TYPE_BOTTOM;
        }

    }

    /**
     * Adds nothing of its own; its type arguments let getPageContent return
     * SafetyCameraPageContent without a cast.
     */
    public class SafetyCameraViewHolder extends PageViewHolder<SafetyCameraSlideUpAdapter, SafetyCameraPageContent> {

        public SafetyCameraViewHolder(@NonNull SafetyCameraSlideUpAdapter adapter, @NonNull SafetyCameraPageContent pageContent, int pageNumber) {
            super(adapter, pageContent, pageNumber);
        }

    }

}
