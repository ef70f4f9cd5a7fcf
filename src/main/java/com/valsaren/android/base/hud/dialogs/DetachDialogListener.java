package com.valsaren.android.base.hud.dialogs;

/**
 * Told when a HUD dialog goes away, so its content can be reported hidden.
 */
public interface DetachDialogListener {
    void onDetachDialog();
}
