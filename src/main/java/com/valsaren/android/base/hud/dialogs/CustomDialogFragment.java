package com.valsaren.android.base.hud.dialogs;

import android.app.DialogFragment;

import com.valsaren.android.base.hud.contents_v2.ContentHolder;

/**
 * A HUD dialog: a dialog fragment that shows one content of the ContentManager, so the HUD can
 * report the content hidden once the dialog goes.
 */
public abstract class CustomDialogFragment extends DialogFragment implements ContentHolder {
}
