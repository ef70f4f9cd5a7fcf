/*
 * Base for one page shown by PageAdapter: subclasses supply a layout id and hooks, while the
 * adapter sets the back-reference and index that notifyDataChanged uses to rebind just this
 * position. That rebind comes back through notifyUpdateData to onDataChanged, using the view from
 * getView.
 */
package com.valsaren.android.in_car.common;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;

public abstract class PageView {
    private PageAdapter mAdapter;
    /**
     * Stays 0 until setIndex is called; PageAdapter sets it to -1 when the page is dropped.
     */
    private int mIndex;
    private View mView;

    public final void setAdapter(PageAdapter adapter) {
        mAdapter = adapter;
    }

    public final void setIndex(int index) {
        mIndex = index;
    }

    protected final void notifyDataChanged() {
        if (mAdapter != null) {
            mAdapter.notifyItemChanged(mIndex);
        }
    }

    @LayoutRes
    public abstract int getLayoutId();

    public final View getView(Context context) {
        // A cached view is reused only for the same context and while it has no parent, because a
        // view already attached to one container cannot be added to another.
        if (mView == null || mView.getContext() != context || mView.getParent() != null) {
            mView = createView(context);
        }
        return mView;
    }

    public final View createView(Context context) {
        // Inflated with no parent, so the XML root's layout params are not applied; PageAdapter
        // adds the view with MATCH_PARENT params. onViewCreated runs once per inflation, while
        // onDataChanged runs on every bind.
        View view = LayoutInflater.from(context).inflate(getLayoutId(), null);
        onViewCreated(view);
        return view;
    }

    protected void onViewCreated(View view) {
    }

    protected void onDataChanged(View view) {
    }

    final void notifyUpdateData(View view) {
        onDataChanged(view);
    }
}
