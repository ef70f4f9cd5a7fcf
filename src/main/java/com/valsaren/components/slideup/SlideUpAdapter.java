package com.valsaren.components.slideup;

import android.support.annotation.CheckResult;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

/**
 * Holds data and determines behaviour for set of pages.
 * @param <PageVH> PageViewHolder handler, that stores references to views to be shown in SlideUp.
 */
public abstract class SlideUpAdapter<PageVH extends PageViewHolder> {
    private static final String TAG = "SlideUpAdapter";

    @IntDef({
            STATE_DEACTIVATED,
            STATE_ACTIVATED,
            STATE_CLOSED,
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface AdapterState {
    }

    /**
     * Every adapter starts as STATE_DEACTIVATED.
     */
    public static final int STATE_DEACTIVATED = 0;
    public static final int STATE_ACTIVATED = 1;
    public static final int STATE_CLOSED = 2;

    private final AnchorAdapter mAnchorAdapter;
    private final AdapterBehaviour mAdapterBehaviour;
    private int mState = STATE_DEACTIVATED;
    /**
     * For both fields, -1 means nothing is remembered; the getters and onStateChanged treat -1
     * that way.
     */
    private int mCurrentPageBeforeDeactivation = -1;
    private int mCurrentAnchorBeforeDeactivation = -1;
    private SlideUp mSlideUp = null;
    private SlideUpAdapterManager mAdapterManager = null;

    public SlideUpAdapter(final AnchorAdapter anchorAdapter,
                          final AdapterBehaviour adapterBehaviour) {
        mAnchorAdapter = anchorAdapter;
        mAdapterBehaviour = adapterBehaviour;
    }

    public SlideUpAdapter() {
        // Uses the base anchor rules and base behaviour; a subclass that needs different ones
        // passes its own.
        this(new AnchorAdapter(), new AdapterBehaviour());
    }

    /**
     * Gets AnchorAdapter, holding information about anchoring for this SlideUp.
     */
    public final AnchorAdapter getAnchorAdapter() {
        return mAnchorAdapter;
    }

    /**
     * Gets AdapterBehaviour, holding information, how this SlideUp behaves, when
     * some requests arrive.
     */
    public final AdapterBehaviour getAdapterBehaviour() {
        return mAdapterBehaviour;
    }

    /**
     * Identification of adapter.
     * @return Tag of SlideUpAdapter.
     */
    @NonNull
    public String getTag() {
        return "";
    }

    /**
     * Gets currently visible PageViewHolders in slideUpDialog. SlideUpAdapter does not listen for
     * change of page, therefore returned PageViewHolders might be out of date. Returns {@code null}
     * when adapter is not activated.
     * @return Returns List of PageViewHolders, which are showing in SlideUp
     */
    @Nullable
    public final List<PageVH> getArrayPageViewHolder(final int durationMs) {
        // Returns null unless a SlideUp is attached and the state is ACTIVATED.
        if (isActivated()) {
            final List pageViewHolder = mSlideUp.getPageViewHolder(durationMs);

            if (pageViewHolder != null) {
                return pageViewHolder;
            }
        }

        return null;
    }

    /**
     * Gets currently visible PageViewHolder in slideUpDialog. SlideUpAdapter does not listen for
     * change of page, therefore returned PageViewHolder might be out of date. Returns {@code null}
     * when adapter is not activated or no PageViewHolder is available.
     * @return First PageViewHolder returned by {@link SlideUp#getPageViewHolder(int) getPageViewHolder}
     */
    @Deprecated
    @Nullable
    public final PageVH getPageViewHolder(final int durationMs) {
        if (isActivated()) {
            final List<PageViewHolder> pageViewHolder = mSlideUp.getPageViewHolder(durationMs);

            // An empty list also gives null.
            if (pageViewHolder != null && pageViewHolder.size() > 0) {
                return (PageVH) pageViewHolder.get(0);
            }
        }

        return null;
    }

    final void setState(@AdapterState final int state) {
        // A repeated state is ignored, so onStateChanged fires only on real transitions.
        if (mState == state) {
            return ;
        }

        // Set before the callback, so isActivated is already true inside onStateChanged and the
        // restore reaches SlideUp. If setSlideUp has not run yet, the page stays only remembered
        // and the anchor is dropped.
        mState = state;
        onStateChanged(state);
    }

    @CheckResult
    public final int getState() {
        return mState;
    }

    /**
     * Gets value of the last page index remembered by this adapter, so it can be used, when
     * reactivating.
     * @return Value of last page index. If no page was remembered yet, returns -1.
     */
    public final int getPageBeforeDeactivation() {
        return mCurrentPageBeforeDeactivation;
    }

    /**
     * Gets last anchor remembered by this adapter, so it can be used, when reactivating.
     * @return Value of last anchor. If no anchor change was notified yet, returns -1.
     */
    public final int getAnchorBeforeDeactivation() {
        return mCurrentAnchorBeforeDeactivation;
    }

    /**
     * Method, which is called, when state of this SlideUpAdapter changes.
     * Default implementation restores state as it was before deactivation, when activated. It
     * opens anchor and page stored in {@code SlideUpAdapter}
     */
    public void onStateChanged(final @AdapterState int state) {
        switch(state) {
            case STATE_ACTIVATED:
                final int pageIndex = getPageBeforeDeactivation();
                final int anchor = getAnchorBeforeDeactivation();

                // A value of -1 leaves SlideUp on whatever page it already shows.
                if (pageIndex != -1) {
                    setCurrentPage(pageIndex);
                }

                // A remembered CLOSED anchor is not restored; activation opens the default anchor
                // instead.
                if (anchor != -1 && anchor != Anchor.TYPE_CLOSED) {
                    setCurrentAnchor(anchor);
                } else {
                    setCurrentAnchor(getAnchorAdapter().getDefaultAnchor());
                }
                break;
            case STATE_DEACTIVATED:
            case STATE_CLOSED:
                break;
        }
    }

    final void setAdapterManager(@NonNull final SlideUpAdapterManager adapterManager) {
        mAdapterManager = adapterManager;
    }

    /**
     * Equivalent to call to {@code mAdapterManager.close(this)}. Used to simplify code,
     * close should be called most from inside of {@code SlideUpAdapter} or it's callbacks.
     */
    public final void close() {
        // Does nothing until setAdapterManager has been called.
        if (mAdapterManager != null) {
            mAdapterManager.close(this);
        }
    }

    /**
     * Sets reference to internal SlideUp object.
     * @param slideUp reference to SlideUp. Null when no SlideUp is active.
     */
    final void setSlideUp(@Nullable final SlideUp slideUp) {
        mSlideUp = slideUp;
    }

    /**
     * Called, when back button is pressed. Do whatever, you want, but before this SlideUp adapter
     * becomes useless, you need to {@code close()} it.
     * @return True, when back press was handled, no need to bubble higher.
     */
    public boolean onBackPressed() {
        return false;
    }

    /**
     * Determines, if this adapter is activated and attached to a SlideUp.
     * @return True, if adapter is activated.
     */
    private boolean isActivated() {
        // Needs both an attached SlideUp and the ACTIVATED state. A CLOSED or DEACTIVATED adapter
        // with a SlideUp still counts as inactive.
        return mSlideUp != null && mState == STATE_ACTIVATED;
    }

    /**
     * Set current page of SlideUp. If adapter is inactive, set page is saved. Inactive logically
     * means, that current SlideUp is not our adapter, but rather some different.
     * This page number is saved and shown, when adapter becomes activated.
     * @param pageIndex Page we want to set.
     */
    public final void setCurrentPage(int pageIndex) {
        // While inactive, the index is only remembered and onCurrentPageChanged is called.
        // Repeating the remembered index does nothing. Setting 0 while nothing is remembered also
        // does nothing, and the value stays -1.
        if (isActivated()) {
            // Change page in SlideUp, if adapter is active.
            mSlideUp.setCurrentPage(pageIndex);
        } else if ((mCurrentPageBeforeDeactivation != pageIndex)
                && !((mCurrentPageBeforeDeactivation == -1) && (pageIndex == 0))) {
            // Notify adapter that page was changed. Adapter has to save new index.
            mCurrentPageBeforeDeactivation = pageIndex;
            onCurrentPageChanged(pageIndex);
        }
    }

    /**
     * Gets currently active page index. If adapter is inactive, index of last page is returned.
     * @return Index of currently used page
     */
    @CheckResult
    public final int getCurrentPage() {
        // While inactive, this returns the remembered index, or -1 if there is none.
        return isActivated() ? mSlideUp.getCurrentPage() : mCurrentPageBeforeDeactivation;
    }

    /**
     * Method called, when page changes, not only when adapter is currently active.
     * {@code onCurrentPageChanged} is always called after page change is received, whether adapter
     * is activated or not.
     */
    public void onCurrentPageChanged(int pageIndex) {
        // Default behaviour is no behaviour.
    }

    /**
     * Call item call back. This function notifies adapter, that current page changed.
     */
    final void notifyCurrentPageChanged(int pageIndex) {
        // Unlike setCurrentPage, this records the index and calls back every time, even for the
        // same index.
        mCurrentPageBeforeDeactivation = pageIndex;
        onCurrentPageChanged(pageIndex);
    }

    /**
     * Set current anchor of SlideUp.
     * @param anchorType Anchor we want to set.
     */
    public final void setCurrentAnchor(int anchorType) {
        // Dropped while inactive; the remembered anchor changes only through
        // notifyCurrentAnchorChanged.
        if (isActivated()) {
            mSlideUp.setAnchor(anchorType);
        }
    }

    /**
     * Get anchor, at which SlideUp is positioned. Anchor is the surface, on which SlideUp is
     * standing.
     * @return Value of the anchor, or {@code Anchor.TYPE_INVALID} when adapter is not activated.
     */
    @CheckResult
    public final int getCurrentAnchor() {
        // Returns TYPE_INVALID while inactive even if an anchor is remembered;
        // getAnchorBeforeDeactivation returns the remembered one.
        int anchor = Anchor.TYPE_INVALID;
        if (isActivated()) {
            anchor = mSlideUp.getAnchor();
        }

        return anchor;
    }

    /**
     * Called, when during animations or dragging, SlideUp changed it's anchor 'on the fly'.
     * @param anchor Anchor, which SlideUp just changed to.
     */
    public void onCurrentAnchorChanged(int anchor) {
        // No behaviour by default.
    }

    /**
     * Call anchor changed callback.
     */
    final void notifyCurrentAnchorChanged(int anchor) {
        // CLOSED is also remembered, and onStateChanged later replaces it with the default anchor.
        mCurrentAnchorBeforeDeactivation = anchor;
        onCurrentAnchorChanged(anchor);
    }

    /**
     * Creates view holder for new page in SlideUp.
     * @param inflater  Used for inflating views.
     * @param pageContentParents  Parents to inflate header and body.
     * @param pageType  Type of page, as returned by the getPageType.
     * @return A new ViewHolder that holds chosen headerView and bodyView.
     */
    @NonNull
    public abstract PageVH onCreatePageViewHolder(@NonNull LayoutInflater inflater,
                                                  @NonNull PageContentParents pageContentParents,
                                                  int pageType);

    /**
     * Binds page with internal get methods.
     * @param holder view holder of given page.
     * @param position the index of the page.
     */
    public abstract void onBindPageViewHolder(@NonNull PageVH holder,
                                              int position);

    /**
     * Gets number of pages.
     */
    public abstract int getPagesCount();

    /**
     * Gets page type, at given page position. Every page can have different view, basing its
     * reactions of page type.
     */
    public int getPageType(int position) {
        // Default behaviour. Position does not change, neither page type.
        return 0;
    }

    /**
     * Return name of the state, as defined in globals.
     */
    public static String stateToString(final @AdapterState int state) {
        // Any value outside the three states yields "UNKNOWN STATE" instead of throwing.
        switch (state) {
            case STATE_ACTIVATED:
                return "STATE_ACTIVATED";
            case STATE_DEACTIVATED:
                return "STATE_DEACTIVATED";
            case STATE_CLOSED:
                return "STATE_CLOSED";
            default:
                return "UNKNOWN STATE";
        }
    }

    /**
     * Return {@code true}, if shadow of the SlideUp should be displayed.
     */
    public boolean showShadow() {
        return true;
    }

    /**
     * Handle click outside of the dialog.
     * Default behaviour has no effect.
     */
    public void onTouchDownOutside() {
        // Do nothing.
    }

    /**
     * Handle click inside header area.
     */
    public void onHeaderClicked() {
        // Do nothing.
    }
}
