/*
 * Pages a single view through a list of items. showData checks an index against getItemsCount and
 * stores it as the current page. If a view exists, it rebinds that view through the context-based
 * onBindPageView, which calls the subclass's index-based binding and then reports the page to
 * onCurrentPageChanged and to the registered listener. nextData and prevData wrap around at both
 * ends.
 */
package com.valsaren.android.in_car.hud.common.left_panel;

import android.content.Context;
import android.view.View;

public abstract class HudInfoListAdapter<T extends View> extends HudInfoAdapter<T> {
    private int mCurrentIndex;
    private OnCurrentPageChangedListener mListener;

    public final void setOnCurrentPageChangedListener(OnCurrentPageChangedListener listener) {
        mListener = listener;
    }

    private void notifyOnCurrentPageChanged() {
        onCurrentPageChanged(mCurrentIndex);
        if (mListener != null) {
            mListener.onCurrentPageChanged(this, mCurrentIndex);
        }
    }

    public final int getCurrentPageIndex() {
        return mCurrentIndex;
    }

    public final void reset() {
        showData(mCurrentIndex);
    }

    /**
     * Changes the current index only; it binds nothing and notifies nobody until showData or reset
     * runs.
     */
    protected final void setCurrentIndex(int currentIndex) {
        mCurrentIndex = currentIndex;
    }

    public final void showData(int index) {
        final T view = getView();
        // An out-of-range index, including the -1 that an empty list yields, changes nothing. An
        // in-range index is stored even while there is no view, so a later reset binds it.
        if (index < getItemsCount() && index >= 0) {
            mCurrentIndex = index;
            if (view == null) return;
            onBindPageView(view, view.getContext());
        }
    }

    public final void prevData() {
        showData(prevIndex());
    }

    public final void nextData() {
        showData(nextIndex());
    }


    private int nextIndex() {
        if (getItemsCount() <= 0) return -1;
        int next = mCurrentIndex + 1;
        // Example: with 3 items, current index 2 gives next 0, and prevIndex from 0 gives 2.
        if (next >= getItemsCount()) next = 0;
        return next;
    }

    private int prevIndex() {
        if (getItemsCount() <= 0) return -1;
        int prev = mCurrentIndex - 1;
        if (prev < 0) prev = getItemsCount() - 1;
        return prev;
    }

    @Override
    protected final void onBindPageView(T view, Context context) {
        // Binding runs before any notification, so listeners see the page already drawn.
        onBindPageView(view, mCurrentIndex);
        notifyOnCurrentPageChanged();
    }

    protected abstract int getItemsCount();

    protected abstract void onBindPageView(T view, int index);

    protected void onCurrentPageChanged(int index) {
    }

    public interface OnCurrentPageChangedListener {
        void onCurrentPageChanged(HudInfoListAdapter adapter, int pageIndex);
    }
}
