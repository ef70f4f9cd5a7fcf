package com.valsaren.components.slideup;

import android.view.ViewGroup;

/**
 * The two parents a page's content is put into: the header frame and the scrolling body.
 */
public final class PageContentParents {

    private final ViewGroup headerParent;
    private final ViewGroup bodyParent;

    public PageContentParents(ViewGroup headerParent, ViewGroup bodyParent) {
        this.headerParent = headerParent;
        this.bodyParent = bodyParent;
    }

    public ViewGroup getHeaderParent() {
        return headerParent;
    }

    public ViewGroup getBodyParent() {
        return bodyParent;
    }
}
