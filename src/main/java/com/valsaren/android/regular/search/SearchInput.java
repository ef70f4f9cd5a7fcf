package com.valsaren.android.regular.search;

import android.view.inputmethod.InputMethodManager;

/**
 * The text field of a search screen: the query typed, its hint, the keyboard, and a listener told
 * of what the user types, submits and deletes.
 */
public interface SearchInput {

    void setQuery(String query);

    String getQuery();

    void setHint(String hint);

    void setSearchInputListener(SearchInputListener searchInputListener);

    void setImeVisibility(boolean visible);

    void clearFocus();

    boolean hasFocus();

    void focusInput();

    void setEditTextFocus(InputMethodManager inputMethodManager);

    interface SearchInputListener {

        void onTextChange(String text);

        void onTextSubmit(String text);

        void onFocusChanged(boolean hasFocus);

        void onTextDelete();
    }
}
