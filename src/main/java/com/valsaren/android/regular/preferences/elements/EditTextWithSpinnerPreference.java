/*
 * Adds a unit spinner to an EditTextPreference dialog and stores the chosen spinner position next
 * to the text. One spinner is created in the constructor and moved into each dialog. On a positive
 * close, the text and the position are checked by the change listener before either is stored.
 */
package com.valsaren.android.regular.preferences.elements;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.EditTextPreference;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

/**
 * A text preference whose dialog also offers a spinner of units (android:entries). While the
 * change listener runs, the text and the spinner item entered are its unconfirmed values; they
 * are kept once the listener accepts them.
 */
public class EditTextWithSpinnerPreference extends EditTextPreference {

    private final Spinner spinner;
    private int spinnerItemIndex;
    @Nullable
    private Pair<String, Integer> unconfirmedValues;

    public EditTextWithSpinnerPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        spinner = new Spinner(context, Spinner.MODE_DROPDOWN);
        // Reads android:entries; if the attribute is missing it yields null, and the spinner then
        // gets an empty array.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.entries});
        CharSequence[] entries = a.getTextArray(0);
        a.recycle();
        spinner.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_spinner_item,
                entries != null ? entries : new CharSequence[0]));
    }

    @Override
    protected void onAddEditTextToDialogView(View dialogView, EditText editText) {
        super.onAddEditTextToDialogView(dialogView, editText);
        // The same spinner is reused by every dialog, and a view can have only one parent, so it
        // must be detached from the previous dialog before being added.
        if (spinner.getParent() != null) {
            ((ViewGroup) spinner.getParent()).removeView(spinner);
        }
        // Starts from the stored index, so a choice in a cancelled dialog is not shown next time.
        spinner.setSelection(spinnerItemIndex);
        ((ViewGroup) editText.getParent()).addView(spinner);
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        if (!positiveResult) {
            return;
        }
        unconfirmedValues = new Pair<>(getEditText().getText().toString(), spinner.getSelectedItemPosition());
        // Only the text goes to the listener as the new value; the spinner position can be read
        // through getUnconfirmedValues.
        if (callChangeListener(unconfirmedValues.first)) {
            setText(unconfirmedValues.first);
            setSpinnerItemIndex(unconfirmedValues.second);
        }
        // Cleared on both acceptance and rejection, so the pair is non-null only while the
        // listener runs.
        unconfirmedValues = null;
    }

    @Nullable
    public Pair<String, Integer> getUnconfirmedValues() {
        return unconfirmedValues;
    }

    public int getSpinnerItemIndex() {
        return spinnerItemIndex;
    }

    public void setSpinnerItemIndex(int spinnerItemIndex) {
        this.spinnerItemIndex = spinnerItemIndex;
    }
}
