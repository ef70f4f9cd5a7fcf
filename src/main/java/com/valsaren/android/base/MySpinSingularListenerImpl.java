/*
 * Implements ViewSingularListenerHelper.Implementation by registering EditText touch and focus
 * listeners, and ViewGroup hierarchy listeners, through the MySpinServerSDK shared instance
 * instead of on the views themselves.
 */
package com.valsaren.android.base;

import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.bosch.myspin.serversdk.MySpinServerSDK;
import com.rentanex.android.navmiiviews.views.ViewSingularListenerHelper;

public class MySpinSingularListenerImpl implements ViewSingularListenerHelper.Implementation {

    @Override
    public void setOnTouchListenerForEditText(EditText widget, @Nullable View.OnTouchListener listener) {
        // A null listener is ignored here rather than forwarded, so unlike
        // DefaultSingularListenerImpl this never clears an earlier registration. The other two
        // methods follow the same rule.
        if (listener != null)
            MySpinServerSDK.sharedInstance().setOnTouchListenerForEditText(widget, listener);
    }

    @Override
    public void setOnFocusChangeListenerForEditText(EditText widget, @Nullable View.OnFocusChangeListener listener) {
        if (listener != null)
            MySpinServerSDK.sharedInstance().setOnFocusChangeListenerForEditText(widget, listener);
    }

    @Override
    public void setOnHierarchyChangeListener(ViewGroup v, @Nullable ViewGroup.OnHierarchyChangeListener listener) {
        if (listener != null)
            MySpinServerSDK.sharedInstance().setOnHierarchyChangeListener(v, listener);
    }
}
