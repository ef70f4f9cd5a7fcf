/*
 * Dialog that asks where to save a POI as a favourite and reports the chosen category, the POI and
 * the typed text to an AddFavoriteDialogListener. newInstance stores the content and gives the POI
 * to the FavouriteDialogView. onCreateView later binds that view to the inflated layout, and its
 * menu selections come back to onMenuElementSelected. After a selection the dialog dismisses
 * itself and tells the detach listener, and the detachNotified flag makes onDetach skip a second
 * notification.
 */
package com.valsaren.android.in_car.hud.poi_info;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valsaren.android.R;
import com.valsaren.android.base.hud.contents_v2.ContentManager;
import com.valsaren.android.base.hud.contents_v2.elements.FavouriteDialogContent;
import com.valsaren.android.base.hud.dialogs.CustomDialogFragment;
import com.valsaren.android.base.hud.dialogs.DetachDialogListener;
import com.valsaren.android.base.hud.poi_info.FavouriteDialog;
import com.valsaren.android.base.hud.poi_info.FavouriteDialogView;

public class AddFavouriteDialogFragment extends CustomDialogFragment implements FavouriteDialogView.OnMenuElementSelectedListener {
    public static final String TAG = AddFavouriteDialogFragment.class.getSimpleName();

    private FavouriteDialogContent content;
    /**
     * Created with the fragment, not in onCreateView, so newInstance can hand it the POI before
     * any view exists.
     */
    FavouriteDialogView dialogView = new FavouriteDialogView();

    private FavouriteDialog.AddFavoriteDialogListener mListener;
    private DetachDialogListener detachDialogListener;
    private boolean detachNotified;

    public AddFavouriteDialogFragment() {}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState); // keep dialog on configuration change
        setRetainInstance(true);
    }

    @Override
    public void onDestroyView() {
        // Clearing the dismiss message when the instance is retained keeps the retained dialog
        // from being dismissed as its view is torn down during a configuration change.
        if (getDialog() != null && getRetainInstance())
            getDialog().setDismissMessage(null);
        super.onDestroyView();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_in_car_add_favourite, container, false);
        dialogView.onCreate(view::findViewById);
        dialogView.setOnMenuElementSelectedListener(this);
        return view;
    }

    /**
     * Values 1 and 2 pass through unchanged and 3 becomes category 0. Any other value notifies no
     * one, yet the dialog is still dismissed and the detach listener is still told.
     */
    @Override
    public void onMenuElementSelected(int favCatVal) {
        // selected menu element mapped to the favourite category passed on
        switch (favCatVal) {
            case 1:
                notifyOnAddFavoriteClick(1);
                break;
            case 2:
                notifyOnAddFavoriteClick(2);
                break;
            case 3:
                notifyOnAddFavoriteClick(0);
                break;
        }

        dismiss();

        // onDetach skips its own notification once a selection has notified the detach listener.
        notifyOnDetachDialog();
        detachNotified = true;
    }

    public void setAddFavouriteDialogListener(final FavouriteDialog.AddFavoriteDialogListener listener) {
        mListener = listener;
    }

    private void notifyOnAddFavoriteClick(int category) {
        if (mListener != null) {
            // The POI and the input text are read from dialogView at the moment of selection, so
            // they reflect what the user typed.
            mListener.onAddFavouriteClick(category, dialogView.getPoiItem(), dialogView.getInputText());
        }
    }

    public static AddFavouriteDialogFragment newInstance(FavouriteDialogContent content) {
        AddFavouriteDialogFragment dialog = new AddFavouriteDialogFragment();
        dialog.content = content;
        dialog.dialogView.setPoiItem(content.getPoiItem());
        return dialog;
    }

    private void notifyOnDetachDialog() {
        if (detachDialogListener != null) {
            detachDialogListener.onDetachDialog();
        }
    }

    public void setDetachDialogListener(DetachDialogListener detachDialogListener) {this.detachDialogListener = detachDialogListener;}

    @Override
    public ContentManager.Content getContent() {return content;}

    @Override
    public void onDetach() {
        super.onDetach();

        if (detachDialogListener != null && !detachNotified)
            detachDialogListener.onDetachDialog();
    }
}
