package com.valsaren.components.slideup;

import android.support.annotation.Nullable;
import android.util.SparseIntArray;

import java.util.Arrays;
import java.util.Comparator;

/**
 * Maps anchor types to pixel offsets from the top of SlideUp, and maps an offset back to an
 * anchor. Offsets grow downward: FULLSCREEN is 0 and CLOSED is SlideUp height plus shadow height.
 */
final class AnchorHelper {

    private final SlideUp mSlideUp;
    private final int mShadowHeight;

    /**
     * Differently sorted anchors, so we could search over them easier. This class makes sure,
     * that we always have up to date coordinates.
     */
    private final AnchorStorage mAnchorStorage = new AnchorStorage();

    /**
     * Calculated value of closed anchor coordinate.
     */
    private int mClosedAnchorCoordinate;

    /**
     * Lowest possible anchor coordinate.
     */
    private int mMinCoordinate;

    /**
     * Biggest possible anchor coordinate.
     */
    private int mMaxCoordinate;

    public AnchorHelper(final SlideUp slideUp, final int shadowHeight) {
        mSlideUp = slideUp;
        mShadowHeight = shadowHeight;
    }

    public final boolean hasAnchor(final int anchor) {
        return mAnchorStorage.hasAnchor(anchor);
    }

    /**
     * SparseIntArray.get returns 0 for a missing key, which equals FULLSCREEN's coordinate, so
     * check hasAnchor first.
     */
    public final int getAnchorCoordinate(final int anchor) {
        return mAnchorStorage.getCoordinateAtAnchor(anchor);
    }

    /**
     * Computed even when the adapter disables CLOSED, but only by a recalculation with a non-null
     * adapter; until then it is 0.
     */
    public final int getClosedAnchorCoordinate() {
        return mClosedAnchorCoordinate;
    }

    /**
     * Min and max are the topmost and lowest stored coordinates, and both equal SlideUp height
     * when nothing is enabled. A recalculation with a null adapter leaves them unchanged.
     */
    public final int getMin() {
        return mMinCoordinate;
    }

    public final int getMax() {
        return mMaxCoordinate;
    }

    /**
     * Determine closest anchor to the {@code coordinate}.
     * @param coordinate Coordinate to search around.
     * @param direction In which direction to search. If 0, no direction preference.
     * If direction > 0, bigger coordinate preference. Bottom > Center > Fullscreen
     * @return Closest anchor to {@code coordinate}
     */
    public int determineAnchor(final int coordinate, final int direction) {
        final int anchorCount = mAnchorStorage.getSize();

        // No anchors exist before the first recalculation or after one with a null adapter, and
        // CLOSED is reported in that case.
        if (anchorCount == 0) {
            return Anchor.TYPE_CLOSED;
        }

        // After the loops, before is the last sorted index whose coordinate is <= coordinate, and
        // after is the first whose coordinate is >= coordinate. Past either end, or on an exact
        // match, both point at the same index.
        int before = 0;
        int after = anchorCount - 1;

        for (int i = 0; i < anchorCount; ++i) {
            if (mAnchorStorage.getCoordinate(i) <= coordinate) {
                before = i;
            } else {
                break;
            }
        }

        for (int i = anchorCount - 1; i >= 0; --i) {
            if (mAnchorStorage.getCoordinate(i) >= coordinate) {
                after = i;
            } else {
                break;
            }
        }

        // With anchors at 0, 400 and 900 and a coordinate of 500, the diffs are 100 and 400.
        // Direction 0 gives 400, direction > 0 gives 900, and direction < 0 gives 400. A tie picks
        // before.
        final int diffBefore = Math.abs(coordinate - mAnchorStorage.getCoordinate(before));
        final int diffAfter = Math.abs(coordinate - mAnchorStorage.getCoordinate(after));

        // Preference to higher anchor (lower coordinate) in absence of direction.
        return (direction > 0) || (direction == 0 && diffAfter < diffBefore) ?
                mAnchorStorage.getAnchor(after) :
                mAnchorStorage.getAnchor(before);
    }

    /**
     * Recalculates anchor coordinates. This method should be called before first change of page,
     * mostly in {@code SlideUp.onMeasure()}.
     * @param pageContainer PageContainer with current PageContent.
     * @param adapter Reference to a adapter, that will supply anchoring info.
     */
    public void recalculateAnchorCoordinates(final PageContainer pageContainer,
                                                    @Nullable final AnchorAdapter adapter) {

        final int orientation = mSlideUp.getResources().getConfiguration().orientation;
        // Cleared before the null check, so a null adapter leaves the storage empty while min, max
        // and the closed coordinate keep their old values.
        mAnchorStorage.reset();

        if (adapter == null) {
            return;
        }

        final int slideUpHeight = mSlideUp.getHeight();
        // Closed anchor coordinate is always calculated, whether the adapter enables it or not.
        mClosedAnchorCoordinate = calculateAnchorCoordinate(slideUpHeight, mShadowHeight, 0,
                Anchor.TYPE_CLOSED, Anchor.POSITION_ENABLED);

        // For every type of anchor, check, if it is enabled. If so, calculate it's position and
        // save to mAnchorStorage.
        for (final int anchorType : Anchor.ANCHOR_TYPES) {
            // A position other than the three POSITION_* values matches no case and is skipped,
            // like a disabled anchor.
            final int anchorPosition = adapter.getAnchorPosition(anchorType, orientation);

            switch (anchorPosition) {
                case Anchor.POSITION_DISABLED:
                    break;

                case Anchor.POSITION_ENABLED:
                case Anchor.POSITION_ANCHOR_BY_VIEW:
                    // When we say, that anchor is enabled, we have to calculate it's coordinate
                    // and save it to mAnchorStorage.
                    int anchorContentCoordinate =
                            calculateAnchorContainerCoordinate(
                                    pageContainer,
                                    adapter,
                                    anchorType,
                                    anchorPosition);

                    final int anchorCoordinate = calculateAnchorCoordinate(slideUpHeight, mShadowHeight,
                            anchorContentCoordinate, anchorType, anchorPosition);
                    mAnchorStorage.put(anchorType, anchorCoordinate);
            }
        }

        // Update min/max coordinates. Min coordinate is the lowest one.
        final int anchorCount = mAnchorStorage.getSize();
        if (anchorCount == 0) {
            mMinCoordinate = slideUpHeight;
            mMaxCoordinate = slideUpHeight;
        } else {
            // Storage indexes follow sorted order, so index 0 holds the smallest coordinate and
            // the last index holds the largest.
            mMinCoordinate = mAnchorStorage.getCoordinate(0);
            mMaxCoordinate = mAnchorStorage.getCoordinate(anchorCount - 1);
        }
    }

    /**
     * Calculates anchor coordinate from given container coordinate.
     */
    private static int calculateAnchorCoordinate(final int slideUpHeight, final int shadowHeight, final int containerCoordinate,
                                                 final @Anchor.AnchorType int anchorType,
                                                 final int anchorPosition) {
        // With height 1000 and shadow 20: FULLSCREEN is 0, enabled CENTER is 400, enabled BOTTOM
        // with a 150 px header is 850, and CLOSED is 1020. Enabled BOTTOM is not clamped, so a
        // header taller than SlideUp gives a negative value.
        switch (anchorType) {
            case Anchor.TYPE_FULLSCREEN:
                return 0;
            case Anchor.TYPE_CENTER:
                switch(anchorPosition) {
                    case Anchor.POSITION_ANCHOR_BY_VIEW:
                        // If we have a view to determine center anchor, we anchor to it's
                        // visible bottom.
                        return Utils.clamp(slideUpHeight - containerCoordinate, 0, slideUpHeight + shadowHeight);

                    case Anchor.POSITION_ENABLED:
                    default:
                        // By default, we anchor to 40% of SlideUp height.
                        return Math.round(0.4f * slideUpHeight);
                }
            case Anchor.TYPE_BOTTOM:
                switch(anchorPosition) {
                    case Anchor.POSITION_ANCHOR_BY_VIEW:
                        // If we have a view to determine bottom anchor, we anchor to it's
                        // visible bottom.
                        return Utils.clamp(slideUpHeight - containerCoordinate, 0, slideUpHeight + shadowHeight);

                    case Anchor.POSITION_ENABLED:
                    default:
                        // By default, we anchor to bottom of the container.
                        return slideUpHeight - containerCoordinate;
                }

            case Anchor.TYPE_CLOSED:
                // We have to hide whole SlideUp screen.
                return slideUpHeight + shadowHeight;

            default:
                // We cannot sanitize return value. Therefore sane fallback is not known.
                throw new Anchor.InvalidAnchorTypeException(anchorType);
        }
    }

    /**
     * Determine y coordinate of the anchor type. This coordinate is relative to the top of the
     * {@code pageContainer}. Uses {@code AnchorAdapter} to determine the anchoring view.
     * @param pageContainer PageContainer to search in.
     * @param adapter Adapter that holds info for determining anchor position.
     * @param anchorType Requested anchor type, for which we want to find coordinate.
     * @param anchorPosition Position as returned from adapter (POSITION_ANCHOR_BY_VIEW if
     * anchor is anchored by view).
     * @return Coordinate of anchor relative to the {@code pageContainer}.
     */
    private static int calculateAnchorContainerCoordinate(final PageContainer pageContainer,
                                                   final @Nullable AnchorAdapter adapter,
                                                   final @Anchor.AnchorType int anchorType,
                                                   final int anchorPosition) {
        // The result is a distance from the container top. FULLSCREEN, CLOSED and enabled CENTER
        // give 0 because calculateAnchorCoordinate ignores it for them.
        switch(anchorType) {
            case Anchor.TYPE_FULLSCREEN:
                return 0;

            case Anchor.TYPE_CENTER:
                switch(anchorPosition) {
                    case Anchor.POSITION_ANCHOR_BY_VIEW:
                        // The view's bottom is body-relative, so the header height is added. A
                        // missing body or anchor view gives 0, which puts the anchor at the header
                        // bottom.
                        final int foundViewCoordinate = adapter != null ?
                                pageContainer.getBodyAnchorHeight(adapter.getAnchorViewId(anchorType)) : 0;
                        // If we have a view to determine center anchor, we anchor to it's
                        // bottom.
                        return foundViewCoordinate + pageContainer.getHeaderHeight();
                    case Anchor.POSITION_ENABLED:
                    default:
                        // By default, we anchor absolutely to 40% of the slide. Therefore
                        // we return 0 here.
                        return 0;
                }

            case Anchor.TYPE_BOTTOM:
                switch(anchorPosition) {
                    case Anchor.POSITION_ANCHOR_BY_VIEW:
                        final int foundViewCoordinate = adapter != null ?
                                pageContainer.getBodyAnchorHeight(adapter.getAnchorViewId(anchorType)) : 0;
                        // If we have a view to determine bottom anchor, we anchor to it's
                        // bottom.
                        return foundViewCoordinate + pageContainer.getHeaderHeight();
                    case Anchor.POSITION_ENABLED:
                    default:
                        // By default, we anchor to bottom of the header view.
                        return pageContainer.getHeaderHeight();
                }

            case Anchor.TYPE_CLOSED:
                return 0;

            default:
                throw new Anchor.InvalidAnchorTypeException(anchorType);
        }
    }


    /**
     * Storage for anchors and their coordinates. Anchors are always sorted from lowest to highest
     * coordinate.
     */
    private static class AnchorStorage {

        /**
         * Keyed by anchor type. SparseIntArray keeps keys ascending, so its own indexes follow
         * type order, not coordinate order.
         */
        private SparseIntArray mStorage = new SparseIntArray();
        /**
         * mOrder[i] is the SparseIntArray index of the i-th smallest coordinate. It is rebuilt on
         * the next indexed read after a change.
         */
        private Integer[] mOrder = null;
        private boolean mIsOrderInvalid = true;

        /**
         * Resets anchors and it's sorting order.
         */
        public final void reset() {
            mStorage.clear();
            mOrder = null;
            mIsOrderInvalid = true;
        }

        /**
         * Put anchor, with its coordinates.
         * @param anchor Anchor to store with it's internal coordinate.
         * @param coordinate Coordinate of the anchor.
         */
        public final void put(final int anchor, final int coordinate) {
            mStorage.put(anchor, coordinate);
            // Every put invalidates the order, because inserting a new key shifts the
            // SparseIntArray indexes that mOrder holds.
            mIsOrderInvalid = true;
        }

        /**
         * Gets number of stored anchors.
         */
        public final int getSize() {
            return mStorage.size();
        }

        /**
         * Get anchor at internal index. This index is index of sorted order, not the internal
         * index. Does not work if there is no element at given index.
         */
        public final int getAnchor(final int index) {
            recalculateOrderIfNeeded();

            return mStorage.keyAt(mOrder[index]);
        }

        /**
         * Gets coordinate at the given index of sorted order.
         */
        public final int getCoordinate(final int index) {
            recalculateOrderIfNeeded();

            return mStorage.valueAt(mOrder[index]);
        }

        /**
         * Check, if AnchorStorage contains specified anchor.
         * @return True, when contains.
         */
        public final boolean hasAnchor(final int anchor) {
            return mStorage.indexOfKey(anchor) >= 0;
        }

        /**
         * Gets coordinate for given {@code anchor}.
         */
        public final int getCoordinateAtAnchor(final int anchor) {
            return mStorage.get(anchor);
        }

        /**
         * Recalculates order of anchors, if it is needed. The order is by their coordinate,
         * not by the order of insertion.
         */
        private void recalculateOrderIfNeeded() {
            // Sorting waits until an indexed read, so several puts in a row cost a single sort.
            if (!mIsOrderInvalid) {
                // No need to update order.
                return;
            }

            mOrder = new Integer[mStorage.size()];
            for (int i = 0; i < mOrder.length; ++i) {
                mOrder[i] = i;
            }

            // Sort by the internal coordinates.
            Arrays.sort(mOrder, new AnchorComparator());

            mIsOrderInvalid = false;
        }

        private class AnchorComparator implements Comparator<Integer> {
            @Override
            public int compare(final Integer o1, final Integer o2) {
                // Sorts ascending by coordinate. Arrays.sort on objects is stable, so equal
                // coordinates keep ascending anchor type order.
                return mStorage.valueAt(o1) - mStorage.valueAt(o2);
            }
        };
    }
}
