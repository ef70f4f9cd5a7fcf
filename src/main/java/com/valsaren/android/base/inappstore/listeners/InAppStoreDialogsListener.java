package com.valsaren.android.base.inappstore.listeners;

import com.valsaren.android.base.inappstore.fragments.BaseFragment;

/**
 * What a store page asks of the screen that shows it.
 */
public interface InAppStoreDialogsListener {

    void onSetTitleRequested(String title);

    void onDialogCloseRequested(BaseFragment fragment);

    void onFragmentAttached(BaseFragment fragment);

    void onFragmentDetached(BaseFragment fragment);

    void onCountrySearchRequested();
}
