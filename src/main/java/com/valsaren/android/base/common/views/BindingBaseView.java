/*
 * Gives BaseView subclasses a data-binding object. initView inflates the layout through
 * DataBindingUtil, keeps the binding and passes its root view to the base class. Subclasses then
 * reach the generated fields through getBinding.
 */
package com.valsaren.android.base.common.views;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.LayoutRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.rentanex.android.navmiiviews.views.base.BaseView;

public abstract class BindingBaseView<T extends ViewDataBinding> extends BaseView {

    private T mBinding;

    public BindingBaseView(Context context) {
        super(context);
    }

    public BindingBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BindingBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BindingBaseView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void initView(@LayoutRes int layoutRes) {
        // A layout id of 0 skips inflation and leaves the binding null, so getBinding returns null
        // until a real layout is passed.
        if (layoutRes == 0) {
            return;
        }

        // Inflated with no parent and without attaching, so the root is not placed anywhere here;
        // it is handed on to super.initView.
        mBinding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), layoutRes, null, false);

        super.initView(mBinding.getRoot());
    }

    public T getBinding() {
        return mBinding;
    }
}
