/*
 * Adapts the support SearchView to the SearchInput interface. Focus changes, text submits and text
 * changes are forwarded to one SearchInputListener set later, and the setters map onto
 * SearchView's query and hint. Every constructor calls init, so forwarding works however the view
 * is created.
 */
package com.valsaren.android.regular.search;

import android.content.Context;
import android.support.v7.widget.SearchView;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodManager;

public class SearchViewSearchInput extends SearchView implements SearchInput {
    private SearchInputListener listener;

    public SearchViewSearchInput(Context context) {
        super(context);
        init();
    }

    public SearchViewSearchInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SearchViewSearchInput(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOnFocusChangeListener((v, hasFocus) -> {
            if (listener != null) {
                listener.onFocusChanged(hasFocus);
            }
        });

        // With no listener set, both callbacks return false, so SearchView's default handling
        // runs. With a listener set, each event is reported and consumed.
        setOnQueryTextListener(new OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String text) {
                if (listener != null) {
                    listener.onTextSubmit(text);
                    return true;
                }

                return false;
            }

            @Override
            public boolean onQueryTextChange(String text) {
                if (listener != null) {
                    listener.onTextChange(text);
                    return true;
                }

                return false;
            }
        });
    }

    @Override
    public void setQuery(String query) {
        // Passes false, so setting the text does not also submit the query.
        setQuery(query, false);
    }

    @Override
    public String getQuery() {
        return super.getQuery().toString();
    }

    @Override
    public void setHint(String hint) {
        setQueryHint(hint);
    }

    @Override
    public void setSearchInputListener(SearchInputListener listener) {
        this.listener = listener;
    }

    @Override
    public void setImeVisibility(boolean visible) {

    }

    @Override
    public void focusInput() {
        super.requestFocus();
    }

    @Override
    public void setEditTextFocus(InputMethodManager imm) {
        // Its only step is to expand the view out of its iconified state, so the text field is
        // shown for input.
        setIconified(false);
    }
}
