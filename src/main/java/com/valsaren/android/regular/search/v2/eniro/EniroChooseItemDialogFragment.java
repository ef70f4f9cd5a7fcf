/*
 * Shows a cancelable list dialog whose title, entries and action-type string all come from the
 * arguments bundle that newInstance fills, so they survive the fragment being recreated.
 * onCreateDialog reads the entries back. A tap passes the tapped entry, with the stored action
 * type, to the target fragment, but only when that fragment implements EniroDialogListener.
 */
package com.valsaren.android.regular.search.v2.eniro;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;

import java.util.ArrayList;
import java.util.List;

public class EniroChooseItemDialogFragment extends DialogFragment {
    public static final String KEY_TITLE = "title";
    public static final String KEY_ITEMS = "items";
    public static final String KEY_ACTION_TYPE = "actionType";

    public static EniroChooseItemDialogFragment newInstance(@NonNull String title, @NonNull List<String> items, String actionType) {
        Bundle args = new Bundle();
        args.putString(KEY_TITLE, title);
        // Bundle.putStringArrayList takes an ArrayList, so any List is copied first; later changes
        // to the caller's list do not reach the dialog.
        args.putStringArrayList(KEY_ITEMS, new ArrayList<>(items));
        args.putString(KEY_ACTION_TYPE, actionType);

        EniroChooseItemDialogFragment fragment = new EniroChooseItemDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final List<String> items = getArguments().getStringArrayList(KEY_ITEMS);
        // AlertDialog.Builder.setItems takes a CharSequence array, so the strings are copied over;
        // the click index i then maps back to the same position in items.
        final CharSequence[] csItems = new CharSequence[items.size()];
        for (int i = 0; i < items.size(); i++) {
            csItems[i] = items.get(i);
        }

        return new AlertDialog.Builder(getActivity())
                .setTitle(getArguments().getString(KEY_TITLE))
                .setCancelable(true)
                .setItems(csItems, (dialogInterface, i) -> onItemClicked(items.get(i)))
                .create();
    }

    private void onItemClicked(String item) {
        final EniroDialogListener listener = getListener();
        if (listener != null) {
            listener.onDialogItemClicked(getArguments().getString(KEY_ACTION_TYPE), item);
        }
    }

    @Nullable
    private EniroDialogListener getListener() {
        // The target fragment is whatever the caller set with setTargetFragment; if none was set,
        // or it does not implement the interface, the tap is dropped.
        final Fragment targetFragment = getTargetFragment();
        if (targetFragment instanceof EniroDialogListener) {
            return (EniroDialogListener) targetFragment;
        } else {
            return null;
        }
    }

    public interface EniroDialogListener {
        void onDialogItemClicked(String actionType, String item);
    }
}
