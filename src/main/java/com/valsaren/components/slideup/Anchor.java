/*
 * Defines the anchor vocabulary: the position codes an anchor can have, the four anchor types, a
 * lint-only annotation for type arguments, a name lookup for logging, and three unchecked
 * exceptions for bad anchor requests.
 */
package com.valsaren.components.slideup;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class Anchor {

    /**
     * These position codes are what getAnchorPosition returns; POSITION_ANCHOR_BY_VIEW takes the
     * coordinate from a view inside the page body.
     */
    public static final int POSITION_ANCHOR_BY_VIEW = -3;
    public static final int POSITION_ENABLED = -1;
    public static final int POSITION_DISABLED = -2;

    /**
     * TYPE_INVALID is a sentinel outside ANCHOR_TYPES and the AnchorType set, returned when no
     * anchor can be reported.
     */
    public static final int TYPE_INVALID = -1;
    public static final int TYPE_FULLSCREEN = 0;
    public static final int TYPE_CENTER = 1;
    public static final int TYPE_BOTTOM = 2;
    public static final int TYPE_CLOSED = 3;

    /**
     * Coordinates are computed in this order, but stored anchors are sorted by coordinate, so this
     * order sets no ranking.
     */
    public static final int[] ANCHOR_TYPES = {
            TYPE_FULLSCREEN,
            TYPE_CENTER,
            TYPE_BOTTOM,
            TYPE_CLOSED
    };

    /**
     * SOURCE retention makes this a lint check only, so any int can still reach these methods at
     * runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({
            TYPE_CENTER,
            TYPE_FULLSCREEN,
            TYPE_BOTTOM,
            TYPE_CLOSED,
    })
    public @interface AnchorType {
    }


    /**
     * Values outside the five constants give "UNKNOWN ANCHOR" instead of throwing.
     */
    public static String anchorToString(final @AnchorType int anchor) {
        switch(anchor) {
            case TYPE_INVALID:
                return "TYPE_INVALID";
            case TYPE_BOTTOM:
                return "TYPE_BOTTOM";
            case TYPE_CENTER:
                return "TYPE_CENTER";
            case TYPE_CLOSED:
                return "TYPE_CLOSED";
            case TYPE_FULLSCREEN:
                return "TYPE_FULLSCREEN";
            default:
                return "UNKNOWN ANCHOR";
        }
    }

    public static class InvalidAnchorTypeException extends RuntimeException {
        public InvalidAnchorTypeException(final @AnchorType int anchorType) {
            super("Invalid anchorType: " + anchorType);
        }
    }

    public static class UnsupportedAnchoringByViewException extends RuntimeException {
        public UnsupportedAnchoringByViewException(final @AnchorType int anchorType) {
            super("Anchoring by view id isn't supported for anchorType: " + anchorType);
        }
    }

    public static class UnfixableAnchorException extends RuntimeException {
        public UnfixableAnchorException(final @AnchorType int anchorType) {
            super("Anchor cannot be fixed: " + anchorType);
        }
    }
}
