/*
 * Presents a bottom sheet where the user picks a favourite type for a point of interest, then
 * reports that type, the POI and the entered text to an AddFavoriteDialogListener and closes.
 * newInstance stores the content returned by getContent and passes the POI to the
 * FavouriteDialogView before the dialog is created; built with the constructor alone, getContent
 * returns null. The sheet opens fully expanded and skips its collapsed state, and every dismissal
 * notifies the detach listener.
 */
package com.valsaren.android.regular.hud.poi_info;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.view.View;
import android.view.ViewGroup;

import com.valsaren.android.R;
import com.valsaren.android.base.hud.contents_v2.ContentHolder;
import com.valsaren.android.base.hud.contents_v2.elements.FavouriteDialogContent;
import com.valsaren.android.base.hud.dialogs.DetachDialogListener;
import com.valsaren.android.base.hud.poi_info.FavouriteDialog;
import com.valsaren.android.base.hud.poi_info.FavouriteDialogView;

public class AddFavouriteDialogFragment extends BottomSheetDialog implements FavouriteDialogView.OnMenuElementSelectedListener, FavouriteDialogView.ViewFinder, DialogInterface.OnDismissListener, ContentHolder {

	/**
	 * Created with the dialog and wired to it in onCreate, where this dialog serves as its view
	 * finder and its menu listener.
	 */
	FavouriteDialogView dialogView = new FavouriteDialogView();
	private FavouriteDialog.AddFavoriteDialogListener mListener;
	private BottomSheetBehavior bottomSheetBehavior;
	private BottomSheetBehavior.BottomSheetCallback mBottomSheetBehaviorCallback = new BottomSheetBehavior.BottomSheetCallback() {
		@Override
		public void onStateChanged(@NonNull View bottomSheet, int newState) {
			if (newState == BottomSheetBehavior.STATE_HIDDEN) {
				dismiss();
			}
		}

		@Override
		public void onSlide(@NonNull View bottomSheet, float slideOffset) {
		}
	};

	private DetachDialogListener detachDialogListener;

	private FavouriteDialogContent content;

	public AddFavouriteDialogFragment(@NonNull Activity context) {
		super(context);
		View dialog = getLayoutInflater().inflate(R.layout.dialog_regular_add_favourite, null);
		setContentView(dialog);
		// setContentView places the layout inside the sheet container, so the behaviour is looked
		// up from the layout's parent rather than from the layout itself.
		bottomSheetBehavior = BottomSheetBehavior.from((View) dialog.getParent());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dialogView.onCreate(this);
		dialogView.setOnMenuElementSelectedListener(this);

		// Registering itself sends every dismissal, whether after a selection or by back or
		// outside tap, to notifyOnDetachDialog.
		setOnDismissListener(this);
	}

	@Override
	public void onMenuElementSelected(int element) {
		// menu element -> favourite type passed to the listener
		switch (element) {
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
	}

	public void setAddFavouriteDialogListener(FavouriteDialog.AddFavoriteDialogListener listener) {
		mListener = listener;
	}

	private void notifyOnAddFavoriteClick(int favoriteId) {
		if (mListener != null) {
			// The POI and text are read from the view at the moment of selection, so edits made
			// before the tap are included.
			mListener.onAddFavouriteClick(favoriteId, dialogView.getPoiItem(), dialogView.getInputText());
		}
	}

	private void notifyOnDetachDialog() {
		if (detachDialogListener != null) {
			detachDialogListener.onDetachDialog();
		}
	}

	public void setDetachDialogListener(DetachDialogListener detachDialogListener) {
		this.detachDialogListener = detachDialogListener;
	}

	public static AddFavouriteDialogFragment newInstance(Activity context, FavouriteDialogContent content) {
		AddFavouriteDialogFragment fragment = new AddFavouriteDialogFragment(context);
		fragment.content = content;
		fragment.dialogView.setPoiItem(content.getPoiItem());
		return fragment;
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
		// With the collapsed state skipped, a sheet dragged down is hidden rather than left at a
		// peek height.
		bottomSheetBehavior.setSkipCollapsed(true);
		// Full screen width, and only as tall as the content.
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	@Override
	public FavouriteDialogContent getContent() {
		return content;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		notifyOnDetachDialog();
	}
}
