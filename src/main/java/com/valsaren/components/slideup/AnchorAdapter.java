package com.valsaren.components.slideup;

import android.content.res.Configuration;
import android.support.annotation.IdRes;

public class AnchorAdapter {

    /**
     * Description about anchors that are supported by this SlideUpAdapter. Anchor determines
     * the state where the SlideUp dialog is stopped. SlideUp will always stop on one anchor or
     * between anchors depending on the fling action.
     */


    public AnchorAdapter() {
    }

    /**
     * @see Anchor.AnchorType
     * @param anchorType Anchor, for which position is requested.
     * @param orientation Current screen orientation.
     * @return One of the {@code Anchor.POSITION_*} values.
     */
    public int getAnchorPosition(final @Anchor.AnchorType int anchorType, final int orientation) {
        // FULLSCREEN, BOTTOM and CLOSED are always enabled; only CENTER depends on orientation. A
        // value outside the four types throws.
        switch (anchorType) {
            case Anchor.TYPE_FULLSCREEN:
                return Anchor.POSITION_ENABLED;
            case Anchor.TYPE_CENTER:
                // Center anchor is enabled by default on portrait screens, on other orientations
                // it's position is disabled.
                return (orientation == Configuration.ORIENTATION_PORTRAIT)
                        ? Anchor.POSITION_ENABLED :
                        Anchor.POSITION_DISABLED;
            case Anchor.TYPE_BOTTOM:
                return Anchor.POSITION_ENABLED;
            case Anchor.TYPE_CLOSED:
                return Anchor.POSITION_ENABLED;
            default:
                throw new Anchor.InvalidAnchorTypeException(anchorType);
        }
    }

    /**
     * Return id of a view, to which following anchor should be anchored.
     * @see Anchor#TYPE_CENTER
     * @see Anchor#TYPE_BOTTOM
     * @param anchorType Anchor, which should be anchored by view.
     * @return Identification of view inside of SlideUp.body.
     */
    @IdRes public int getAnchorViewId(final @Anchor.AnchorType int anchorType) {
        // The base adapter never anchors by view, so every known type throws. A subclass that
        // returns POSITION_ANCHOR_BY_VIEW for CENTER or BOTTOM must override this, because
        // AnchorHelper then calls it.
        switch(anchorType) {
            case Anchor.TYPE_FULLSCREEN:
            case Anchor.TYPE_CENTER:
            case Anchor.TYPE_BOTTOM:
            case Anchor.TYPE_CLOSED:

                throw new Anchor.UnsupportedAnchoringByViewException(anchorType);
            default:
                throw new Anchor.InvalidAnchorTypeException(anchorType);
        }
    }

    /**
     * Gets an anchor, for which fixing means that once scroll is on it, it will not allow
     * content scrolling beyond anchor till ended.
     * @param anchorType Anchor, for which scroll should be fixed.
     * @return Anchor, that is fixed.
     *
     * @throws Anchor.UnfixableAnchorException Thrown, when this anchor
     * cannot be returned as fixed anchor.
     */
    public int getFixedAnchor(final @Anchor.AnchorType int anchorType) {
        // Only CENTER has a fixed anchor, which is FULLSCREEN. Every other known type throws
        // UnfixableAnchorException, so callers must expect the exception.
        switch(anchorType) {
            case Anchor.TYPE_BOTTOM:
            case Anchor.TYPE_CLOSED:
            case Anchor.TYPE_FULLSCREEN:
                throw new Anchor.UnfixableAnchorException(anchorType);
            case Anchor.TYPE_CENTER:
                return Anchor.TYPE_FULLSCREEN;
            default:
                throw new Anchor.InvalidAnchorTypeException(anchorType);
        }
    }

    /**
     * Gets anchor that should be considered by default. This anchor will be initial position
     * when this adapter is activated.
     */
    public int getDefaultAnchor() {
        // On activation, SlideUpAdapter falls back to this when no anchor was remembered or when
        // the remembered anchor was CLOSED.
        return Anchor.TYPE_BOTTOM;
    }

    /**
     * Gets anchor, that should be considered next to {@code anchorType}. For example: from
     * anchor bottom, the next anchor is center.
     */
    public int getNextAnchor(@Anchor.AnchorType final int anchorType) {
        // FULLSCREEN and CENTER both step to BOTTOM, and BOTTOM steps to CENTER. CLOSED and
        // unknown values give CLOSED, so FULLSCREEN is never returned.
        switch(anchorType) {
            case Anchor.TYPE_FULLSCREEN:
                return Anchor.TYPE_BOTTOM;
            case Anchor.TYPE_CENTER:
                return Anchor.TYPE_BOTTOM;
            case Anchor.TYPE_BOTTOM:
                return Anchor.TYPE_CENTER;
            default:
                return Anchor.TYPE_CLOSED;
        }
    }

    /**
     * Gets anchor, that should be considered previous to {@code anchorType}. For example: from
     * anchor center the previous anchor is bottom.
     */
    public int getPreviousAnchor(@Anchor.AnchorType final int anchorType) {
        // BOTTOM steps back to CLOSED. CLOSED and unknown values stay at CLOSED, so this never
        // returns CENTER or FULLSCREEN.
        switch(anchorType) {
            case Anchor.TYPE_FULLSCREEN:
                return Anchor.TYPE_BOTTOM;
            case Anchor.TYPE_CENTER:
                return Anchor.TYPE_BOTTOM;
            case Anchor.TYPE_BOTTOM:
                return Anchor.TYPE_CLOSED;
            default:
                return Anchor.TYPE_CLOSED;
        }
    }

    /**
     * Determines, if page indicator should be visible and active, while at anchor.
     */
    public boolean showPageIndicator(final @Anchor.AnchorType int anchor) {
        // Returns true only at CLOSED and BOTTOM; FULLSCREEN, CENTER and unknown values return
        // false.
        switch (anchor) {
            case Anchor.TYPE_CLOSED:
            case Anchor.TYPE_BOTTOM:
                return true;
            default:
                return false;
        }
    }
}
