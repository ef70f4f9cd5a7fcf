// Stands in for android.databinding.ViewStubProxy of com.android.databinding:library (not served).
package android.databinding;

import android.view.View;
import android.view.ViewStub;

/**
 * Holds a ViewStub of a bound layout until it is inflated, then the binding of what it inflated.
 */
public class ViewStubProxy {

    private ViewStub mViewStub;

    private View mRoot;

    private ViewDataBinding mViewDataBinding;

    private ViewDataBinding mContainingBinding;

    private final ViewStub.OnInflateListener mProxyListener = new ViewStub.OnInflateListener() {
        @Override
        public void onInflate(ViewStub stub, View inflated) {
            mRoot = inflated;
            mViewStub = null;
            mViewDataBinding = DataBindingUtil.bind(mContainingBinding.mBindingComponent, inflated,
                    stub.getLayoutResource());
            mContainingBinding.invalidateAll();
            mContainingBinding.forceExecuteBindings();
        }
    };

    public ViewStubProxy(ViewStub viewStub) {
        mViewStub = viewStub;
        viewStub.setOnInflateListener(mProxyListener);
    }

    public boolean isInflated() {
        return mRoot != null;
    }

    /**
     * The view inflated, or null before inflation.
     */
    public View getRoot() {
        return mRoot;
    }

    /**
     * The stub, or null once inflated.
     */
    public ViewStub getViewStub() {
        return mViewStub;
    }

    public void setContainingBinding(ViewDataBinding containingBinding) {
        mContainingBinding = containingBinding;
    }

    /**
     * The binding of the inflated layout, or null before inflation or when it is not bound.
     */
    public ViewDataBinding getBinding() {
        return mViewDataBinding;
    }
}
