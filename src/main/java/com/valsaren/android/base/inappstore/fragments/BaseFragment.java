/*
 * Common base for the in-app store fragments. When attached to the store activity, it takes the
 * activity's store manager and holds the activity, through weak references, as its dialogs,
 * item-selection and product-action listener. The fragment reports its attach, detach, title
 * changes and close requests to the dialogs listener. Subclasses reach the listeners through the
 * protected getters, which return null when no listener was set or it has been collected.
 */
package com.valsaren.android.base.inappstore.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.valsaren.android.ValsarenApplication;
import com.valsaren.android.base.inappstore.InAppStoreActivity;
import com.valsaren.android.base.inappstore.ProductActionListener;
import com.valsaren.android.base.inappstore.listeners.InAppStoreDialogsListener;
import com.valsaren.android.base.inappstore.listeners.ItemSelectionListener;

import mivono.android.navigationsystem.inappstore.InAppStoreManager;

import java.lang.ref.WeakReference;

public abstract class BaseFragment extends Fragment
{
    protected InAppStoreManager mInAppStoreManager;
    /**
     * Listeners are held weakly so this fragment does not keep the activity alive; each getter's
     * result must be null-checked.
     */
    private WeakReference<InAppStoreDialogsListener>
            mInAppStoreDialogsListener;
    private WeakReference<ItemSelectionListener> mItemSelectionListener;
    private WeakReference<ProductActionListener> productActionListener;

    private String mTitle;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Reads the "title" argument only if no title is held yet.
        if (TextUtils.isEmpty(mTitle) && getArguments() != null)
        {
            mTitle = getArguments().getString("title");
        }
    }

    public String getTitle()
    {
        return mTitle;
    }

    protected void setTitle(String title)
    {
        // The listener is told only when the title actually changes; TextUtils.equals treats two
        // nulls as equal, so setting null over a null title sends nothing.
        if (!TextUtils.equals(mTitle, title))
        {
            mTitle = title;
            InAppStoreDialogsListener inAppStoreDialogsListener =
                    getInAppStoreDialogsListener();
            if (inAppStoreDialogsListener != null)
            {
                inAppStoreDialogsListener.onSetTitleRequested(title);
            }
        }
    }

    protected boolean isAttached()
    {
        return isAdded();
    }

    protected InAppStoreDialogsListener getInAppStoreDialogsListener()
    {
        return mInAppStoreDialogsListener != null ?
                mInAppStoreDialogsListener.get() : null;
    }

    private void
    setInAppStoreDialogsListener(InAppStoreDialogsListener
                                         dialogsListener)
    {
        mInAppStoreDialogsListener = new WeakReference<>(dialogsListener);
    }

    protected ItemSelectionListener getItemSelectionListener()
    {
        return mItemSelectionListener != null ?
                mItemSelectionListener.get() : null;
    }

    private void setItemSelectionListener
            (ItemSelectionListener itemSelectionListener)
    {
        mItemSelectionListener = new WeakReference<>(itemSelectionListener);
    }

    protected ProductActionListener getProductActionListener()
    {
        return productActionListener != null ? productActionListener.get() :
                null;
    }

    private void setProductActionListener
            (ProductActionListener productActionListener)
    {
        this.productActionListener = new WeakReference<>
                (productActionListener);
    }

    protected void onDialogCloseRequested()
    {
        InAppStoreDialogsListener inAppStoreDialogsListener =
                getInAppStoreDialogsListener();
        if (inAppStoreDialogsListener != null)
        {
            inAppStoreDialogsListener.onDialogCloseRequested(this);
        }
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        // When the host is not the store activity, the manager and listeners are left as they
        // were, which on a first attach means null.
        if (getActivity() instanceof InAppStoreActivity)
        {
            InAppStoreActivity activity = (InAppStoreActivity) getActivity();
            mInAppStoreManager = activity.getInAppStoreManager();
            setInAppStoreDialogsListener(activity);
            setItemSelectionListener(activity);
            setProductActionListener(activity);
        }

        // Runs after the listeners are set, so the store activity learns of the attach in the same
        // call.
        InAppStoreDialogsListener inAppStoreDialogsListener =
                getInAppStoreDialogsListener();
        if (inAppStoreDialogsListener != null)
        {
            inAppStoreDialogsListener.onFragmentAttached(this);
        }
    }

    @Override
    public void onDetach()
    {
        // The weak reference is still held after detach, so the listener can be told of the detach
        // while it is alive.
        super.onDetach();
        InAppStoreDialogsListener inAppStoreDialogsListener =
                getInAppStoreDialogsListener();
        if (inAppStoreDialogsListener != null)
        {
            inAppStoreDialogsListener.onFragmentDetached(this);
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Hands the destroyed fragment to the application's reference watcher obtained for the
        // host activity.
        ValsarenApplication.getRefWatcher(getActivity()).watch(this);
    }

    /**
     * Empty by default; subclasses override it to react to focus being cleared.
     */
    public void onClearFocus()
    {

    }
}
