/*
 * Implements ViewSingularListenerHelper.Implementation by calling the standard Android setters
 * directly on the view. A null listener is passed through to the setter, which removes any
 * listener already set.
 */
package com.valsaren.android.base;

import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.rentanex.android.navmiiviews.views.ViewSingularListenerHelper;

public class DefaultSingularListenerImpl implements ViewSingularListenerHelper.Implementation {

    @Override
    public void setOnTouchListenerForEditText(EditText widget, @Nullable View.OnTouchListener listener) {
        widget.setOnTouchListener(listener);
    }

    @Override
    public void setOnFocusChangeListenerForEditText(EditText widget, @Nullable View.OnFocusChangeListener listener) {
        widget.setOnFocusChangeListener(listener);
    }

    @Override
    public void setOnHierarchyChangeListener(ViewGroup v, @Nullable ViewGroup.OnHierarchyChangeListener listener) {
        v.setOnHierarchyChangeListener(listener);
    }
}
