/*
 * Declares one overload per action type, so a visitor handles each kind of action in its own
 * method without casting.
 */
package com.valsaren.android.base.common.analytics.actions;

/**
 * One visit method per kind of action.
 */
public interface ActionVisitor {
    void visit(PoiCategorySearch action);

    void visit(PhoneCall action);

    void visit(OpenUrl action);

    void visit(ToggleFavourite action);

    void visit(MakeRoute action);

    void visit(StartNavigation action);

    void visit(SelectSearchResult action);
}
