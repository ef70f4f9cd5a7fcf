/*
 * Shows a title-less dialog with a transparent background, a rotate button and a cancel button,
 * and reports which button was pressed to one optional listener. Each showDialog call builds a new
 * Dialog, and both buttons dismiss it before calling the listener.
 */
package com.valsaren.android.regular.fullscreen;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;

import com.valsaren.android.R;

public class FullscreenRotationDialog
{
    private OnFullscreenRotationDialogButtonClicked listener;

    public void showDialog(final Activity activity)
    {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Because the dialog is cancelable, the back key closes it without reaching either
        // listener callback; only the two button handlers notify.
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_fullscreen_rotation);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        ImageButton cancelImageButton = (ImageButton) dialog.findViewById(R.id.fullscreen_cancel_dialog_button);
        cancelImageButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The dialog is dismissed before the listener runs, so it closes even if the
                // listener throws or opens another dialog.
                dialog.dismiss();
                notifyCancelButtonClicked();
            }
        });

        ImageButton rotationImageButton = (ImageButton) dialog.findViewById(R.id.fullscreen_rotation_button);
        rotationImageButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
                notifyRotationButtonClicked();
            }
        });
        dialog.show();
    }

    public void setOnFullscreenRotationDialogButtonClickedListener(OnFullscreenRotationDialogButtonClicked listener)
    {
        this.listener = listener;
    }

    private void notifyRotationButtonClicked()
    {
        // The listener is read at click time, so one set after showDialog still gets the event.
        // With no listener set, a click only dismisses the dialog.
        if (listener != null)
            listener.onRotationButtonClicked();
    }

    private void notifyCancelButtonClicked()
    {
        if (listener != null)
            listener.onRotationCancelButtonClicked();
    }

    public interface OnFullscreenRotationDialogButtonClicked
    {
        void onRotationButtonClicked();

        void onRotationCancelButtonClicked();
    }
}
