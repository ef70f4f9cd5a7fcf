package com.valsaren.components.slideup;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.valsaren.components.R;

/**
 * A vertical layout: a wrap-content header frame sits above a scroll view that holds the body and
 * takes the remaining height. Header or body height changes are reported to the listener.
 */
final class PageContainer extends LinearLayout {

    private static final String TAG = "PageContainer";
    private PageContentLayoutChangeListener mListener = null;

    /**
     * Flag, whether divider should be drawn with the page.
     */
    private boolean mDrawDivider = false;

    /**
     * Field initialisers run after the LinearLayout constructor, so getContext and getResources
     * already work here.
     */
    private final Drawable mShadowDrawable = ContextCompat.getDrawable(getContext(), R.drawable.shadow_below);
    /**
     * 6 dp, for example 12 px at density 2.0.
     */
    private final int mShadowHeight = Math.round(6.0f * getResources().getDisplayMetrics().density);
    private final Drawable mDividerDrawable = ContextCompat.getDrawable(getContext(), R.drawable.divider);
    /**
     * 1 dp but never below 1 px; at density 0.4 the value rounds to 0 and is raised to 1.
     */
    private final int mDividerHeight = Math.max(1, Math.round(1.0f * getResources().getDisplayMetrics().density));

    private final FrameLayout mHeaderParent;
    private final NestedScrollView mBodyScrollView;

    // Current page content.
    private PageContent mPageContent;

    /**
     * Keep track of sizes of children, to determine, if it's time to tell slideUp,
     * that anchor coordinates changed.
     */
    private int mHeaderHeight = 0;
    /**
     * setContent resets both heights to 0, so the first layout of new content with non-zero sizes
     * always notifies.
     */
    private int mBodyHeight = 0;

    interface PageContentLayoutChangeListener {
        void onPageContentLayoutChanged();
    }

    public PageContainer(final Context context) {
        this(context, null);
    }

    public PageContainer(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PageContainer(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(Color.TRANSPARENT);

        // Init header.
        mHeaderParent = new FrameLayout(context);
        mHeaderParent.setLayoutParams(createHeaderParentLayoutParams());

        // Init body.
        mBodyScrollView = new NestedScrollView(context);
        mBodyScrollView.setLayoutParams(createBodyScrollViewLayoutParams());
        mBodyScrollView.setOverScrollMode(OVER_SCROLL_NEVER);

        // The header is added first so that it sits above the body.
        addView(mHeaderParent);
        addView(mBodyScrollView);

        // Listener for change of anchor position. When anchor coordinate changes, slideUp must be
        // notified about it.
        addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(final View v, final int left,
                                       final int top, final int right,
                                       final int bottom, final int oldLeft,
                                       final int oldTop, final int oldRight, final int oldBottom) {
                // Compares the content views' heights, not this layout's bounds, so resizing the
                // container alone does not notify.
                final int newHeaderHeight = getHeaderHeight();
                final int newBodyHeight = getBodyHeight();

                if (newHeaderHeight == mHeaderHeight && newBodyHeight == mBodyHeight) {
                    // Heights didn't change, no need to notify.
                    return;
                }

                // Stored before notifying, so a layout caused by the listener sees matching
                // heights and does not notify again.
                mHeaderHeight = newHeaderHeight;
                mBodyHeight = newBodyHeight;

                notifyRecalculateAnchors();
            }
        });
    }

    public void setContent(@NonNull final PageContent content) {
        // Start with fresh layout, easier to determine, when changing pages.
        mHeaderHeight = 0;
        mBodyHeight = 0;

        mPageContent = content;
        // Old views are detached first, because adding a header or body that still has another
        // parent would throw.
        mHeaderParent.removeAllViews();
        mBodyScrollView.removeAllViews();

        final View header = mPageContent.getHeader();
        final View body = mPageContent.getBody();

        if (header != null) {
            mHeaderParent.addView(header);
        }

        if (body != null) {
            mBodyScrollView.addView(body);
        }

        updateBackgroundColor();

        mDrawDivider = mPageContent.shouldDrawDivider();
    }

    @NonNull
    public PageContent getContent() {
        return mPageContent;
    }

    @NonNull
    public PageContentParents getContentParents() {
        return new PageContentParents(mHeaderParent, mBodyScrollView);
    }

    /**
     * Requires setContent to have run, since mPageContent is used without a null check.
     */
    public void updateBackgroundColor() {
        mHeaderParent.setBackgroundColor(mPageContent.getHeaderBackgroundColor());
        mBodyScrollView.setBackgroundColor(mPageContent.getBodyBackgroundColor());
    }

    /**
     * Gets header height of a current content. If no header is set, 0 is returned.
     * @return Height of the header in pixels.
     */
    public int getHeaderHeight() {
        final View headerView = mPageContent == null ? null : mPageContent.getHeader();
        return headerView == null ? 0 : headerView.getHeight();
    }

    /**
     * Gets height of the body view of a current content. If no body is set, 0 is returned.
     * @return Height of the body in pixels.
     */
    public int getBodyHeight() {
        final View bodyView = mPageContent == null ? null : mPageContent.getBody();
        return bodyView == null ? 0 : bodyView.getHeight();
    }

    /**
     * Gets bottom position relative to the top of the body of the supplied view.
     * @param anchorViewId Id of the view of interest.
     * @return Bottom position of {@code anchorViewId}, relative to the body.
     */
    public int getBodyAnchorHeight(@IdRes final int anchorViewId) {
        final View bodyView = mPageContent == null ? null : mPageContent.getBody();
        if (bodyView == null) {
            return 0;
        }

        // getTop is measured from the anchor view's own parent, so the result is body-relative
        // only when that parent is the body.
        final View anchorView = bodyView.findViewById(anchorViewId);

        return anchorView == null ? 0 : anchorView.getTop() + anchorView.getHeight();
    }

    /**
     * Scroll page contents to the top.
     */
    public void scrollContentToTop() {
        mBodyScrollView.smoothScrollTo(0, 0);
    }

    final void setPageContentLayoutChangeListener(final PageContentLayoutChangeListener l) {
        mListener = l;
    }

    private void notifyRecalculateAnchors() {
        if (mListener != null) {
            mListener.onPageContentLayoutChanged();
        }
    }

    private static LinearLayout.LayoutParams createHeaderParentLayoutParams() {
        LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
        );

        params.gravity = Gravity.CENTER;

        return params;
    }

    /**
     * Creates {@link LayoutParams} for a body of slide item. Weight = 1.0.
     */
    private static LayoutParams createBodyScrollViewLayoutParams() {
        // A height of 0 with weight 1 gives the scroll view all the height left after the header.
        return new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f);
    }

    @Override
    public void draw(final Canvas canvas) {
        // The divider and shadow are drawn after the children, so they appear over the top of the
        // body.
        super.draw(canvas);

        if (mDrawDivider) {
            // The shadow fades in over two shadow heights of scrolling. With a 12 px shadow,
            // scrollY 6 gives 6 * 255 / 24 = 63, and scrollY 24 or more gives 255.
            final int alpha = Utils.clamp((mBodyScrollView.getScrollY() * 255) / (mShadowHeight * 2), 0, 255);
            final int dividerTop = mBodyScrollView.getTop();
            final int width = getWidth();

            // draw divider
            mDividerDrawable.setBounds(0, dividerTop, width, dividerTop + mDividerHeight);
            mDividerDrawable.draw(canvas);

            // draw shadow
            if (alpha > 1) {
                mShadowDrawable.setBounds(0, dividerTop + mDividerHeight, width, dividerTop + mDividerHeight + mShadowHeight);
                mShadowDrawable.setAlpha(alpha);
                mShadowDrawable.draw(canvas);
            }
        }
    }
}
