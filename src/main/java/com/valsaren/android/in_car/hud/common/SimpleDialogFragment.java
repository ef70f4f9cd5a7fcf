/*
 * Base class for yes/no dialogs whose content carries a POI item and a category id. A tap on yes
 * reports both values to the SetAsDialogListener, then dismisses the dialog and signals detach. A
 * tap on no signals detach and then dismisses. The fragment instance is retained across
 * recreation, and destroying its view also signals detach.
 */
package com.valsaren.android.in_car.hud.common;

import android.os.Bundle;
import android.view.View;

import com.valsaren.android.R;
import com.valsaren.android.base.common.poi.models.PoiItem;
import com.valsaren.android.base.hud.contents_v2.ContentManager;
import com.valsaren.android.base.hud.contents_v2.elements.SimpleDialogContent;
import com.valsaren.android.base.hud.dialogs.CustomDialogFragment;
import com.valsaren.android.base.hud.dialogs.DetachDialogListener;

public abstract class SimpleDialogFragment extends CustomDialogFragment implements View.OnClickListener {

	private SetAsDialogListener mListener;
	private DetachDialogListener detachDialogListener;
	/**
	 * Filled in by subclasses. getContent returns it, and a tap on yes reads it, so it must be
	 * non-null by then.
	 */
	protected SimpleDialogContent content;

	@Deprecated public SimpleDialogFragment() {
		super();
	}

	@Override public void onClick(View view) {
		final int id = view.getId();
		if (id == R.id.no_button) {
			notifyOnDetachDialog();
			dismiss();
		} else if (id == R.id.yes_button) {
			notifyOnSetAsDialogYesClick();
			dismiss();
			notifyOnDetachDialog();
		}
	}

	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the fragment, along with both listeners, across activity recreation.
		setRetainInstance(true);
	}

	@Override public void onDestroyView() {
		// For a retained fragment, clearing the dismiss message stops the view's destruction from
		// dismissing the dialog.
		if (getDialog() != null && getRetainInstance()) {
			getDialog().setDismissMessage(null);
		}
		notifyOnDetachDialog();
		super.onDestroyView();
	}

	@Override public ContentManager.Content getContent() {
		return content;
	}

	public interface SetAsDialogListener {

		void onSetAsDialogYesClick(PoiItem mPoiItem, int categoryId);
	}


	public void setSetAsDialogListener(SetAsDialogListener setAsDialogListener) {
		mListener = setAsDialogListener;
	}

	protected void notifyOnSetAsDialogYesClick() {
		if (mListener != null) {
			mListener.onSetAsDialogYesClick(content.getPoiItem(), content.getCategoryId());
		}
	}

	protected void notifyOnDetachDialog() {
		if (detachDialogListener != null) {
			detachDialogListener.onDetachDialog();
		}
	}

	public void setDetachDialogListener(DetachDialogListener listener) {
		detachDialogListener = listener;
	}
}
