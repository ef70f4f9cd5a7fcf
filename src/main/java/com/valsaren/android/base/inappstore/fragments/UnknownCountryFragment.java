/*
 * Shows an unknown-country screen whose search button asks the host activity to start a country
 * search.
 */
package com.valsaren.android.base.inappstore.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.valsaren.android.R;
import com.valsaren.android.base.inappstore.listeners.InAppStoreDialogsListener;

public class UnknownCountryFragment extends BaseFragment
{
	@Nullable
	private InAppStoreDialogsListener inAppStoreDialogsListener;

	public static UnknownCountryFragment newInstance()
	{
		return new UnknownCountryFragment();
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The host context must implement InAppStoreDialogsListener, or this cast throws
		// ClassCastException.
		this.inAppStoreDialogsListener = (InAppStoreDialogsListener) context;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Cleared here so that a click after detach reaches no listener.
		this.inAppStoreDialogsListener = null;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		View v = inflater.inflate(R.layout.fragment_inappstore_unknown_country, container, false);

		Button searchButton = (Button) v.findViewById(R.id.search_button);

		searchButton.setOnClickListener(view ->
		{
			// The listener is null after detach, and the click then does nothing.
			if( inAppStoreDialogsListener != null )
			{
				inAppStoreDialogsListener.onCountrySearchRequested();
			}
		});

		return v;
	}
}
