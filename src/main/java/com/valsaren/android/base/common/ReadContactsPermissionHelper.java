/*
 * Asks the host Fragment for READ_CONTACTS and reports a single final result through a Listener.
 * The host must pass its onRequestPermissionsResult calls on to this helper. A denial for which
 * the system recommends a rationale opens PermissionsRationaleDialogFragment: its positive button
 * requests the permission again and its negative button finishes with false. Any other outcome
 * finishes straight away with the grant result.
 */
package com.valsaren.android.base.common;

import android.Manifest;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v13.app.FragmentCompat;

import com.valsaren.android.R;

public class ReadContactsPermissionHelper
{
	/**
	 * Used to pick this helper's result out of any other permission requests the host fragment
	 * makes.
	 */
	private static final int REQUEST_CODE_CONTACTS_PERMISSIONS = 19386;

	public interface Listener
	{
		void onFinished( boolean success );
	}

	private final Fragment fragment;

	private final Listener listener;

	public ReadContactsPermissionHelper( Fragment fragment, Listener listener )
	{
		this.fragment = fragment;
		this.listener = listener;
	}

	public void requestReadContactsPermission()
	{
		FragmentCompat.requestPermissions( fragment, new String[] { Manifest.permission.READ_CONTACTS },
				REQUEST_CODE_CONTACTS_PERMISSIONS );
	}

	public void onRequestPermissionsResult( int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults )
	{
		if ( requestCode == REQUEST_CODE_CONTACTS_PERMISSIONS )
		{
			// grantResults runs parallel to permissions, so the index found here selects the
			// matching result; if READ_CONTACTS is not in the array, for example when the arrays
			// are empty, the listener is never called.
			for ( int permissionIndex = 0; permissionIndex < permissions.length; permissionIndex++ )
			{
				if ( permissions[ permissionIndex ].equals( Manifest.permission.READ_CONTACTS ) )
				{
					boolean contactsPermissionGranted = grantResults[ permissionIndex ] == PackageManager.PERMISSION_GRANTED;
					handleReadContactsPermissionResult( contactsPermissionGranted );

					break;
				}
			}
		}
	}

	private void handleReadContactsPermissionResult( boolean contactsPermissionGranted )
	{
		// A denial with no rationale expected, such as after the user has chosen not to be asked
		// again, goes to the else branch and finishes with false.
		if ( !contactsPermissionGranted && FragmentCompat.shouldShowRequestPermissionRationale( fragment,
				Manifest.permission.READ_CONTACTS ) )
		{
			showReadContactsPermissionRationale();
		}
		else
		{
			listener.onFinished( contactsPermissionGranted );
		}
	}

	private void showReadContactsPermissionRationale()
	{
		PermissionsRationaleDialogFragment rationaleDialogFragment = PermissionsRationaleDialogFragment.newInstance(
				fragment.getString( R.string.Android_RuntimePermissions_ReadContactsPermissionRationale ),
				fragment.getString( R.string.Android_RuntimePermissions_Grant ),
				fragment.getString( R.string.Android_RuntimePermissions_Ignore ) );

		rationaleDialogFragment.setListener( new PermissionsRationaleDialogFragment.Listener() {
			@Override
			public void onPositiveButtonClicked()
			{
				// Starts the request again, so its result comes back through
				// onRequestPermissionsResult and may lead to another rationale.
				requestReadContactsPermission();
			}

			@Override
			public void onNegativeButtonClicked()
			{
				listener.onFinished( false );
			}
		} );

		// Shown through the host fragment's manager with no tag.
		rationaleDialogFragment.show( fragment.getFragmentManager(), null );
	}
}
