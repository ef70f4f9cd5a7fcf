/*
 * Asks whether to rerun a search, choosing between two messages with the refresh flag, and reports
 * the answer to an optional RefreshDialogListener. OK calls refreshResults and Cancel calls
 * notRefreshResults. onDestroy also calls notRefreshResults whenever a listener is set. The
 * fragment is retained across configuration changes, which keeps the flag and listener that live
 * only in fields.
 */
package com.valsaren.android.regular.search;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;

import com.valsaren.android.R;

public class RefreshSearchDialog extends DialogFragment {

    public interface RefreshDialogListener {

        void refreshResults();

        void notRefreshResults();
    }

    public static final String TAG = "RefreshSearchDialog";


    private RefreshDialogListener refreshDialogListener;

    private boolean refresh;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance is what carries the field-only refresh flag and listener through
        // a configuration change.
        setRetainInstance(true);
    }

    @Override
    public void onDestroyView() {
        // Clearing the dismiss message stops the retained dialog from being dismissed when its
        // view is torn down during a configuration change.
        if (getDialog() != null && getRetainInstance())
            getDialog().setDismissMessage(null);
        super.onDestroyView();
    }

    @NonNull
    public static RefreshSearchDialog newInstance(boolean refresh) {

        final RefreshSearchDialog fragment = new RefreshSearchDialog();
        // Stored in a field rather than in fragment arguments, so it survives only as long as this
        // instance does.
        fragment.refresh = refresh;
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // true selects the "pattern changed" question and false the "pattern cleared" question.
        if (refresh) {
            builder.setMessage(R.string.Search_Common_Question1_SearchPatternChanged);
        } else {
            builder.setMessage(R.string.Search_Common_Question2_SearchPatternCleared);
        }
        builder.setPositiveButton(getResources().getString(R.string.Button_OK),
                (dialogInterface, i) -> {
                    if (refreshDialogListener != null) {
                        refreshDialogListener.refreshResults();
                    }
                    // The listener is told the choice before the dialog closes.
                    dialogInterface.cancel();
                });
        builder.setNegativeButton(getResources().getString(R.string.Button_Cancel),
                (dialogInterface, i) -> {
                    if (refreshDialogListener != null) {
                        refreshDialogListener.notRefreshResults();
                    }
                    dialogInterface.cancel();
                });
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
        return alertDialog;
    }

    public void setRefreshListener(final RefreshDialogListener refreshDialogListener) {
        this.refreshDialogListener = refreshDialogListener;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs on final destruction even after either button was pressed, so after OK the listener
        // gets refreshResults and later notRefreshResults too.
        if (refreshDialogListener != null) {
            refreshDialogListener.notRefreshResults();
        }
    }
}
