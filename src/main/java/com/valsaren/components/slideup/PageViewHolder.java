/*
 * Holds one page's adapter, content and type, all fixed at construction, plus a page index that
 * only classes in this package can assign.
 */
package com.valsaren.components.slideup;

import android.support.annotation.NonNull;

public abstract class PageViewHolder<SlideUpDialogAdapter extends SlideUpAdapter, SlideUpPageContent extends PageContent> {

    public static final int PAGE_INDEX_UNKNOWN = -1;

    private final SlideUpDialogAdapter mAdapter;
    private final SlideUpPageContent mPageContent;
    private final int mPageType;
    /**
     * Stays PAGE_INDEX_UNKNOWN (-1) until setPageIndex is called.
     */
    private int mPageIndex = PAGE_INDEX_UNKNOWN;

    public PageViewHolder(@NonNull final SlideUpDialogAdapter adapter,
                          @NonNull final SlideUpPageContent pageContent,
                          final int pageType) {
        mAdapter = adapter;
        mPageContent = pageContent;
        mPageType = pageType;
    }

    @NonNull
    public final SlideUpPageContent getPageContent() {
        return mPageContent;
    }

    @NonNull
    public final SlideUpDialogAdapter getAdapter() {
        return mAdapter;
    }

    public final int getPageIndex() {
        return mPageIndex;
    }

    /**
     * The parameter shadows the field, so this is needed; without it the assignment would do
     * nothing.
     */
    final void setPageIndex(int mPageIndex) {
        this.mPageIndex = mPageIndex;
    }

    public final int getPageType() {
        return mPageType;
    }
}
