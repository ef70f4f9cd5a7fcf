package com.valsaren.android.regular.common;

/**
 * A page of the phone's side panels (the menu, the control center, quick settings): it is told when
 * it is opened and closed.
 */
public interface NavigationPage {
    void onOpen();

    void onClose();
}
