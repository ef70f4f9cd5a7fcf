/*
 * Bridges keyboard input into one attached Android EditText: callers replace, delete or overwrite
 * text, move the selection, query text, selection and IME options, and trigger editor actions. A
 * TextWatcher stores the widget's text length after each change in lastTextLength. A ranged write
 * sets the new text and compares that stored length with the length it asked for; if they differ,
 * it restores the old text and raises a flag that maxLimitExceeded reports. setEditText must be
 * called before the other calls have any effect; until then they log a warning and return -1, null
 * or nothing.
 */
package com.bosch.myspin.keyboardlib.uielements;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.bosch.myspin.keyboardlib.utils.KbLogger;

/**
 * Used to apply writing to EditText fields in MySpin
 */
class EditTextInputWriter implements KeyboardInputWriter {

    /**
     * Widget currently written to; null before setEditText and after release.
     */
    private EditText editText;

    /**
     * Every callback stores the full text length, so after setText this holds the length the
     * widget actually kept, which may be shorter than what was requested.
     */
    @SuppressWarnings("FieldCanBeLocal")
    private final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            lastTextLength = s.length();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            lastTextLength = s.length();
        }

        @Override
        public void afterTextChanged(Editable s) {
            lastTextLength = s.length();
        }
    };

    /**
     * Used both to detect a shortened write and to shift and clamp selection indices.
     */
    private int lastTextLength;

    /**
     * Result of the most recent ranged writeText; the single-argument writeText leaves it
     * unchanged.
     */
    private boolean maxLimitHit;

    EditTextInputWriter() {
        KbLogger.logDebug("EditTextInputWriter/EditTextInputWriter()");
    }

    /**
     * set the EditText to write in
     * @param editText the EditText to write in
     */
    public void setEditText(EditText editText) {
        KbLogger.logDebug("EditTextInputWriter/setEditText()");

        // Detaches the watcher from the previous widget so it no longer updates lastTextLength.
        if (this.editText != null) {
            this.editText.removeTextChangedListener(textWatcher);
        }
        this.editText = editText;
        if (this.editText != null) {
            // Seeded here because the watcher only fires on later changes.
            this.lastTextLength = editText.length();
            this.editText.addTextChangedListener(textWatcher);
        }
    }

    /**
     * write a text to the EditText
     * @param text the text to write; an empty text deletes the range
     * @param start start of the range in the current text that is replaced
     * @param end end of the range in the current text that is replaced
     */
    @Override
    public void writeText(String text, int start, int end) {
        if (null != editText) {
            String newValue = constructNewTextValue(text, start, end);
            if (newValue == null) {
                return;
            }
            // Captured before setText so the old text can be put back if the widget shortens the
            // new value.
            String currentStringValue = editText.getText().toString();
            editText.setText(newValue);
            // Example: replacing 0..5 of "hello" with "hello!" asks for length 6; if the widget
            // keeps only 5 characters, the watcher stores 5, so the old text is restored and the
            // flag becomes true.
            maxLimitHit = applyTextChange(currentStringValue, newValue, start, end);
        } else {
            KbLogger.logWarning("EditTextInputWriter/writeText, editText = null");
        }
    }

    /**
     * Replaces the whole text; the watcher updates lastTextLength.
     */
    @Override
    public void writeText(String text) {
        if (editText != null) {
            editText.setText(text);
        } else {
            KbLogger.logWarning("EditTextInputWriter/writeText, editText = null");
        }
    }

    /**
     * set the selection of the EditText in a given range
     * @param start the starting position of the text selection
     * @param end the ending position of the text selection
     */
    @Override
    public void setSelection(int start, int end) {
        if (null != editText) {
            setSelectionRange(start, end);
        } else {
            KbLogger.logWarning("EditTextInputWriter/setSelection, editText = null");
        }
    }

    @Override
    public void setSelection(int selection) {
        if (null != editText) {
            setSelectionRange(selection, selection);
        } else {
            KbLogger.logWarning("EditTextInputWriter/setSelection, editText = null");
        }
    }

    private void setSelectionRange(int start, int end) {
        // Does nothing when the text is empty (0) or no widget is attached (-1).
        int newLength = getTextLength();
        if (newLength > 0) {
            // Gap between the current length and the length the watcher last recorded, added to
            // both indices.
            int diff = newLength - lastTextLength;
            try {
                // Example: length 10, lastTextLength 8, start 3 gives diff 2 and startIndex 5,
                // kept as 5 because it does not exceed 8; a negative sum becomes 0.
                int startIndex = Math.max(start + diff, 0);
                int endIndex = Math.max(end + diff, 0);
                // clamp the selection to the last known text length
                int max = Math.min(lastTextLength, startIndex);
                startIndex = max;
                max = Math.min(lastTextLength, endIndex);
                endIndex = max;
                editText.setSelection(startIndex, endIndex);
            } catch (IndexOutOfBoundsException e) {
                KbLogger.logWarning("EditTextInputWriter/setSelectionRange: START="
                        + start + ", END=" + end, e);
            }
        }
    }

    /**
     * This getter and the ones below return -1 (or null for text) when no widget is attached.
     */
    @Override
    public int getSelectionStart() {
        int selectionStart = -1;
        if (null != editText) {
            selectionStart = editText.getSelectionStart();
        } else {
            KbLogger.logWarning("EditTextInputWriter/getSelectionStart, editText = null");
        }
        return selectionStart;
    }

    @Override
    public int getSelectionEnd() {
        int selectionEnd = -1;
        if (null != editText) {
            selectionEnd = editText.getSelectionEnd();
        } else {
            KbLogger.logWarning("EditTextInputWriter/getSelectionEnd, editText = null");
        }
        return selectionEnd;
    }

    @Override
    public String getText() {
        String text = null;
        if (null != editText) {
            text = editText.getText().toString();
        } else {
            KbLogger.logWarning("EditTextInputWriter/getText, editText = null");
        }
        return text;
    }

    @Override
    public int getTextLength() {
        int textLength = -1;
        if (null != editText) {
            textLength = editText.length();
        } else {
            KbLogger.logWarning("EditTextInputWriter/getTextLength, editText = null");
        }
        return textLength;
    }

    @Override
    public int getImeOptions() {
        int imeOptions = -1;
        if (null != editText) {
            imeOptions = editText.getImeOptions();
        } else {
            KbLogger.logWarning("EditTextInputWriter/getImeOptions, editText = null");
        }
        return imeOptions;
    }

    @Override
    public void onEditorAction(int command) {
        if (null != editText) {
            editText.onEditorAction(command);
        } else {
            KbLogger.logWarning("EditTextInputWriter/onEditorAction, editText = null");
        }
    }

    /**
     * Collapses any selection to a cursor at its end.
     */
    @Override
    public void reset() {
        if (editText != null) {
            setSelection(editText.getSelectionEnd());
        }
    }

    /**
     * Detaches the watcher and drops the widget; later calls only log warnings until setEditText
     * is called again.
     */
    @Override
    public void release() {
        if (editText != null) {
            editText.removeTextChangedListener(textWatcher);
        }
        editText = null;
    }

    @Override
    public boolean maxLimitExceeded() {
        return maxLimitHit;
    }

    /**
     * Contexts that are not an Activity always count as touch mode; an Activity reports its decor
     * view's touch mode.
     */
    @Override
    public boolean isTouchMode(@NonNull Context context) {
        return !(context instanceof Activity) || ((Activity) context).getWindow().getDecorView().isInTouchMode();
    }

    //----------------------------------------------------------------------------------------------
    //  Private
    //----------------------------------------------------------------------------------------------
    private String constructNewTextValue(String text, int start, int end) {
        if (null != editText) {
            String currentStringValue = editText.getText().toString();
            StringBuilder builder = new StringBuilder(currentStringValue);
            // start must lie within 0 and the text length and must not exceed end, or
            // StringBuilder throws; an end past the length is treated as the length.
            if (text.length() > 0) {
                // replace chars with new text
                builder.replace(start, end, text);
            } else {
                builder.delete(start, end);
            }
            // we don't want our String to consume more memory than necessary
            builder.trimToSize();
            // Returns null only when no widget is attached, which makes writeText return early.
            return builder.toString();
        } else {
            KbLogger.logWarning("EditTextInputWriter/constructNewTextValue, editText = null");
            return null;
        }
    }

    /**
     * Returns true when the widget kept a different length than requested; it then rewrites the
     * original text and reselects the range start..end, both of which go through the watcher and
     * selection logic above.
     */
    private boolean applyTextChange(String currentStringValue, String newValue,
                                    int start, int end) {
        boolean isMaxLimitHit = false;
        if (isSameLength(newValue)) {
            // MAX value was not hit yet
            // no text modifications necessary
        } else {
            // The restore sets lastTextLength back to the original length before setSelection
            // clamps against it.
            isMaxLimitHit = true; // MAX value was already hit
            // set original value again
            writeText(currentStringValue);
            // set selection to added text
            setSelection(start, end);
        }
        return isMaxLimitHit;
    }

    /**
     * Relies on the watcher having updated lastTextLength during the setText that precedes this
     * check.
     */
    private boolean isSameLength(String newValue) {
        return newValue.length() == lastTextLength;
    }
}
