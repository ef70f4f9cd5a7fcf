/*
 * Shows an adapter's pages in three reused containers placed side by side, with the pages scrolled
 * sideways to change page and moved up and down between anchor positions computed by AnchorHelper.
 * Touch input is split between onInterceptTouchEvent and onTouchEvent into horizontal drags, which
 * change this view's scrollX and rotate the containers' slots, and vertical drags, which change
 * mPagesY. On release, performPageSettling and performAnchorSettling start Scroller animations
 * that computeScroll advances frame by frame. Changing the adapter first closes the panel in
 * startAdapterChange, and finishAdapterChange installs the new adapter once the vertical settle
 * has ended. Nested scrolling from page content moves the pages until they sit on the fullscreen
 * anchor. A static deque keeps the latest logged actions so error messages can include them.
 */
package com.valsaren.components.slideup;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.NestedScrollingParent;
import android.support.v4.view.NestedScrollingParentHelper;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.valsaren.components.R;
import com.valsaren.components.views.PageIndicator;

import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Deque;
import java.util.List;
import java.util.Locale;

/**
 * Vertical placement is mPagesY, the top edge shared by every container. Horizontal paging scrolls
 * this view itself, keeping scrollX between -width and width, while each container sits at x =
 * (slot - 1) * width.
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public final class SlideUp extends ViewGroup
        implements NestedScrollingParent {

    // Drag states used separately for the horizontal and vertical axes: IDLE means nothing moves,
    // DRAGGING means the finger moves the pages, and SETTLING means a Scroller is animating them.
    public static final int STATE_IDLE = 0;
    public static final int STATE_DRAGGING = 1;
    public static final int STATE_SETTLING = 2;

    // Slot numbers stored in mPageContainersPositions. Slot minus one times the width gives a
    // container's x, so with width 1080 the slots sit at -1080, 0 and 1080.
    private static final int LEFT_CONTAINER_POSITION = 0;
    private static final int CENTRAL_CONTAINER_POSITION = 1;
    private static final int RIGHT_CONTAINER_POSITION = 2;

    // INVALID_PAGE_INDEX marks an empty container. findPageContainerIndexByAdapterPageIndex also
    // returns it to mean "no container".
    private static final int INVALID_PAGE_INDEX = -1;
    private static final int INVALID_POINTER_ID = -1;
    // Per-gesture nested scroll mode. It is reset to UNDEFINED on each intercepted down, becomes
    // ENABLED when vertical movement starts inside page content so the child scrolls, and becomes
    // DISABLED when a horizontal drag is claimed.
    private static final int NESTED_SCROLL_UNDEFINED = -1;
    private static final int NESTED_SCROLL_DISABLED = 0;
    private static final int NESTED_SCROLL_ENABLED = 1;

    // Upper bounds for the computed settle durations; the velocity-based result is passed through
    // Math.min with these.
    private static final int MAX_PAGE_SETTLE_DURATION = 300; // ms
    private static final int MAX_ANCHOR_SETTLE_DURATION = 400; // ms

    /* logging: debug */
    private static final SimpleDateFormat actionDateFormat = new SimpleDateFormat("mm:ss:SSS", Locale.US);
    // Holds the newest action first. logAction drops the oldest entry once 15 are stored. The
    // deque is static, so every SlideUp instance writes to the same log.
    private static final int ACTION_DEQUE_SIZE = 15;
    private static final Deque<String> actionDeque = new ArrayDeque<>();
    // Static, so one listener receives reports from all instances via notifyExceptionListener.
    private static ExceptionListener exceptionListener = null;
    
    // Shadow drawn in draw directly above mPagesY. Its height is 3dp rounded to pixels, so a
    // density of 2.0 gives 6px.
    private final Drawable mShadowDrawable = ContextCompat.getDrawable(getContext(), R.drawable.shadow_above);
    private final int mShadowHeight = Math.round(getResources().getDisplayMetrics().density * 3); // 3dp

    // mPageContainersPositions[i] is the slot of container i. It starts as the identity and is
    // rotated by Utils.shiftArray whenever the centered page changes, so container objects are
    // reused instead of recreated.
    private final int[] mPageContainersPositions = {LEFT_CONTAINER_POSITION, CENTRAL_CONTAINER_POSITION, RIGHT_CONTAINER_POSITION};
    private final List<PageContainer> mPageContainers;
    // mPageIndices[i] is the adapter page shown by container i, or -1 for an empty container. It
    // is recomputed from mCurrentPage and the slot in repositionPages.
    private final int[] mPageIndices = {INVALID_PAGE_INDEX, INVALID_PAGE_INDEX, INVALID_PAGE_INDEX};
    // View holders parallel to the containers. A holder is reused for another page when the page
    // type matches.
    private final PageViewHolder[] mPageViewHolders = {null, null, null};
    private SlideUpAdapter mAdapter = null;
    // Starts at 1 before any adapter is set. finishAdapterChange sets it to 0, or to the new
    // adapter's count.
    private int mPageCount = 1;
    private int mCurrentPage = 0;

    private final int mTouchSlop;
    // True when the last down landed above the top edge of the pages (y < mPagesY).
    private boolean mTouchStartedOutside = false;
    // True when the last down landed below the central container's header, that is inside its
    // scrollable content.
    private boolean mTouchStartedInNestedScrollView = false;
    private int mHorizontalDragState = STATE_IDLE;
    private int mVerticalDragState = STATE_IDLE;
    private int mNestedScrollState = NESTED_SCROLL_UNDEFINED;
    private float mInitialTouchX;
    private float mInitialTouchY;
    private float mLastTouchX;
    private float mLastTouchY;
    // Pointer whose coordinates drive the drag. It is -1 between gestures.
    private int mActivePointerId = INVALID_POINTER_ID;
    private VelocityTracker mVelocityTracker;
    private final int mMinimumFlingVelocity;
    private final int mMaximumFlingVelocity;

    private final Scroller mHorizontalScroller = new Scroller(getContext());
    private final Scroller mVerticalScroller = new Scroller(getContext());

    private final NestedScrollingParentHelper mNestedScrollingParentHelper = new NestedScrollingParentHelper(this);
    // Touch Y already applied to mPagesY during nested pre-scrolls. It is reseeded from
    // mLastTouchY on the first pre-scroll of each nested scroll.
    private float mLastNestedTouchY;

    // Receives the shadow height along with this view. It holds the anchor coordinates and the
    // min/max range that vertical drags are clamped to.
    private final AnchorHelper mAnchorHelper = new AnchorHelper(this, mShadowHeight);
    private int mCurrentAnchor = Anchor.TYPE_CLOSED;
    // Top edge of the pages in this view's coordinates. It stays -1 until the first setPagesY.
    private int mPagesY = -1;
    private PositionListener mPositionListener;
    // While true, anchor changes jump without animation, both through
    // recalculateAndRepositionAnchor's argument and through the check in
    // setAnchorInternalUnchecked.
    private boolean mIsFirstLayout = true;

    private final PageIndicator pageIndicator;
    // Distance in pixels between the top edge of the pages and the page indicator, read from the
    // pageIndicatorMarginTop attribute.
    private final int pageIndicatorTopMargin;

    // State of a pending adapter change. mNewAdapter waits here until the panel has settled at the
    // closed coordinate.
    private SlideUpAdapter mNewAdapter = null;
    private SlideUpAdapter mOldAdapter = null;
    private boolean mIsChangingAdapter = false;
    // Values passed to setCurrentPage and setAnchor while mIsChangingAdapter is true are stored
    // here instead of being applied.
    private int mNewAdapterPageIndex = 0;
    private int mNewAdapterAnchorType = Anchor.TYPE_CLOSED;

    // Set by onStartNestedScroll and cleared by the first onNestedPreScroll that moves the pages,
    // so each nested scroll starts measuring from the current touch.
    private boolean mFirstNestedScroll = false;

    public SlideUp(Context context) {
        this(context, null);
    }

    public SlideUp(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    // Builds the fixed child list: three page containers first, then the page indicator, which is
    // added last so it draws above the pages.
    public SlideUp(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setBackgroundColor(Color.TRANSPARENT);
        // Anchors are recalculated only when this view's bounds really change, not on every layout
        // pass.
        addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom) {
                    onLayoutChanged();
                }
            }
        });

        // Slop and fling thresholds are scaled to the display density by ViewConfiguration.
        final ViewConfiguration configuration = ViewConfiguration.get(getContext());
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinimumFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        mMaximumFlingVelocity = configuration.getScaledMaximumFlingVelocity();

        // The list cannot be modified, so container index i stays tied to the same container
        // object for the life of the view.
        mPageContainers = Collections.unmodifiableList(Arrays.asList(new PageContainer(getContext()), new PageContainer(getContext()), new PageContainer(getContext())));
        for (int i = 0; i < mPageContainers.size(); i++) {
            PageContainer pageContainer = mPageContainers.get(i);
            addView(pageContainer);
            // The captured index lets a container's content layout change trigger anchor
            // recalculation, which happens only if that container shows the current page.
            final int finalContainerIndex = i;
            //noinspection Convert2Lambda
            pageContainer.setPageContentLayoutChangeListener(new PageContainer.PageContentLayoutChangeListener() {
                @Override
                public void onPageContentLayoutChanged() {
                    onPageContainerLayoutChanged(finalContainerIndex);
                }
            });
        }

        // A pageIndicatorStyle of 0 means no style was given, so the indicator is built with the
        // plain context instead of a themed wrapper.
        final TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SlideUp, defStyleAttr, 0);
        @StyleRes final int pageIndicatorStyle = array.getResourceId(R.styleable.SlideUp_pageIndicatorStyle, 0);
        pageIndicatorTopMargin = array.getDimensionPixelSize(R.styleable.SlideUp_pageIndicatorMarginTop, 0);
        array.recycle();

        pageIndicator = new PageIndicator(pageIndicatorStyle != 0 ? new ContextThemeWrapper(context, pageIndicatorStyle) : context);
        addView(pageIndicator);
    }

    /**
     * Set listener for tracking page and anchor change events
     *
     * @param listener listener to set
     */
    public void setPositionListener(final PositionListener listener) {
        // Null is allowed; every dispatch method checks the listener before calling it.
        mPositionListener = listener;
    }

    /**
     * Get current position of view above SlideUp
     *
     * @return current position of view above SlideUp
     */
    public int getPosition() {
        // Returns mPagesY, which is -1 until the pages are first positioned.
        return mPagesY;
    }

    /**
     * Get current anchor
     *
     * @return current anchor
     */
    public int getAnchor() {
        return mCurrentAnchor;
    }

    // Runs with smoothScroll false on the very first layout so the panel appears at its anchor at
    // once. The flag is cleared only afterwards, so later layout changes animate.
    private void onLayoutChanged() {
        recalculateAndRepositionAnchor(!mIsFirstLayout);
        if (mIsFirstLayout) {
            mIsFirstLayout = false;
        }
    }

    /**
     * @param containerIndex index of container which has been already laid out
     */
    private void onPageContainerLayoutChanged(final int containerIndex) {
        // Only the first entry of the list is examined before the loop breaks. The list is never
        // empty: it holds -1 when no container shows the current page, and then no index matches.
        for (final Integer possibleCenterContainerIndex : findPageContainerIndexByAdapterPageIndex(mCurrentPage)) {
            if (containerIndex == possibleCenterContainerIndex) {
                recalculateAndRepositionAnchor(!mIsFirstLayout);
            }
            break;
        }
    }

    private void onCurrentPageContainerIndexChanged() {
        recalculateAndRepositionAnchor(!mIsFirstLayout);
    }

    private void startAdapterChange(@Nullable final SlideUpAdapter adapter) {
        startAdapterChange(adapter, false);
    }

    // Closes the panel and defers installing the new adapter until the closing movement ends.
    // Meanwhile mAdapter is null, so both touch handlers return false and ignore gestures.
    private void startAdapterChange(@Nullable final SlideUpAdapter adapter,
                                    final boolean alwaysShowPageIndicator) {
        logAction(this, "startAdapterChange. current: " + adapterToString(mAdapter) + ", new: " + adapterToString(adapter));

        // A new adapter that is replaced before it was applied gets STATE_CLOSED, the same state
        // the outgoing adapter gets when a change finishes.
        if (mIsChangingAdapter && mNewAdapter != null) {
            mNewAdapter.setState(SlideUpAdapter.STATE_CLOSED);
        }
        // The flag is set before the anchor changes below, so setCurrentPage and setAnchor called
        // during the change only store their values.
        mIsChangingAdapter = true;

        mOldAdapter = mAdapter;
        mNewAdapter = adapter;
        mAdapter = null;

        if (mOldAdapter != null) {
            // The outgoing adapter gets STATE_DEACTIVATED now and STATE_CLOSED in finishAdapterChange.
            mOldAdapter.setState(SlideUpAdapter.STATE_DEACTIVATED);
        }

        // начального положения может и не быть, поэтому набор анкоров учитывать не будем
        setAnchorInternalUnchecked(Anchor.TYPE_CLOSED, mAnchorHelper.getClosedAnchorCoordinate(), true, 0);
        // When the closing move animates, the state is SETTLING and computeScroll calls
        // finishAdapterChange when the scroller ends. When the pages were already closed (dy 0),
        // or were moved instantly, the state is IDLE and the change finishes now.
        if (mVerticalDragState == STATE_IDLE) {
            finishAdapterChange(alwaysShowPageIndicator);
        }
    }

    private void finishAdapterChange() {
        finishAdapterChange(false);
    }

    // Requires the panel to be resting at the closed coordinate with the closed anchor. Otherwise
    // it throws a RuntimeException that carries a dump of the state and recent actions.
    private void finishAdapterChange(final boolean alwaysShowPageIndicator) {
        logAction(this, "finishAdapterChange");

        /* check assertions */
        if (!mVerticalScroller.isFinished())
            throw new RuntimeException("!mVerticalScroller.isFinished()\n" + stateToString());
        if (mPagesY != mAnchorHelper.getClosedAnchorCoordinate())
            throw new RuntimeException("mPagesY != mAnchorHelper.getClosedAnchorCoordinate()\n" + stateToString());
        if (mCurrentAnchor != Anchor.TYPE_CLOSED)
            throw new RuntimeException("mCurrentAnchor != Anchor.TYPE_CLOSED\n" + stateToString());

        if (mOldAdapter != null) {
            mOldAdapter.setState(SlideUpAdapter.STATE_CLOSED);
        }

        mAdapter = mNewAdapter;
        mOldAdapter = null;
        mNewAdapter = null;

        /* reset state */
        setScrollXInternal(0);
        if (!mHorizontalScroller.isFinished()) mHorizontalScroller.abortAnimation();

        mCurrentPage = 0;
        mPageCount = 0;
        mNewAdapterPageIndex = 0;
        mNewAdapterAnchorType = Anchor.TYPE_CLOSED;

        // Containers go back to identity slots with no page and no holder. Because -1 differs from
        // every valid computed index, repositionPages repopulates all three.
        for (int i = 0; i < mPageContainersPositions.length; i++) {
            mPageContainersPositions[i] = i;
            mPageIndices[i] = INVALID_PAGE_INDEX;
            mPageViewHolders[i] = null;
        }

        if (mAdapter != null) {
            mPageCount = mAdapter.getPagesCount();
            mAdapter.setState(SlideUpAdapter.STATE_ACTIVATED);

            /* start applying new adapter */
            mIsChangingAdapter = false;
            final int previousAnchor = mCurrentAnchor;
            mCurrentPage = mNewAdapterPageIndex;
            mCurrentAnchor = mNewAdapterAnchorType;

            // Fills the containers, then recomputes anchors from the centered container. The
            // animation runs from the closed coordinate toward mCurrentAnchor.
            repositionPages();
            recalculateAndRepositionAnchor(true);
            if (previousAnchor != mCurrentAnchor) {
                dispatchAnchorChanged();
            }
        } else {
            // With no adapter every container gets an empty PageContent and mPageCount stays 0.
            for (final PageContainer pageContainer : mPageContainers) {
                pageContainer.setContent(new PageContent());
            }
        }

        // A count of 0 hides the indicator. A single page shows no dots unless
        // alwaysShowPageIndicator is set; three pages show three.
        pageIndicator.setIndicatorCount(mPageCount > 1 || alwaysShowPageIndicator ? mPageCount : 0);
        pageIndicator.setActivatedIndicatorIndex(mCurrentPage);

        mIsChangingAdapter = false;
    }

    // Passing null clears the pages after the panel closes.
    final void setAdapter(@Nullable final SlideUpAdapter adapter) {
        setAdapter(adapter, false);
    }

    final void setAdapter(@Nullable final SlideUpAdapter adapter, final boolean alwaysShowPageIndicator) {
        startAdapterChange(adapter, alwaysShowPageIndicator);
    }

    final int getCurrentPage() {
        return mCurrentPage;
    }

    // Outside an adapter change, the move to the page is animated with no fling velocity and no
    // container hint.
    final void setCurrentPage(final int newPageIndex) {
        if (mIsChangingAdapter) {
            mNewAdapterPageIndex = newPageIndex;
        } else {
            setCurrentPageInternal(newPageIndex, true, 0, INVALID_PAGE_INDEX);
        }
    }

    // Returns the holder of every container currently showing the page, or null if none does. With
    // two pages and page 0 current, the left and right slots both compute page 1, so asking for
    // page 1 returns two holders.
    @Nullable
    final List<PageViewHolder> getPageViewHolder(final int newPageIndex) {
        final List<Integer> positions = findPageContainerIndexByAdapterPageIndex(newPageIndex);
        List<PageViewHolder> pageViewHolders = new ArrayList<>();
        for (final int position : positions) {
            // Skips the -1 placeholder that findPageContainerIndexByAdapterPageIndex returns when
            // no container matches.
            if (position != INVALID_PAGE_INDEX) pageViewHolders.add(mPageViewHolders[position]);
        }
        if (pageViewHolders.size() == 0) return null;
        return pageViewHolders;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        for (int i = 0, size = mPageContainers.size(); i < size; i++) {
            mPageContainers.get(i).measure(widthMeasureSpec, heightMeasureSpec);
        }
        pageIndicator.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.AT_MOST));
    }

    @Override
    protected void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {
        final int width = getWidth();
        final int height = getHeight();

        for (int i = 0, size = mPageContainers.size(); i < size; i++) {
            mPageContainers.get(i).layout(0, 0, width, height);
        }

        repositionPageContainers();
        pageIndicator.layout(0, 0, pageIndicator.getMeasuredWidth(), pageIndicator.getMeasuredHeight());
    }

    @Override
    public void scrollTo(final int scrollX, final int scrollY) {
        // external scrolling is ignored; horizontal scroll is set only via setScrollXInternal
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        if (mAdapter != null && mAdapter.showShadow()) {
            final int width = getWidth();
            mShadowDrawable.setBounds(-width, mPagesY - mShadowHeight, 2 * width, mPagesY);
            mShadowDrawable.draw(canvas);
        }
    }

    // The indicator's x follows scrollX, which cancels the scroll so the indicator stays fixed on
    // screen while the pages move under it.
    private void setScrollXInternal(final int scrollX) {
        super.scrollTo(scrollX, getScrollY());
        pageIndicator.setX(scrollX);
    }

    // Used while dragging once scrollX reaches the width. The centered slot is judged from the
    // scrollX before this drag step is applied, and mCurrentPage takes the page of the container
    // in that slot before the containers are rotated.
    private void shiftLeft() {
        final int centerPosition = determinePageContainerPositionAtCenter();
        final int centerPageContainerIndex = findPageContainerIndexByContainerPosition(centerPosition);
        mCurrentPage = mPageIndices[centerPageContainerIndex];
        shiftPageContainers(-1);
        pageIndicator.setActivatedIndicatorIndex(mCurrentPage);
        dispatchCurrentPageChanged();
    }

    // Mirror of shiftLeft, used once scrollX reaches -width.
    private void shiftRight() {
        final int centerPosition = determinePageContainerPositionAtCenter();
        final int centerPageContainerIndex = findPageContainerIndexByContainerPosition(centerPosition);
        mCurrentPage = mPageIndices[centerPageContainerIndex];
        shiftPageContainers(1);
        pageIndicator.setActivatedIndicatorIndex(mCurrentPage);
        dispatchCurrentPageChanged();
    }

    // mCurrentPage must already hold the new page, because repositionPages derives every
    // container's page from it. Only containers whose page changes are rebound.
    private void shiftPageContainers(final int delta) {
        Utils.shiftArray(mPageContainersPositions, -delta);
        repositionPageContainers();
        repositionPages();
    }

    // Moves to newPageIndex either by animating scrollX toward the container that shows it or,
    // when no container shows it, by rotating the containers at once. pageContainerIndex is a hint
    // used when that container holds the page. The body runs once for every container that shows
    // the page.
    private void setCurrentPageInternal(final int newPageIndex, boolean smoothScroll, final int velocityX, final int pageContainerIndex) {
        final int oldPageIndex = mCurrentPage;
        final List<Integer> possibleCenterContainerIndices = findPageContainerIndexByAdapterPageIndex(newPageIndex);
        for (final int possibleCenterContainerIndex : possibleCenterContainerIndices) {
            final int centerContainerIndex;
            if (pageContainerIndex >= 0 && pageContainerIndex < mPageIndices.length && mPageIndices[pageContainerIndex] == newPageIndex) {
                centerContainerIndex = pageContainerIndex;
            } else {
                centerContainerIndex = possibleCenterContainerIndex;
            }
            // A -1 index cannot be used to look up a slot, so the jump path is taken instead.
            if (centerContainerIndex == -1) smoothScroll = false;

            int finalX;
            // Switching to another page scrolls the content of all three containers back to the
            // top.
            if (mCurrentPage != newPageIndex) {
                for (final PageContainer pageContainer : mPageContainers) {
                    pageContainer.scrollContentToTop();
                }
            }

            if (smoothScroll) {
                if (!mHorizontalScroller.isFinished()) {
                    mHorizontalScroller.abortAnimation();
                }
                final int startX = getScrollX();
                // The target scrollX puts the chosen container in the middle: a container in the
                // left slot needs -width, one in the right slot needs +width, and the center slot
                // needs 0.
                switch (mPageContainersPositions[centerContainerIndex]) {
                    case LEFT_CONTAINER_POSITION:
                        finalX = -getWidth();
                        break;
                    case RIGHT_CONTAINER_POSITION:
                        finalX = getWidth();
                        break;
                    default:
                        finalX = 0;
                        break;
                }
                // mCurrentPage is updated when the animation starts. The containers themselves are
                // rotated only when computeScroll sees the animation end.
                if (startX != finalX) {
                    mCurrentPage = newPageIndex;
                    mHorizontalDragState = STATE_SETTLING;
                    final int distance = finalX - startX;
                    // The duration is the distance divided by the fling speed, floored at the
                    // minimum fling velocity, times 2000 ms. For example, a 1080px distance at
                    // 8000px/s gives 270 ms, while a slow release at a minimum of 150px/s gives
                    // 14400 ms, capped to 300.
                    final int duration = Math.round((float) Math.abs(distance) / Math.max(mMinimumFlingVelocity, Math.abs(velocityX)) * 2000);
                    mHorizontalScroller.startScroll(startX, 0, distance, 0, Math.min(MAX_PAGE_SETTLE_DURATION, duration));
                    ViewCompat.postInvalidateOnAnimation(this);
                }
            } else {
                // The signed step count between the old and new page comes from Utils.mod_distance
                // over mPageCount, and the containers are rotated by its negation.
                final int delta = Utils.mod_distance(mCurrentPage, newPageIndex, mPageCount);
                mCurrentPage = newPageIndex;
                shiftPageContainers(-delta);
            }
            /*
            * If animated, setCurrentPageInternal can lead to multiple
            * onCurrentPageContainerIndexChanged calls (for each changed page).
            * For example, when user swipes for two pages at once.
            */
            onCurrentPageContainerIndexChanged();
            // Listeners hear about a page change only when the page actually differs from the one
            // at entry.
            if (oldPageIndex != mCurrentPage) {
                dispatchCurrentPageChanged();
            }
        }
        pageIndicator.setActivatedIndicatorIndex(mCurrentPage);
    }

    // For example, with width 1080 the container in the left slot sits at x -1080, the central one
    // at 0 and the right one at 1080.
    private void repositionPageContainers() {
        final int width = getWidth();
        for (int i = 0, size = mPageContainers.size(); i < size; i++) {
            final int x = (mPageContainersPositions[i] - 1) * width;
            mPageContainers.get(i).setX(x);
        }
    }

    // Containers keep their views and bound data when their computed page is unchanged, so a
    // one-step rotation rebinds a single container.
    private void repositionPages() {
        for (int i = 0; i < mPageContainersPositions.length; i++) {
            final int position = mPageContainersPositions[i];
            final int oldIndex = mPageIndices[i];
            final int newIndex = calculatePageIndex(position);
            if (oldIndex != newIndex) {
                mPageIndices[i] = newIndex;
                populatePage(i, newIndex);
            }
        }
    }

    // Shows an empty PageContent when there is no page or no adapter. Otherwise it reuses the
    // container's holder if the page type matches, creates a new one inside the container's
    // content parents if not, and binds the page in both cases.
    private void populatePage(final int pageContainerIndex, final int pageIndex) {
        final PageContainer pageContainer = mPageContainers.get(pageContainerIndex);
        if (pageIndex == INVALID_PAGE_INDEX || mAdapter == null) {
            pageContainer.setContent(new PageContent());
            mPageViewHolders[pageContainerIndex] = null;
            return;
        }
        final PageViewHolder pageViewHolder = mPageViewHolders[pageContainerIndex];
        final int newPageType = mAdapter.getPageType(pageIndex);
        if (pageViewHolder != null && pageViewHolder.getPageType() == newPageType) {
            pageViewHolder.setPageIndex(pageIndex);
        } else {
            logAction(this, "populatePage-beforeCreatePVH: " + adapterToString(mAdapter));
            final PageViewHolder newPageViewHolder = mAdapter.onCreatePageViewHolder(
                    LayoutInflater.from(getContext()),
                    pageContainer.getContentParents(),
                    newPageType);

            logAction(this, "populatePage-afterCreatePVH: " + adapterToString(mAdapter));
            pageContainer.setContent(newPageViewHolder.getPageContent());

            mPageViewHolders[pageContainerIndex] = newPageViewHolder;
            newPageViewHolder.setPageIndex(pageIndex);
        }
        if (mAdapter != null) mAdapter.onBindPageViewHolder(mPageViewHolders[pageContainerIndex], pageIndex);
        else notifyExceptionListener("populatePage - adapter is null when onBindPageViewHolder called!");
    }

    @CheckResult
    private int calculatePageIndex(final int position) {
        if (mPageCount <= 0) {
            return INVALID_PAGE_INDEX;
        } else if (mPageCount == 1) {
            return position == CENTRAL_CONTAINER_POSITION ? 0 : INVALID_PAGE_INDEX;
        } else {
            return Utils.mod(mCurrentPage + position - 1, mPageCount);
        }
    }

    // Returns the container holding the slot, or -1 when none does.
    private int findPageContainerIndexByContainerPosition(final int position) {
        for (int i = 0; i < mPageContainersPositions.length; i++) {
            if (mPageContainersPositions[i] == position) {
                return i;
            }
        }
        return -1;
    }

    // The result is never empty. When no container shows the page it holds the single entry -1, so
    // callers must check for it.
    private List<Integer> findPageContainerIndexByAdapterPageIndex(final int pageIndex) {
        List<Integer> pageIndices = new ArrayList<>();
        for (int i = 0; i < mPageIndices.length; i++) {
            if (mPageIndices[i] == pageIndex) {
                pageIndices.add(i);
            }
        }
        if (pageIndices.size() == 0) {
            pageIndices.add(INVALID_PAGE_INDEX);
        }
        return pageIndices;
    }

    // Outside an adapter change, the anchor is animated to with no fling velocity.
    final void setAnchor(final int newAnchorType) {
        if (mIsChangingAdapter) {
            mNewAdapterAnchorType = newAnchorType;
        } else {
            setAnchorInternal(newAnchorType, true, 0);
        }
    }

    // If the current anchor set lacks the requested anchor, the adapter's AnchorAdapter may
    // substitute another through getFixedAnchor. If it is still missing, the pages go to the
    // closed coordinate while mCurrentAnchor keeps the requested type.
    private void setAnchorInternal(int anchorType, final boolean smoothScroll, final int velocityY) {
        if (!mAnchorHelper.hasAnchor(anchorType)) {
            final AnchorAdapter anchorAdapter = mAdapter == null ? null : mAdapter.getAnchorAdapter();
            if (anchorAdapter != null)
                try {
                    anchorType = anchorAdapter.getFixedAnchor(anchorType);
                } catch (RuntimeException e) {
                    // Failures from getFixedAnchor are rethrown with this view's state and recent
                    // actions attached.
                    throw new RuntimeException("getFixedAnchor failed: " + e.toString() + "\nstate: " + stateToString(), e);
                }
        }
        final int finalY = mAnchorHelper.hasAnchor(anchorType)
                ? mAnchorHelper.getAnchorCoordinate(anchorType)
                : mAnchorHelper.getClosedAnchorCoordinate();
        setAnchorInternalUnchecked(anchorType, finalY, smoothScroll, velocityY);
    }

    // mCurrentAnchor is set before any movement, so getAnchor reports the target while the pages
    // are still settling. Any running vertical animation is aborted and the new one starts from
    // the current mPagesY.
    private void setAnchorInternalUnchecked(final int anchorType, final int finalY, final boolean smoothScroll, final int velocityY) {
        final int previousAnchor = mCurrentAnchor;
        mCurrentAnchor = anchorType;

        // Any anchor other than fullscreen scrolls every page's content back to the top.
        if (mCurrentAnchor != Anchor.TYPE_FULLSCREEN) {
            for (final PageContainer pageContainer : mPageContainers) {
                pageContainer.scrollContentToTop();
            }
        }

        if (!mVerticalScroller.isFinished()) mVerticalScroller.abortAnimation();
        final int startY = mPagesY;

        if (smoothScroll && !mIsFirstLayout) {
            final int dy = finalY - startY;
            // The duration is |dy| divided by the fling speed, floored at the minimum fling
            // velocity, times 3000 ms. For example, a 600px move at 9000px/s takes 200 ms, while a
            // release below the minimum would be far longer and is capped at 400.
            final int duration = Math.round((float) Math.abs(dy) / Math.max(mMinimumFlingVelocity, Math.abs(velocityY)) * 3000);
            if (dy != 0) {
                mVerticalDragState = STATE_SETTLING;
                mVerticalScroller.startScroll(0, startY, 0, dy, Math.min(MAX_ANCHOR_SETTLE_DURATION, duration));
                ViewCompat.postInvalidateOnAnimation(this);
            } else {
                mVerticalDragState = STATE_IDLE;
            }
        } else {
            setPagesY(finalY, true);
        }

        // The indicator fades in or out over 150 ms, depending on what the adapter's AnchorAdapter
        // allows for the new anchor.
        final boolean showIndicator = mAdapter != null && mAdapter.getAnchorAdapter().showPageIndicator(mCurrentAnchor);
        pageIndicator.animate()
                .alpha(showIndicator ? 1f : 0f)
                .setDuration(150)
                .start();

        if (previousAnchor != mCurrentAnchor) {
            dispatchAnchorChanged();
        }
    }

    // Recomputes anchor coordinates from the container showing the current page, then reapplies
    // the current anchor so the pages follow the new coordinates. Nothing happens when no
    // container shows that page.
    private void recalculateAndRepositionAnchor(boolean smoothScroll) {
        for (final int centerPageContainerIndex : findPageContainerIndexByAdapterPageIndex(mCurrentPage)) {
            if (centerPageContainerIndex == INVALID_PAGE_INDEX)
                break;
            final PageContainer pageContainer = mPageContainers.get(centerPageContainerIndex);
            mAnchorHelper.recalculateAnchorCoordinates(pageContainer, mAdapter == null ? null : mAdapter.getAnchorAdapter());
            setAnchorInternal(mCurrentAnchor, smoothScroll, 0);
        }
    }

    // Does nothing when the value is unchanged, so position listeners are not called for repeats.
    // Each container moves to the new top, and the indicator sits pageIndicatorTopMargin below it.
    private void setPagesY(final int pagesY, final boolean invalidate) {
        if (mPagesY != pagesY) {
            mPagesY = pagesY;
            for (int i = 0, size = mPageContainers.size(); i < size; i++) {
                final PageContainer pageContainer = mPageContainers.get(i);
                pageContainer.setY(mPagesY);
            }
            pageIndicator.setY(mPagesY + pageIndicatorTopMargin);
            // computeScroll passes false because it posts its own animation frame.
            if (invalidate) {
                invalidate();
            }
            dispatchPagesYChanged();
        }
    }

    /**
     * Get absolute height of anchor.
     * For anchors other than 1 and 2, 0 is returned.
     *
     * @param anchor anchor to get height of, should be one of {@link Anchor}
     * @return absolute height of the anchor (in pixels)
     */
    public int getAnchorHeight(final int anchor) {
        // Only center and bottom are looked up; all others give 0.
        if (anchor == Anchor.TYPE_CENTER || anchor == Anchor.TYPE_BOTTOM) {
            return mAnchorHelper.getAnchorCoordinate(anchor);
        } else {
            return 0;
        }
    }

    @Override
    public void computeScroll() {
        boolean invalidate = false;

        if (mVerticalDragState == STATE_SETTLING) {
            if (mVerticalScroller.computeScrollOffset()) {
                final int currY = mVerticalScroller.getCurrY();
                setPagesY(currY, false);
                invalidate = true;
            } else {
                mVerticalDragState = STATE_IDLE;
                if (mIsChangingAdapter) {
                    finishAdapterChange();
                }
            }
        }

        if (mHorizontalScroller.computeScrollOffset()) {
            setScrollXInternal(mHorizontalScroller.getCurrX());
            invalidate = true;
        } else if (mHorizontalDragState == STATE_SETTLING) {
            mHorizontalDragState = STATE_IDLE;

            int offsetCount;
            // Any other resting scrollX breaks the slot arithmetic, so it is reported as an error
            // rather than guessed.
            if (getScrollX() != getWidth()) {
                if (getScrollX() == -getWidth()) {
                    offsetCount = -1;
                } else if (getScrollX() == 0) {
                    offsetCount = 0;
                } else {
                    // should not happen
                    throw new RuntimeException("Invalid scrollX after settling finished: it is not width/-width/0!");
                }
            } else {
                offsetCount = 1;
            }
            setScrollXInternal(0);
            Utils.shiftArray(mPageContainersPositions, offsetCount);
            repositionPageContainers();
            repositionPages();
        }

        if (invalidate) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private boolean isDragging() {
        return mHorizontalDragState == STATE_DRAGGING || mVerticalDragState == STATE_DRAGGING;
    }

    private boolean isSettling() {
        return mHorizontalDragState == STATE_SETTLING || mVerticalDragState == STATE_SETTLING;
    }

    private boolean isIdle() {
        return mHorizontalDragState == STATE_IDLE && mVerticalDragState == STATE_IDLE;
    }

    // Horizontal paging needs more than one page.
    private boolean canDragHorizontally() {
        return mPageCount > 1;
    }

    // Vertical dragging needs a non-empty anchor range.
    private boolean canDragVertically() {
        return mAnchorHelper.getMax() > mAnchorHelper.getMin();
    }

    // Returns the tracker to its pool. The next gesture obtains a fresh one.
    private void recycleVelocityTracker() {
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    // Keeps existing samples, so a gesture already being tracked continues to accumulate movement.
    private void initVelocityTracker() {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
    }

    // Used at the start of a gesture so velocity from the previous gesture is discarded.
    private void initOrResetVelocityTracker() {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        } else {
            mVelocityTracker.clear();
        }
    }

    // A touch counts as inside the scrollable content when it is at or below the bottom of the
    // central container's header, measured from mPagesY.
    private boolean isTouchInsideScrollView(final float y) {
        // the central page container is the one being checked
        final PageContainer centralPageContainer = mPageContainers.get(findPageContainerIndexByContainerPosition(CENTRAL_CONTAINER_POSITION));
        final int headerHeight = centralPageContainer.getHeaderHeight();
        return y >= mPagesY + headerHeight;
    }


    @SuppressWarnings("RedundantIfStatement")
    @Override
    public boolean onInterceptTouchEvent(final MotionEvent ev) {
        if (mIsChangingAdapter || mAdapter == null) {
            return false;
        }

        final boolean canDragHorizontally = canDragHorizontally();

        switch (MotionEventCompat.getActionMasked(ev)) {

            case MotionEvent.ACTION_DOWN: {

                mNestedScrollState = NESTED_SCROLL_UNDEFINED;

                initOrResetVelocityTracker();
                final int pointerIndex = ev.getActionIndex();
                final float x = ev.getX(pointerIndex);
                final float y = ev.getY(pointerIndex);
                mActivePointerId = ev.getPointerId(pointerIndex);
                mLastTouchX = mInitialTouchX = x;
                mLastTouchY = mInitialTouchY = y;
                mTouchStartedOutside = y < mPagesY;
                mTouchStartedInNestedScrollView = isTouchInsideScrollView(y);

                if (mTouchStartedOutside) {
                    return false;
                }

                final boolean isHorizontalDragging = mHorizontalDragState == STATE_SETTLING;
                final boolean isVerticalDragging = mVerticalDragState == STATE_SETTLING;

                if (isHorizontalDragging && isVerticalDragging) {
                    return false;
                } else if (isHorizontalDragging) {
                    mHorizontalScroller.abortAnimation();
                    mHorizontalDragState = STATE_DRAGGING;
                } else if (isVerticalDragging && Math.abs(mPagesY - mVerticalScroller.getFinalY()) > mTouchSlop) {
                    mVerticalScroller.abortAnimation();
                    if (isTouchInsideScrollView(y)) {
                        mVerticalDragState = STATE_IDLE;
                        mNestedScrollState = NESTED_SCROLL_ENABLED;
                    } else {
                        mVerticalDragState = STATE_DRAGGING;
                    }
                }

                if (isDragging()) {
                    return true;
                }
            }
            break;

            case MotionEvent.ACTION_MOVE: {

                // After a drag has started here, every following move is intercepted.
                if (isDragging()) {
                    return true;
                }

                if (mActivePointerId == INVALID_POINTER_ID) {
                    break;
                }

                final int pointerIndex = ev.findPointerIndex(mActivePointerId);
                if (pointerIndex == -1) {
                    break;
                }

                final float x = ev.getX(pointerIndex);
                final float y = ev.getY(pointerIndex);

                mLastTouchX = x;
                mLastTouchY = y;

                initVelocityTracker();
                mVelocityTracker.addMovement(ev);

                // Once the child owns vertical scrolling, this gesture is never intercepted.
                if (mNestedScrollState == NESTED_SCROLL_ENABLED) {
                    return false;
                }

                // Offsets are measured from the down position. For example, with a slop of 8 a
                // move of dx 20 and dy 5 is claimed as horizontal when there is more than one
                // page, and dx 5 with dy 20 is claimed as vertical unless the touch began in the
                // content.
                final float dx = Math.abs(x - mInitialTouchX);
                final float dy = Math.abs(y - mInitialTouchY);

                /*
                 * Определяем направление движения и решаем,
                 * оставить ли событие в нашем SlideUp (вернуть true),
                 * или отпустить в дочерние элементы
                 * (вернуть false)
                 */
                if (dx > mTouchSlop || dy > mTouchSlop) {
                    if (dy > dx || !canDragHorizontally) {
                        /* мы тут навигируемся только по вертикали */
                        if (mTouchStartedInNestedScrollView) {
                            mNestedScrollState = NESTED_SCROLL_ENABLED;
                            return false;
                        } else {
                            return true;
                        }
                    } else if (dx > dy) {
                        if (canDragHorizontally) {
                            /* мы тут навигируем также по горизонтали */
                            mNestedScrollState = NESTED_SCROLL_DISABLED;
                            return true;
                        }
                    }
                }
            }
            break;

            case MotionEvent.ACTION_POINTER_UP:
                break;

            // These arrive here only while the gesture is still with the children. If nested
            // scrolling moved the pages, they settle to an anchor using the release velocity in
            // px/s, capped at the maximum fling velocity.
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {

                if (mVelocityTracker == null) {
                    initVelocityTracker();
                }

                final boolean used = mNestedScrollState == NESTED_SCROLL_ENABLED;
                mVelocityTracker.computeCurrentVelocity(1000, mMaximumFlingVelocity);
                final float velocityY = mVelocityTracker.getYVelocity();

                mHorizontalDragState = STATE_IDLE;
                mVerticalDragState = STATE_IDLE;
                mActivePointerId = INVALID_POINTER_ID;
                recycleVelocityTracker();

                if (used) {
                    performAnchorSettling(velocityY);
                }
            }
        }

        return false;
    }

    @SuppressWarnings("RedundantIfStatement")
    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        if (mIsChangingAdapter || mAdapter == null) {
            return false;
        }

        final boolean canDragHorizontally = canDragHorizontally();

        float dx;
        float dy;

        switch (event.getActionMasked()) {

            case MotionEvent.ACTION_DOWN: {
                final int pointerIndex = event.getActionIndex();
                final float x = event.getX(pointerIndex);
                final float y = event.getY(pointerIndex);
                mActivePointerId = event.getPointerId(pointerIndex);
                mLastTouchX = mInitialTouchX = x;
                mLastTouchY = mInitialTouchY = y;
                mTouchStartedOutside = y < mPagesY;
                mTouchStartedInNestedScrollView = isTouchInsideScrollView(y);

                if (mTouchStartedOutside) {
                    if (mAdapter != null) {
                        mAdapter.onTouchDownOutside();
                    }
                    return false;
                }

                initOrResetVelocityTracker();
                mVelocityTracker.addMovement(event);
            }
            break;

            // A new finger becomes the active pointer. Its position resets the last touch, so the
            // drag continues from it without a jump.
            case MotionEvent.ACTION_POINTER_DOWN: {
                final int pointerIndex = event.getActionIndex();
                mActivePointerId = event.getPointerId(pointerIndex);
                mLastTouchX = event.getX(pointerIndex);
                mLastTouchY = event.getY(pointerIndex);
            }
            break;

            case MotionEvent.ACTION_MOVE: {
                final int pointerIndex = event.findPointerIndex(mActivePointerId);
                if (pointerIndex == -1) {
                    break;
                }

                final float x = event.getX(pointerIndex);
                final float y = event.getY(pointerIndex);
                // dx and dy are the movement since the previous event and are applied directly
                // once a drag is under way.
                dx = x - mLastTouchX;
                dy = y - mLastTouchY;

                mLastTouchX = x;
                mLastTouchY = y;

                initVelocityTracker();
                mVelocityTracker.addMovement(event);

                if (!isDragging()) {

                    /* сбрасываем разность между mInitialTouchX, если касание началось выше страниц */
                    final float dxFromInitialTouch = mTouchStartedOutside ? 0 : x - mInitialTouchX;
                    final float dyFromInitialTouch = y - mInitialTouchY;
                    final boolean movingHorizontally = Math.abs(dxFromInitialTouch) > mTouchSlop && canDragHorizontally;
                    final boolean movingVertically = Math.abs(dyFromInitialTouch) > mTouchSlop;

                    if (movingHorizontally || movingVertically) {

                        // The axis with the larger offset from the down point claims the drag.
                        // Horizontal is chosen only when paging is possible, so a mostly sideways
                        // move on a single page drags vertically.
                        final boolean getByHorizontalEventOffset = Math.abs(dxFromInitialTouch) > Math.abs(dyFromInitialTouch) && canDragHorizontally;

                        if (getByHorizontalEventOffset) {
                            mHorizontalDragState = STATE_DRAGGING;
                        } else {
                            mVerticalDragState = STATE_DRAGGING;
                        }

                        float distanceBefore = getByHorizontalEventOffset ? dxFromInitialTouch : dyFromInitialTouch;
                        // The slop is removed from the first step so the pages do not jump by it.
                        // With a slop of 8, an offset of 20 moves 12 and an offset of -20 moves
                        // -12.
                        float distanceAfter = distanceBefore > 0 ? distanceBefore - mTouchSlop : distanceBefore + mTouchSlop;

                        if (getByHorizontalEventOffset) {
                            dx = distanceAfter;
                        } else {
                            dy = distanceAfter;
                        }
                    }
                }

                if (mHorizontalDragState == STATE_DRAGGING) {
                    performHorizontalDrag(dx);
                }
                if (mVerticalDragState == STATE_DRAGGING) {
                    performVerticalDrag(dy);
                }
            }
            break;

            // If the active finger lifts, the other of the first two pointers takes over. Its
            // position becomes the last touch.
            case MotionEvent.ACTION_POINTER_UP: {
                final int pointerIndex = event.getActionIndex();
                final int pointerId = event.getPointerId(pointerIndex);

                if (pointerId == mActivePointerId) {
                    // This was our active pointer going up. Choose a new
                    // active pointer and adjust accordingly.
                    final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                    mActivePointerId = event.getPointerId(newPointerIndex);
                    mLastTouchX = event.getX(newPointerIndex);
                    mLastTouchY = event.getY(newPointerIndex);
                }
            }
            break;

            case MotionEvent.ACTION_UP: {
                // Each velocity counts only if its axis was being dragged and its magnitude
                // reaches the minimum fling velocity; otherwise it is treated as 0.
                initVelocityTracker();
                mVelocityTracker.computeCurrentVelocity(1000, mMaximumFlingVelocity);
                final float velocityX = mVelocityTracker.getXVelocity(mActivePointerId);
                final float velocityY = mVelocityTracker.getYVelocity(mActivePointerId);

                final float xVelocity = mHorizontalDragState == STATE_DRAGGING && Math.abs(velocityX) >= mMinimumFlingVelocity ? velocityX : 0;
                final float yVelocity = mVerticalDragState == STATE_DRAGGING && Math.abs(velocityY) >= mMinimumFlingVelocity ? velocityY : 0;

                // Both click tests read the drag states before they are reset below. A release
                // that began above the pages with no vertical drag opens the bottom anchor when it exists.
                // A release inside the pages with no drag at all counts as a header click.
                final boolean isClickOnPeekedAnchor = mVerticalDragState == STATE_IDLE && mAnchorHelper.hasAnchor(Anchor.TYPE_BOTTOM) && mTouchStartedOutside;
                final boolean isClickOnHeader = mVerticalDragState == STATE_IDLE && mHorizontalDragState == STATE_IDLE && !mTouchStartedOutside;

                mHorizontalDragState = STATE_IDLE;
                mVerticalDragState = STATE_IDLE;
                mActivePointerId = INVALID_POINTER_ID;
                recycleVelocityTracker();

                // handle actions
                performPageSettling(xVelocity);
                if (isClickOnPeekedAnchor) {
                    setAnchor(Anchor.TYPE_BOTTOM);
                } else if (isClickOnHeader) {
                    if (mAdapter != null) {
                        mAdapter.onHeaderClicked();
                    }
                } else {
                    performAnchorSettling(yVelocity);
                }
            }
            break;

            // A cancelled gesture settles both axes to the nearest rest positions with no
            // velocity.
            case MotionEvent.ACTION_CANCEL: {
                mHorizontalDragState = STATE_IDLE;
                mVerticalDragState = STATE_IDLE;
                mActivePointerId = INVALID_POINTER_ID;
                recycleVelocityTracker();

                // handle actions
                performAnchorSettling(0);
                performPageSettling(0);
            }
            break;
        }
        return true;
    }

    // nested scroll support

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        mFirstNestedScroll = true;
        return true;
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes) {
        mNestedScrollingParentHelper.onNestedScrollAccepted(child, target, axes);
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {

    }

    @Override
    public void onStopNestedScroll(View target) {
        mNestedScrollingParentHelper.onStopNestedScroll(target);
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        if (mIsChangingAdapter) {
            return;
        }

        if (consumeNestedScroll(target.getScrollY(), dy)) {
            consumed[1] = dy;
            if (mNestedScrollState == NESTED_SCROLL_ENABLED) {
                if (mFirstNestedScroll) {
                    mFirstNestedScroll = false;
                    mLastNestedTouchY = mLastTouchY;
                }

                dy = Math.round(mLastTouchY - mLastNestedTouchY);
                mLastNestedTouchY = mLastTouchY;

                setPagesY(Utils.clamp(mPagesY + dy, mAnchorHelper.getMin(), mAnchorHelper.getMax()), true);
            }
        }
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        return false;
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        return consumeNestedScroll(target.getScrollY(), (int) velocityY);
    }

    @Override
    public int getNestedScrollAxes() {
        return mNestedScrollingParentHelper.getNestedScrollAxes();
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    // The pages take the scroll unless the fullscreen anchor exists and the pages sit exactly on it. In that
    // case the child scrolls itself, except when the child is at scrollY 0 and dy is negative;
    // then the pages move.
    private boolean consumeNestedScroll(final int y, final int dy) {
        return !mAnchorHelper.hasAnchor(Anchor.TYPE_FULLSCREEN) ||
                mAnchorHelper.getAnchorCoordinate(Anchor.TYPE_FULLSCREEN) != mPagesY ||
                (y == 0 && dy < 0);
    }

    // handle actions

    private void performHorizontalDrag(final float dx) {
        int scrollX = getScrollX();
        scrollX -= (int) (dx);
        final int width = getWidth();
        if (scrollX >= width) {
            scrollX -= width;
            shiftLeft();
        } else if (scrollX <= -width) {
            scrollX += width;
            shiftRight();
        }
        setScrollXInternal(scrollX);
    }

    // The new top is clamped to the anchor range, so the pages cannot be dragged past the highest
    // or lowest anchor.
    private void performVerticalDrag(final float dy) {
        setPagesY(Utils.clamp(mPagesY + (int) (dy), mAnchorHelper.getMin(), mAnchorHelper.getMax()), true);
    }

    // AnchorHelper chooses the target anchor from the current top and the vertical velocity, and
    // the move to it is animated with that velocity.
    private void performAnchorSettling(final float velocityY) {
        final int currentCoordinate = mPagesY;
        final AnchorHelper anchorHelper = mAnchorHelper;
        final int finalAnchor = anchorHelper.determineAnchor(currentCoordinate, (int) velocityY);
        setAnchorInternal(finalAnchor, true, (int) velocityY);
    }

    // Finds the slot to settle into, then the container in that slot and the page it shows. The
    // container is passed as a hint so the animation targets that exact container even when
    // another container shows the same page.
    private void performPageSettling(final float velocityX) {
        final int settlePosition = determineSettlePosition(velocityX);
        final int settlePageContainerIndex = findPageContainerIndexByContainerPosition(settlePosition);
        setCurrentPageInternal(mPageIndices[settlePageContainerIndex], true, (int) (velocityX), settlePageContainerIndex);
    }

    // Combines the slot nearest the center with the page shift. From the left slot it moves to the
    // center only when the shift exceeds 1; from the center a negative shift goes left and a
    // positive one goes right; from the right slot a negative shift returns to the center.
    private int determineSettlePosition(float velocityX) {
        final int centerPosition = determinePageContainerPositionAtCenter();
        final int shift = determinePageShift(velocityX);
        int startPosition;
        switch (centerPosition) {
            case LEFT_CONTAINER_POSITION:
                startPosition = shift > 1 ? CENTRAL_CONTAINER_POSITION : LEFT_CONTAINER_POSITION;
                break;
            case CENTRAL_CONTAINER_POSITION:
                if (shift == 0) {
                    startPosition = CENTRAL_CONTAINER_POSITION;
                } else if (shift < 0) {
                    startPosition = LEFT_CONTAINER_POSITION;
                } else {
                    startPosition = RIGHT_CONTAINER_POSITION;
                }
                break;
            case RIGHT_CONTAINER_POSITION:
                startPosition = shift < 0 ? CENTRAL_CONTAINER_POSITION : RIGHT_CONTAINER_POSITION;
                break;
            default:
                startPosition = centerPosition;
                break;
        }
        return startPosition;
    }

    // The boundaries lie at half the width. With width 1080, scrollX 600 gives the right slot,
    // -600 the left slot and 500 the central one.
    private int determinePageContainerPositionAtCenter() {
        if (getScrollX() > (getWidth()) / 2) {
            return RIGHT_CONTAINER_POSITION;
        } else if (getScrollX() < -(getWidth()) / 2) {
            return LEFT_CONTAINER_POSITION;
        } else {
            return CENTRAL_CONTAINER_POSITION;
        }
    }

    // Returns -1, 0 or 1. A slow release (below five times the minimum fling velocity) stays on
    // the current page only if the offset is under 10% of the width and under 30dp; otherwise it
    // follows the offset's sign. A fast release follows the fling, for example offset 300 with
    // velocity -3000 gives 1.
    private int determinePageShift(final float velocityX) {
        final int offsetOnPage = getScrollX();
        final float relativeOffsetOnPage = (float) offsetOnPage / getWidth();
        final int minVelocityProxy = mMinimumFlingVelocity * 5;
        final int chooseCurrentPageMinShift = Utils.dpToPx(getContext(), 30);

        final boolean isSlowVelocity = Math.abs(velocityX) < minVelocityProxy;
        final boolean isOverScrolledOffsetOnPage = Math.abs(relativeOffsetOnPage) < 0.1f && Math.abs(offsetOnPage) < chooseCurrentPageMinShift;

        if (isSlowVelocity) {
            if (isOverScrolledOffsetOnPage)
                return 0;
            else {
                return offsetOnPage > 0 ? 1 : -1;
            }
        } else {
            // A fling whose velocity has the same sign as the offset pulls the pages back toward
            // the current page. A zero offset never passes this test, so a fast flick from rest
            // changes page in the direction of the fling.
            if (relativeOffsetOnPage * velocityX > 0) {
                /* fling to same page */
                return 0;
            } else {
                return velocityX > 0 ? -1 : 1;
            }
        }
    }

    // for components

    private void dispatchCurrentPageChanged() {
        // The adapter is notified before the position listener, in every dispatch method.
        if (mAdapter != null) {
            mAdapter.notifyCurrentPageChanged(mCurrentPage);
        }
        if (mPositionListener != null) {
            mPositionListener.onPageChanged(mCurrentPage);
        }
    }

    private void dispatchAnchorChanged() {
        if (mAdapter != null) {
            mAdapter.notifyCurrentAnchorChanged(mCurrentAnchor);
        }
        if (mPositionListener != null) {
            mPositionListener.onAnchorChanged(mCurrentAnchor);
        }
    }

    private void dispatchPagesYChanged() {
        if (mPositionListener != null) {
            mPositionListener.onPositionChanged(mPagesY);
        }
    }

    // logging

    private static void logAction(@NonNull final SlideUp slideUp, @NonNull final String msg) {
        if (actionDeque.size() == ACTION_DEQUE_SIZE) {
            actionDeque.removeLast();
        }
        actionDeque.addFirst(msg + "\n-slideup-" + Integer.toHexString(System.identityHashCode(slideUp)) + ";time-" + actionDateFormat.format(new Date()) + "]");
    }

    // Messages go out only when a listener is set, and they carry the recent action log.
    private static void notifyExceptionListener(@NonNull String text) {
        if(exceptionListener != null) {
            exceptionListener.onException(text + "\n\n" + getActions());
        }
    }

    private static String adapterToString(@Nullable final SlideUpAdapter adapter) {
        // The adapter's own toString is combined with its tag, or "null" for no adapter.
        return adapter == null ? "null" : adapter + "|" + adapter.getTag();
    }

    @NonNull
    private static String getActions() {
        // Lists the actions newest first, separated by blank lines.
        StringBuilder log = new StringBuilder();
        for (final String msg : actionDeque) {
            log.append(msg).append("\n\n");
        }
        return log.toString();
    }

    // Snapshot of the adapter-change state plus recent actions, attached to the exceptions thrown
    // by the assertions in this view.
    private String stateToString() {
        return "[slideup-" + Integer.toHexString(System.identityHashCode(this))
                + ";adapter-" + adapterToString(mAdapter)
                + ";oldAdapter-" + adapterToString(mOldAdapter)
                + ";newAdapter-" + adapterToString(mNewAdapter)
                + ";changing-" + mIsChangingAdapter
                + ";time-" + actionDateFormat.format(new Date())
                + "]\n;last actions:\n" + getActions();
    }

    // exceptions notifying

    public static void setExceptionListener(@Nullable final ExceptionListener _exceptionListener) {
        exceptionListener = _exceptionListener;
    }

    // interfaces

    public interface ExceptionListener {
        void onException(@NonNull String msg);
    }

    // onPositionChanged fires on every change of mPagesY, including each animation frame.
    // onAnchorChanged fires only when the anchor type differs, and onPageChanged only when the
    // current page differs.
    public interface PositionListener {
        void onPositionChanged(int pagesY);

        void onAnchorChanged(@Anchor.AnchorType int anchorType);

        void onPageChanged(int currentPageIndex);
    }
}
