package com.bosch.myspin.keyboardlib.uielements;

import android.content.Context;
import android.support.annotation.NonNull;

/**
 * info abput input field interface methods.
 */
public interface KeyboardInputWriter {

  /**
   * Provides information about a touch mode on android device.
   *
   * @param context Activity context.
   * @return Touch mode on android device.
   */
  boolean isTouchMode(@NonNull Context context);

  /**
   * Reset the Editable field at MySpinKeyboardView.
   */
  void reset();

  void release();

  /**
   * Writes a String to Editable field at MySpinKeyboardView.
   *
   * @param texToWrite String that should be written to the Editable field.
   */
  void writeText(String texToWrite);

  /**
   * Writes a CharSequence to Editable field at MySpinKeyboardView.
   */
  void writeText(String text, int start, int end);

  /**
   * Returns true if document length exceeds the span length, false otherwise.
   */
  boolean maxLimitExceeded();

  /**
   * Fires to a {@link android.widget.TextView.OnEditorActionListener} and passes the EditorAction.
   */
  void onEditorAction(int actionCode);

  void setSelection(int i);

  void setSelection(int selectionIndex, int newStartOffset);

  /**
   * @return The text
   */
  String getText();

  /**
   * @return The length of the text
   */
  int getTextLength();

  /**
   * @return The current offset of the start of the selection
   */
  int getSelectionStart();

  /**
   * @return The current offset of the end of the selection
   */
  int getSelectionEnd();

  /**
   * @return The {@link android.view.inputmethod.EditorInfo#imeOptions} of the input field
   */
  int getImeOptions();
}
