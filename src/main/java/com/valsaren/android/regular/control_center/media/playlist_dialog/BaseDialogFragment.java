/*
 * A base for dialog fragments with an OK button, a Cancel button and a text field, whose layout
 * comes from the subclass's getLayoutId. onCreateDialog builds a non-cancelable dialog with no
 * title and a transparent background, then finds the three views. Each button dismisses the dialog
 * and then reports to the one listener set through setOnButtonClickListener.
 */
package com.valsaren.android.regular.control_center.media.playlist_dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.valsaren.android.R;
import com.valsaren.android.regular.control_center.media.misc.DialogUtils;

public abstract class BaseDialogFragment extends DialogFragment {

    private View ok;
    private View cancel;
    private EditText name;
    private DialogUtils.OnClickListener listener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // With cancel turned off, back presses and outside taps do not close the dialog, so the
        // two buttons are the way to end it.
        setCancelable(false);
        // The title feature has to be requested before setContentView, or the window throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(getLayoutId());

        // The subclass layout must hold views with the ids ok, cancel and name, and name must be
        // an EditText or the cast fails.
        ok = dialog.findViewById(R.id.ok);
        cancel = dialog.findViewById(R.id.cancel);
        name = (EditText) dialog.findViewById(R.id.name);

        if (openKeyboardByDefault()) {
            // When enabled, focusing the name field forces the soft keyboard to show for this
            // dialog's window.
            name.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if (hasFocus) {
                        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                    }
                }
            });
        }

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog closes before the listener runs, and the text is still read
                // afterwards through the kept EditText reference.
                dismiss();
                notifyOkClick(name.getText().toString());
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                notifyCancelClick();
            }
        });

        return dialog;
    }

    @LayoutRes
    public abstract int getLayoutId();

    /**
     * Subclasses return true to have the keyboard shown when the name field gains focus.
     */
    protected boolean openKeyboardByDefault() {
        return false;
    }

    public void setOnButtonClickListener(DialogUtils.OnClickListener listener) {
        this.listener = listener;
    }

    /**
     * Does nothing when no listener has been set.
     */
    public void notifyOkClick(String name) {
        if (listener != null) {
            listener.onOkClicked(name);
        }
    }

    public void notifyCancelClick() {
        if (listener != null) {
            listener.onCancelClicked();
        }
    }

    public String getDialogTag() {
        return "";
    }
}
