package com.valsaren.android.base.common.analytics.actions;

/**
 * A user action reported to analytics; listeners read it through an {@link ActionVisitor}.
 */
public interface Action {
    void accept(ActionVisitor visitor);
}
