package com.valsaren.components.slideup;

import android.support.annotation.CheckResult;

/**
 * Description about this SlideUpAdapter behaviour. Behaviours can be tweaked, like priority and
 * reaction to the requests from user.
 */
public class AdapterBehaviour {

    public static final int PRIORITY_NOTIFICATION = 0;
    public static final int PRIORITY_DEFAULT = 1;

    public static final int ACTION_CLOSE = 0;
    public static final int ACTION_HIDE = 1;
    public static final int ACTION_STAY = 2;

    @CheckResult
    public int getPriority() {
        return PRIORITY_DEFAULT;
    }

    @CheckResult
    public int onCloseRequested(final int requestType) {
        // A close request maps to ACTION_HIDE and a hide request maps to ACTION_CLOSE. ACTION_STAY
        // and any unknown value both map to ACTION_CLOSE.
        switch (requestType) {
            case ACTION_CLOSE:
                return ACTION_HIDE;
            case ACTION_HIDE:
                return ACTION_CLOSE;
            case ACTION_STAY:
            default:
                return ACTION_CLOSE;
        }
    }
}
