/*
 * Shows a dialog that asks for one piece of text and reports the result to a listener. The Builder
 * packs title, start value, hint, input type and nullability into the arguments bundle and sets
 * the listener directly on the instance; onCreateView reads them back and wires the OK, Cancel and
 * Clear buttons. OK sends the current text through onSuccessInputText and dismisses, Cancel calls
 * onCancel and dismisses, and Clear empties the field. The fragment is retained across
 * configuration changes, which keeps the listener field alive.
 */
package com.rentanex.android.navmiiviews.fragments.in_car.settings.preference.edit_text_preference;

import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.rentanex.android.navmiiviews.R;

public class EditTextDialog extends DialogFragment {

    /**
     * Keys for the arguments bundle; Builder.build writes them and onCreateView reads them.
     */
    private static final String TITLE_EXTRA = "Title";
    private static final String START_VALUE_EXTRA = "StartValue";
    private static final String HINT_EXTRA = "Hint";
    private static final String INPUT_TYPE_EXTRA = "InputType";

    private static final String EMPTY_STRING = "";
    private static final String TEXT_NULLABLE_EXTRA = "TextNullable";
    /**
     * Used when the bundle has no input type entry.
     */
    private static final int DEFAULT_INPUT_TYPE = InputType.TYPE_CLASS_TEXT;
    /**
     * Kept as a field rather than in the bundle; setListener may replace it after build.
     */
    private EditTextDialogListener listener;
    private boolean isTextNullable;

    public EditTextDialog() {
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /* Retain this fragment across configuration changes */
        setRetainInstance(true);
    }

    @Override
    public void onDestroyView() {
        // With a retained instance, the dismiss message is cleared before the view is torn down,
        // so rebuilding the view after a configuration change does not dismiss the dialog.
        if (getDialog() != null && getRetainInstance())
            getDialog().setDismissMessage(null);
        super.onDestroyView();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_edit_text, container, false);
        // Read before the watcher is added because the watcher reads this field on every change.
        isTextNullable = getArguments().getBoolean(TEXT_NULLABLE_EXTRA);


        final View okButton = rootView.findViewById(R.id.ok);
        final View cancelButton = rootView.findViewById(R.id.cancel);
        final View clearButton = rootView.findViewById(R.id.clear);
        final TextView title = (TextView) rootView.findViewById(R.id.title);
        title.setText(getArguments().getString(TITLE_EXTRA));
        final EditText inputField = (EditText) rootView.findViewById(R.id.input_field);
        inputField.setHint(getArguments().getString(HINT_EXTRA));
        inputField.setText(getArguments().getString(START_VALUE_EXTRA));
        // The start text is set before the watcher exists, so the OK button keeps its layout state
        // until the first edit.
        inputField.setInputType(getArguments().getInt(INPUT_TYPE_EXTRA, DEFAULT_INPUT_TYPE));

        inputField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text disables OK unless nullable; with nullable false, clearing "abc"
                // disables it and typing "a" enables it again.
                okButton.setEnabled(s.length() > 0 || isTextNullable);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Puts the cursor at the end of the start text, e.g. position 3 for "abc", or 0 when there
        // is no text.
        inputField.setSelection(inputField.getText() != null ? inputField.getText().toString().length() : 0);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener hears about the cancel before the dialog is dismissed.
                notifyOnCancel();
                EditTextDialog.this.dismiss();
            }
        });
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text may be empty if nullable, or if OK was never disabled because the text
                // was not edited.
                final String inputText = inputField.getText().toString();
                notifyOnSuccessInputText(inputText);
                EditTextDialog.this.dismiss();
            }
        });
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting the text fires the watcher, which disables OK when the dialog is not
                // nullable.
                inputField.setText(EMPTY_STRING);
            }
        });
        return rootView;
    }


    public void setListener(EditTextDialogListener listener) {
        this.listener = listener;
    }

    private void notifyOnSuccessInputText(String text) {
        if (listener != null) {
            listener.onSuccessInputText(text);
        }
    }

    private void notifyOnCancel(){
        if (listener != null){
            listener.onCancel();
        }
    }

    public static class Builder {
        final String title;
        /**
         * Start value and hint default to empty, and the input type defaults to plain text.
         */
        String startValue = EMPTY_STRING;
        String hint = EMPTY_STRING;
        int inputType = InputType.TYPE_CLASS_TEXT;
        EditTextDialogListener listener;
        /**
         * False unless set, so empty text disables OK by default.
         */
        private boolean isTextNullable;

        public Builder(String title) {
            this.title = title;
        }

        public Builder startValue(String value) {
            this.startValue = value;
            return this;
        }

        public Builder hint(String hint) {
            this.hint = hint;
            return this;
        }

        public Builder inputType(int inputType) {
            this.inputType = inputType;
            return this;
        }

        public Builder listener(EditTextDialogListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder textNullable(boolean isTextNullable){
            this.isTextNullable = isTextNullable;
            return this;
        }

        public EditTextDialog build() {
            final EditTextDialog dialog = new EditTextDialog();
            final Bundle bundle = new Bundle();
            bundle.putString(TITLE_EXTRA, title);
            bundle.putString(START_VALUE_EXTRA, startValue);
            bundle.putString(HINT_EXTRA, hint);
            bundle.putInt(INPUT_TYPE_EXTRA, inputType);
            bundle.putBoolean(TEXT_NULLABLE_EXTRA, isTextNullable);
            dialog.setArguments(bundle);
            // The listener goes on the instance, not into the bundle.
            dialog.setListener(listener);

            return dialog;
        }

    }

    /**
     * Listener that gets notified by {@link EditTextDialog} about text being input or the dialog being cancelled.
     */
    public interface EditTextDialogListener {
        /**
         * This method is called when user input text and click on ok.
         *
         * @param inputText text that user input.
         */
        void onSuccessInputText(String inputText);

        /**
         * This method is called when user cancel dialog.
         */
        void onCancel();
    }
}
