/*
 * Holds per-side padding values, each a plain value plus a smooth value, keyed by side. Changes
 * are gathered in a Transaction and applied by commit. Commit passes each entry to setValue, which
 * drops values equal to the stored one and otherwise stores the entry and raises the horizontal or
 * vertical changed flag according to the side's orientation. Readers get 0 for unset sides and can
 * derive sums and center offsets. fixate clears the flags so the next change can be detected.
 */
package com.valsaren.android.base.map;

import android.content.Context;
import android.support.annotation.DimenRes;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Three classes for work with padding in map: ResizeableSides, ResizeableSides.Transaction,
 * ResizeableSides.SideValue
 * 
 * New values are added to an instance of ResizeableSides by committing a
 * {@link ResizeableSides.Transaction}.
 */
public class ResizeableSides {

    /**
     * Plain value from the committed SideValue, or 0 if that side has never been set.
     */
    public int left() {
        return getValue(SideType.Left);
    }

    public int right() {
        return getValue(SideType.Right);
    }

    public int top() {
        return getValue(SideType.Top);
    }

    public int bottom() {
        return getValue(SideType.Bottom);
    }

    /**
     * Smooth counterpart, also 0 for an unset side; a value put without an explicit smooth value
     * carries the same number in both fields.
     */
    public int smoothLeft() {
        return getSmoothValue(SideType.Left);
    }

    public int smoothRight() {
        return getSmoothValue(SideType.Right);
    }

    public int smoothTop() {
        return getSmoothValue(SideType.Top);
    }

    public int smoothBottom() {
        return getSmoothValue(SideType.Bottom);
    }

    /**
     * helper enum for tracking which size has changed
     */
    public enum OrientationType {
        Horizontal, Vertical
    }

    public enum SideType {

        Left(OrientationType.Horizontal), Right(OrientationType.Horizontal), Top(
                OrientationType.Vertical), Bottom(OrientationType.Vertical);

        /**
         * Decides which changed flag setValue raises for this side.
         */
        OrientationType orientation;

        SideType(OrientationType orientation) {
            this.orientation = orientation;
        }
    }

    /**
     * Description on {@link ResizeableSides}
     */
    public static class Transaction {
        /**
         * One entry per side, so a later put for the same side replaces the earlier one within the
         * transaction.
         */
        Map<SideType, SideValue> mValues;

        public Transaction() {
            mValues = new HashMap<>();
        }

        /**
         * Live view of the map's values, which commit walks; each side appears once, so the walk
         * order does not change the result.
         */
        Collection<SideValue> getValues() {
            return mValues.values();
        }

        public Transaction left(@DimenRes final int dimen, Context context) {
            return put(SideType.Left, dimen, context);
        }

        public Transaction right(@DimenRes final int dimen, Context context) {
            return put(SideType.Right, dimen, context);
        }

        public Transaction bottom(@DimenRes final int dimen, Context context) {
            return put(SideType.Bottom, dimen, context);
        }

        public Transaction top(@DimenRes final int dimen, Context context) {
            return put(SideType.Top, dimen, context);
        }

        public Transaction left(int value) {
            return put(SideType.Left, value);
        }

        public Transaction right(int value) {
            return put(SideType.Right, value);
        }

        public Transaction bottom(int value) {
            return put(SideType.Bottom, value);
        }

        public Transaction top(int value) {
            return put(SideType.Top, value);
        }

        public Transaction smoothLeft(int value, int smoothValue) {
            return put(SideType.Left, value, smoothValue);
        }

        public Transaction smoothRight(int value, int smoothValue) {
            return put(SideType.Right, value, smoothValue);
        }

        public Transaction smoothBottom(int value, int smoothValue) {
            return put(SideType.Bottom, value, smoothValue);
        }

        public Transaction smoothTop(int value, int smoothValue) {
            return put(SideType.Top, value, smoothValue);
        }

        /**
         * Resolves the dimension resource to pixels through the context's resources and stores
         * that size as both value and smooth value.
         */
        public Transaction put(SideType type, @DimenRes final int dimen, Context context) {
            final int pixelSize = context.getResources().getDimensionPixelSize(dimen);
            return put(type, pixelSize, pixelSize);
        }

        public Transaction put(SideType type, int value) {
            return put(new SideValue(type, value, value));
        }

        public Transaction put(SideType type, int value, int smoothValue) {
            return put(new SideValue(type, value, smoothValue));
        }

        public Transaction put(SideValue sideValue) {
            mValues.put(sideValue.type, sideValue);
            return this;
        }
    }

    /**
     * Description on {@link ResizeableSides}
     */
    public static class SideValue {
        SideType type;
        int value;
        int smoothValue;

        public SideValue(SideType type, int value, int smoothValue) {
            this.value = value;
            this.type = type;
            this.smoothValue = smoothValue;
        }

        public SideValue(SideType type, int value) {
            this(type, value, value);
        }

        /**
         * Changes only the smooth value; once this instance is committed, the stored entry is this
         * same object, so the change shows in getSmoothValue without raising a changed flag.
         */
        public void setSmoothValue(int smoothValue) {
            this.smoothValue = smoothValue;
        }

        /**
         * Equal only to another SideValue with the same side, value and smooth value; setValue
         * relies on this to ignore repeats.
         */
        @Override
        public boolean equals(Object obj) {
            if (obj == null)
                return false;
            if (!(obj instanceof SideValue))
                return false;
            SideValue other = (SideValue) obj;

            if (other.smoothValue != smoothValue)
                return false;

            if (other.value != value)
                return false;

            return other.type == type;
        }
    }

    public int getSmoothValue(SideType type) {
        SideValue value = mValues.get(type);
        if (value == null) {
            return 0;
        }
        return value.smoothValue;
    }

    public int getValue(SideType type) {
        SideValue value = mValues.get(type);
        if (value == null) {
            return 0;
        }
        return value.value;
    }

    /**
     * Committed value per side; setValue stores the passed instance itself.
     */
    private final Map<SideType, SideValue> mValues = new HashMap<>();

    /**
     * A null transaction is ignored; each entry goes through setValue, so unchanged sides leave
     * the flags alone.
     */
    public void commit(Transaction transaction) {
        if (transaction == null) {
            return;
        }
        for (SideValue value : transaction.getValues()) {
            setValue(value);
        }
    }

    public void setValue(SideValue value) {
        if (value == null)
            return;

        // A value equal to the stored one is dropped, so committing the same Left 10 again after
        // fixate leaves the horizontal flag false.
        if (value.equals(mValues.get(value.type))) {
            return;
        }

        // Left and Right raise the horizontal flag, Top and Bottom the vertical one.
        if (value.type.orientation == OrientationType.Horizontal) {
            isHorSizeChanged = true;
        }

        if (value.type.orientation == OrientationType.Vertical) {
            isVerSizeChanged = true;
        }

        mValues.put(value.type, value);
    }

    public boolean isHorizontalSizeChanged() {
        return isHorSizeChanged;
    }

    public boolean isVerticalSizeChanged() {
        return isVerSizeChanged;
    }

    public int horizontalSum() {
        return left() + right();
    }

    public int verticalSum() {
        return top() + bottom();
    }

    /**
     * Half the difference in float: left 100 and right 40 give 30.0, and left 41 with right 40
     * give 0.5.
     */
    public float horizontalCenterOffset() {
        return (left() - right()) / 2f;
    }

    public float verticalCenterOffset() {
        return (top() - bottom()) / 2f;
    }

    public float horizontalCenterSmoothOffset() {
        return (smoothLeft() - smoothRight()) / 2f;
    }

    public float verticalCenterSmoothOffset() {
        return (smoothTop() - smoothBottom()) / 2f;
    }

    /**
     * Both flags start true, so the first check after construction reports a change even before
     * any commit.
     */
    private boolean isHorSizeChanged = true;
    private boolean isVerSizeChanged = true;

    /**
     * Clears both flags; a later commit that changes a side sets its flag again.
     */
    public void fixate() {
        isVerSizeChanged = isHorSizeChanged = false;
    }
}
