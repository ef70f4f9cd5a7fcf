package com.valsaren.components.slideup;

import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.view.View;

/**
 * Page content info. Holds info about views that are displayed in each page.
 */
public class PageContent {

    /**
     * Gets header view to be displayed with this content. {@code null} means no header view.
     */
    public View getHeader() {
        // PageContainer calls getHeader and getBody again to measure heights, so overrides should
        // return the same views each time.
        return null;
    }

    /**
     * Gets body view to be displayed with this content. {@code null} means no body view.
     */
    public View getBody() {
        return null;
    }

    /**
     * Get background color, to use with headerView.
     */
    @ColorInt
    public int getHeaderBackgroundColor() {
        return Color.TRANSPARENT;
    }

    /**
     * Get background color, to use with body.
     */
    @ColorInt
    public int getBodyBackgroundColor() {
        return Color.TRANSPARENT;
    }

    /**
     * Read once per setContent; a later change takes effect only on the next setContent.
     */
    public boolean shouldDrawDivider() {
        return true;
    }
}
