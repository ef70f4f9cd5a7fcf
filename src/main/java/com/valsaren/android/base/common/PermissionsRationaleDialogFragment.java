/*
 * Shows a modal two-button message dialog whose text comes from the arguments bundle filled in by
 * newInstance and read back in onCreateDialog. Button clicks are passed to the Listener given
 * through setListener. The listener is held only in a field, not in the arguments, and the
 * fragment is retained across configuration changes so that field survives. The back key and
 * outside taps cannot close it, so the user has to pick a button.
 */
package com.valsaren.android.base.common;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;

public class PermissionsRationaleDialogFragment extends DialogFragment
{
	private static final String KEY_MESSAGE = "message";

	private static final String KEY_POSITIVE_BUTTON_TEXT = "positive_text";

	private static final String KEY_NEGATIVE_BUTTON_TEXT = "negative_text";

	private Listener listener;

	/**
	 * The message and both button texts go into the arguments bundle so onCreateDialog can rebuild
	 * the dialog from them whenever it runs.
	 */
	public static PermissionsRationaleDialogFragment newInstance( String message, String positiveButtonText, String negativeButtonText )
	{
		PermissionsRationaleDialogFragment fragment = new PermissionsRationaleDialogFragment();

		Bundle args = new Bundle();
		args.putString( KEY_MESSAGE, message );
		args.putString( KEY_POSITIVE_BUTTON_TEXT, positiveButtonText );
		args.putString( KEY_NEGATIVE_BUTTON_TEXT, negativeButtonText );
		fragment.setArguments( args );

		return fragment;
	}

	public void setListener( Listener listener )
	{
		this.listener = listener;
	}

	//region Lifecycle

	@Override
	public void onCreate( @Nullable Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );

		// Retaining the instance keeps the listener field across configuration changes, because
		// the bundle never stores it.
		setRetainInstance( true );
		// Making the fragment non-cancelable stops back presses from dismissing it; the builder's
		// own setCancelable(false) also covers the dialog itself.
		setCancelable( false );
	}

	//endregion

	//region DialogFragment override

	@NonNull
	@Override
	public Dialog onCreateDialog( Bundle savedInstanceState )
	{
		Bundle args = getArguments();

		return new AlertDialog
				.Builder( getActivity() )
				.setCancelable( false )
				.setMessage( args.getString( KEY_MESSAGE ) )
				.setPositiveButton( args.getString( KEY_POSITIVE_BUTTON_TEXT ), ( dialog, which ) -> {
					// With no listener set, a click just closes the dialog and reports nothing.
					if ( listener != null ) listener.onPositiveButtonClicked();
				} )
				.setNegativeButton( args.getString( KEY_NEGATIVE_BUTTON_TEXT ), ( dialog, which ) -> {
					if ( listener != null ) listener.onNegativeButtonClicked();
				} )
				.create();
	}

	// Keeps a retained dialog from being dismissed when its view is destroyed
	@Override
	public void onDestroyView()
	{
		Dialog dialog = getDialog();
		if ( dialog != null && getRetainInstance() )
			dialog.setDismissMessage( null );

		super.onDestroyView();
	}

	//endregion

	public interface Listener
	{
		void onPositiveButtonClicked();

		void onNegativeButtonClicked();
	}
}
