/*
 * Drives a single-page slide-up pane that shows progress with pause and cancel buttons, and
 * switches between a collapsed bottom anchor and an expanded center anchor. The outer adapter
 * holds the listener and the latest ProgressData. It hands both to SlideUpPageContent when the
 * page is created, so setProgressData may be called before or after creation. The page content
 * inflates header and body layouts through data binding, watches the ProgressData for changes to
 * the paused state, and forwards button taps to the listener. SlideUpAnchorAdapter decides where
 * each anchor sits and whether the expanded one is offered.
 */
package com.valsaren.android.base.inappstore.adapters;

import android.databinding.DataBindingUtil;
import android.databinding.Observable;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;

import com.valsaren.android.R;
import com.valsaren.android.base.inappstore.controllers.ProgressData;
import com.valsaren.android.databinding.ProgressSlideUpBodyBinding;
import com.valsaren.android.databinding.ProgressSlideUpHeaderBinding;
import com.valsaren.components.slideup.AdapterBehaviour;
import com.valsaren.components.slideup.Anchor;
import com.valsaren.components.slideup.AnchorAdapter;
import com.valsaren.components.slideup.PageContent;
import com.valsaren.components.slideup.PageContentParents;
import com.valsaren.components.slideup.PageViewHolder;
import com.valsaren.components.slideup.SlideUpAdapter;

public class ProgressPaneSlideUpAdapter extends SlideUpAdapter<ProgressPaneSlideUpAdapter.SlideUpViewHolder> {

    /**
     * Receives the pane's button taps. The tapped button is disabled before the callback runs, so
     * repeat taps are ignored until something enables it again.
     */
    public interface ProgressPaneListener {
        void onPauseButtonClicked();

        void onCancelButtonClicked();
    }

    /**
     * Set only in onCreatePageViewHolder and null until the page exists, which is why
     * setProgressData checks it.
     */
    private SlideUpPageContent mPageContent;
    private ProgressPaneListener mProgressPaneListener;
    /**
     * Kept so that data set before the page exists can be applied when the page is created.
     */
    private ProgressData mProgressData;

    public ProgressPaneSlideUpAdapter(ProgressPaneListener progressPaneListener) {
        super(new SlideUpAnchorAdapter(), new SlideUpAdapterBehaviour());
        mProgressPaneListener = progressPaneListener;
    }

    /**
     * Stores the data and, if the page already exists, rebinds it at once; otherwise
     * onCreatePageViewHolder applies it later. Either order ends with the page bound to the latest
     * value.
     */
    public void setProgressData(ProgressData progressData) {
        mProgressData = progressData;
        if (mPageContent != null) {
            mPageContent.setProgressData(progressData);
        }
    }

    @Override
    public int getPagesCount() {
        // The pane always has exactly one page.
        return 1;
    }

    @NonNull
    @Override
    public SlideUpViewHolder onCreatePageViewHolder(@NonNull LayoutInflater inflater, @NonNull PageContentParents parents, int viewType) {
        // Each call builds new page content and replaces the previous reference, so later
        // setProgressData calls reach only the newest page.
        mPageContent = new SlideUpPageContent(inflater, parents, mProgressPaneListener);
        if (mProgressData != null) {
            mPageContent.setProgressData(mProgressData);
        }
        // The view type is passed through as the holder's page number.
        return new SlideUpViewHolder(this, mPageContent, viewType);
    }

    /**
     * Nothing is bound per position, because the single page is bound through data binding in
     * SlideUpPageContent.
     */
    @Override
    public void onBindPageViewHolder(@NonNull SlideUpViewHolder holder, int position) {

    }

    // The center anchor is the expanded state, the bottom anchor the collapsed one
    public void setExpanded(boolean expanded) {
        // The anchor changes only when it differs from the target, so a call matching the current
        // state does nothing. For example, setExpanded(true) at center leaves the pane as it is,
        // and at bottom it moves the pane to center.
        int anchor = getCurrentAnchor();
        if (expanded && anchor != Anchor.TYPE_CENTER) {
            setCurrentAnchor(Anchor.TYPE_CENTER);
        } else if (!expanded && anchor != Anchor.TYPE_BOTTOM){
            setCurrentAnchor(Anchor.TYPE_BOTTOM);
        }
    }

    /**
     * Relies on the constructor having installed a SlideUpAnchorAdapter; the cast would fail for
     * any other anchor adapter. The flag decides whether the center anchor gets a position.
     */
    public void setCanBeExpanded(boolean visible) {
        ((SlideUpAnchorAdapter)getAnchorAdapter()).setCanBeExpanded(visible);
    }

    /**
     * Adds nothing to AdapterBehaviour; an instance is passed to the superclass constructor.
     */
    private static class SlideUpAdapterBehaviour extends AdapterBehaviour {

    }

    /**
     * Limits the pane to the bottom and center anchors, and ties the center one to a view in the
     * body layout.
     */
    private static class SlideUpAnchorAdapter extends AnchorAdapter {

        /**
         * True by default, so the center anchor is positioned until setCanBeExpanded(false) is
         * called.
         */
        private boolean canBeExpanded = true;

        @Override
        public int getDefaultAnchor() {
            // The pane starts collapsed.
            return Anchor.TYPE_BOTTOM;
        }

        @Override
        public int getNextAnchor(int anchor) {
            // Toggles between center and bottom. Any anchor other than bottom leads to bottom.
            return (anchor == Anchor.TYPE_BOTTOM) ? Anchor.TYPE_CENTER : Anchor.TYPE_BOTTOM;
        }

        @Override
        public int getFixedAnchor(int anchor) {
            // Center is settled as bottom. Every other anchor uses the base rule.
            return (anchor == Anchor.TYPE_CENTER) ? Anchor.TYPE_BOTTOM : super.getFixedAnchor(anchor);
        }

        @Override
        public int getAnchorPosition(int anchor, int orientation) {
            switch (anchor) {
                // Fullscreen and closed are never offered, whatever the orientation.
                case Anchor.TYPE_FULLSCREEN:
                case Anchor.TYPE_CLOSED:
                    return Anchor.POSITION_DISABLED;
                case Anchor.TYPE_CENTER:
                    // Without expansion the expanded anchor stays at the collapsed position
                    return canBeExpanded ? Anchor.POSITION_ANCHOR_BY_VIEW : Anchor.POSITION_DISABLED;
                default:
                    // Bottom and any other anchor keep the base position.
                    return super.getAnchorPosition(anchor, orientation);
            }
        }

        @Override
        public int getAnchorViewId(int anchor) {
            // The center anchor is placed by the body_anchor view; every other anchor uses the
            // base view id.
            return (anchor == Anchor.TYPE_CENTER) ?
                    R.id.body_anchor : super.getAnchorViewId(anchor);
        }

        public boolean isCanBeExpanded() {
            return canBeExpanded;
        }

        public void setCanBeExpanded(boolean canBeExpanded) {
            this.canBeExpanded = canBeExpanded;
        }
    }

    /**
     * Passes the adapter, page content and page number on to PageViewHolder and adds nothing else.
     */
    static class SlideUpViewHolder extends PageViewHolder<SlideUpAdapter, SlideUpPageContent> {
        public SlideUpViewHolder(@NonNull SlideUpAdapter adapter, @NonNull SlideUpPageContent pageContent, int pageNumber) {
            super(adapter, pageContent, pageNumber);
        }
    }

    /**
     * Owns the header and body bindings for the single page and observes one ProgressData at a
     * time.
     */
    private static class SlideUpPageContent extends PageContent {

        private ProgressSlideUpHeaderBinding mHeaderBinding;
        private ProgressSlideUpBodyBinding mBodyBinding;
        private ProgressPaneListener mProgressPaneListener;
        private ProgressData mProgressData;

        /**
         * Registered only on the current ProgressData; the sender check drops notifications from
         * any other observable.
         */
        private Observable.OnPropertyChangedCallback mProgressDataChangedCallback = new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                if (sender == mProgressData) {
                    onProgressDataChanged(propertyId);
                }
            }
        };

        public SlideUpPageContent(@NonNull LayoutInflater inflater, @NonNull PageContentParents pageContentParents, ProgressPaneListener progressPaneListener) {
            mProgressPaneListener = progressPaneListener;
            // Both layouts are inflated without attaching them to their parents; the roots are
            // handed out through getHeader and getBody instead.
            mHeaderBinding = DataBindingUtil.inflate(inflater, R.layout.progress_slide_up_header, pageContentParents.getHeaderParent(), false);
            mBodyBinding = DataBindingUtil.inflate(inflater, R.layout.progress_slide_up_body, pageContentParents.getBodyParent(), false);
            // With no listener the tap does nothing and the button stays enabled. Otherwise the
            // button is disabled first, and onProgressDataChanged enables it again when the paused
            // state changes.
            mBodyBinding.pauseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mProgressPaneListener != null) {
                        mBodyBinding.pauseButton.setEnabled(false);
                        mProgressPaneListener.onPauseButtonClicked();
                    }
                }
            });
            // Follows the same pattern as pause, but nothing in this class enables the cancel
            // button again.
            mBodyBinding.cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mProgressPaneListener != null) {
                        mBodyBinding.cancelButton.setEnabled(false);
                        mProgressPaneListener.onCancelButtonClicked();
                    }
                }
            });
        }

        /**
         * A repeated call with the same instance is ignored. For a new instance, the callback
         * moves from the old data to the new one before both bindings are pointed at it, so only
         * one object is observed. A non-null value is expected, because the callback is added to
         * it unconditionally.
         */
        public void setProgressData(ProgressData progressData) {
            if (progressData != mProgressData) {
                if (mProgressData != null) {
                    mProgressData.removeOnPropertyChangedCallback(mProgressDataChangedCallback);
                }
                mProgressData = progressData;
                mProgressData.addOnPropertyChangedCallback(mProgressDataChangedCallback);
                mHeaderBinding.setProgressData(progressData);
                mBodyBinding.setProgressData(progressData);
            }
        }

        @Override
        public View getHeader() {
            return mHeaderBinding.getRoot();
        }

        @Override
        public View getBody() {
            return mBodyBinding.getRoot();
        }

        @Override
        public boolean shouldDrawDivider() {
            return false;
        }

        private void onProgressDataChanged(int propertyId) {
            // 18 is the binding id notified by ProgressData.setIsPaused
            if (propertyId == 18) {
                // Any change to the paused state enables the pause button that its click handler
                // disabled; other properties leave the button as it is.
                mBodyBinding.pauseButton.setEnabled(true);
            }
        }

    }

}
