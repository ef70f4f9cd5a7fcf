/*
 * A search field view that inflates its layout, wires up the inner EditText, close button and hint
 * label, and forwards focus, text, submit and clear events to one optional SearchInputListener.
 * Focus changes also show or hide the soft keyboard, and showing it is posted to the message queue
 * rather than run inside the focus callback. The close button and hint label swap visibility
 * depending on whether the text is empty. setQuery and setHint keep their value in a field when
 * the child view is not bound.
 */
package com.valsaren.android.regular.search;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaren.android.R;

public class EditTextSearchInput extends LinearLayout implements SearchInput {

    private static final String TAG = EditTextSearchInput.class.getSimpleName();

    private final EditText mEditText;
    private final ImageView mCloseButton;
    private final TextView mHintText;
    private String mHint = null;
    private String mQuery = null;

    /**
     * Kept as a single instance so that setImeVisibility(false) can cancel a still-pending show
     * through removeCallbacks.
     */
    private final Runnable mShowImeRunnable = new Runnable() {
        public void run() {
            InputMethodManager imm = (InputMethodManager) getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null && mEditText != null) {
                imm.showSoftInput(mEditText, InputMethodManager.SHOW_IMPLICIT);
            }
        }
    };

    private SearchInputListener mSearchInputListener = null;

    public EditTextSearchInput(Context context) {
        this(context, null);
    }

    public EditTextSearchInput(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EditTextSearchInput(Context context, AttributeSet attrs,
                               final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The inflated layout must contain the edit_text, close_button and hint_text ids, because
        // every listener below dereferences those views.
        inflate(context, getLayout(), this);
        mEditText = findViewById(R.id.edit_text);
        mCloseButton = findViewById(R.id.close_button);
        mHintText = findViewById(R.id.hint_text);

        if (mQuery != null) {
            mEditText.setText(mQuery);
            mQuery = null;
        }

        if (mHint != null) {
            mHintText.setText(mHint);
            mHint = null;
        }

        mEditText.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View searchInput, boolean hasFocus) {
                // Gaining focus shows the keyboard and losing it hides it, and this happens before
                // the listener is told.
                setImeVisibility(hasFocus);

                if (mSearchInputListener != null) {
                    mSearchInputListener.onFocusChanged(hasFocus);
                }
            }
        });

        mEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (mSearchInputListener != null) {
                    // Fires for every change, including setQuery and the close button's clearing,
                    // since both go through setText.
                    mSearchInputListener.onTextChange(s.toString());
                }
                updateCloseButton();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                // Any editor action counts as a submit, whatever its actionId. Clearing focus
                // first runs the focus listener, so the keyboard hides and onFocusChanged(false)
                // arrives before onTextSubmit; returning true consumes the action.
                clearFocus();

                if (mSearchInputListener != null) {
                    mSearchInputListener.onTextSubmit(view.getText()
                            .toString());
                }

                return true;
            }
        });

        mCloseButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                // Setting empty text first triggers onTextChange("") and hides the button, then
                // onTextDelete follows, and refocusing brings the keyboard back.
                mEditText.setText("");

                if (mSearchInputListener != null) {
                    mSearchInputListener.onTextDelete();
                }
                mEditText.requestFocus();
            }
        });

        // make sure button is hidden by default
        updateCloseButton(true);
    }

    @Override
    public void setQuery(String query) {
        if (mEditText != null) {
            mEditText.setText(query);
        } else {
            mQuery = query;
        }
    }

    @Override
    public String getQuery() {
        return mEditText.getText()
                .toString();
    }

    @Override
    public void setHint(String hint) {
        if (mHintText != null) {
            mHintText.setHint(hint);
        } else {
            mHint = hint;
        }
    }

    @Override
    public void setSearchInputListener(SearchInputListener searchInputListener) {
        mSearchInputListener = searchInputListener;
    }

    @Override
    public void setImeVisibility(boolean visible) {
        if (visible) {
            // Defers showing to a later pass of the UI queue instead of running inside the focus
            // callback.
            post(mShowImeRunnable);
        } else {
            // Drops a pending show, so focusing and then quickly losing focus does not leave the
            // keyboard open.
            removeCallbacks(mShowImeRunnable);
            InputMethodManager imm = (InputMethodManager) getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(getWindowToken(), 0);
            }
        }
    }

    private void updateCloseButton() {
        updateCloseButton(false);
    }

    /**
     * With force true the visibilities are applied even when they already match, as the
     * constructor needs. Otherwise views change only when the empty state flips. Example: text "a"
     * with the button GONE gives enabled true and shown false, so the button becomes VISIBLE and
     * the hint GONE.
     */
    private void updateCloseButton(final boolean force) {
        final boolean enabled = !mEditText.getText()
                .toString()
                .isEmpty();
        final boolean shown = mCloseButton.getVisibility() == VISIBLE;
        if (force || enabled != shown) {
            mCloseButton.setVisibility(enabled ? VISIBLE : GONE);
            mHintText.setVisibility(!enabled ? VISIBLE : GONE);
        }
    }

    @Override
    public void clearFocus() {
        mEditText.clearFocus();
    }

    @Override
    public boolean hasFocus() {
        return mEditText.hasFocus();
    }

    @Override
    public void focusInput() {
        // A view must be focusable in touch mode for requestFocus to succeed while the device is
        // in touch mode.
        mEditText.setFocusableInTouchMode(true);
        mEditText.requestFocus();
        setImeVisibility(true);
    }

    @Override
    public void setEditTextFocus(final InputMethodManager inputMethodManager) {
        mEditText.setFocusableInTouchMode(true);
        mEditText.requestFocus();
        // Uses the caller's InputMethodManager and SHOW_FORCED immediately, unlike focusInput,
        // which posts a SHOW_IMPLICIT request.
        inputMethodManager.showSoftInput(mEditText, InputMethodManager.SHOW_FORCED);
    }

    /**
     * Overridable so a subclass can supply another layout that has the same three view ids.
     */
    protected int getLayout() {
        return R.layout.view_search_input;
    }

}
