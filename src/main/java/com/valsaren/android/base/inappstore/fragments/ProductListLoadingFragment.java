/*
 * Shows a loading screen while the in-app store manager prepares its product list, and on failure
 * swaps the spinner for an error message and a retry button. onCreateView starts the first
 * preparation. Retry restarts it through the same private method. Cancel stops an unfinished
 * preparation, then closes the host activity. The fragment listens to store events between
 * onAttach and onDetach but reacts only to the preparation-failure callback; all other callbacks,
 * including success, are ignored here.
 */
package com.valsaren.android.base.inappstore.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.rentanex.android.navmiiviews.controllers.StatusBarUtils;
import com.valsaren.android.R;

import mivono.android.navigationsystem.inappstore.InAppStoreEventListener;
import mivono.android.navigationsystem.inappstore.InstallationError;
import mivono.android.navigationsystem.inappstore.InstallationProgress;
import mivono.android.navigationsystem.inappstore.InstallationStatus;
import mivono.android.navigationsystem.inappstore.PurchaseError;

public class ProductListLoadingFragment extends BaseFragment implements InAppStoreEventListener
{
	private TextView mErrorTextView;
	private Button mRetryButton;
	private View mProgressView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Error text and retry button start hidden, and the prepareProductList call near the end
		// of this method makes the progress view visible.
		View res = inflater.inflate(R.layout.fragment_inappstore_entry_loading, container, false);

		mErrorTextView = (TextView) res.findViewById(R.id.errorTextView);
		mErrorTextView.setVisibility(View.GONE);

		mRetryButton = (Button) res.findViewById(R.id.retryButton);
		mRetryButton.setVisibility(View.GONE);

		mRetryButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				prepareProductList();
			}
		});

		Button cancelButton = (Button) res.findViewById(R.id.cancelButton);
		cancelButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				if( mInAppStoreManager != null )
				{
					// Cancelling is skipped once the list is already prepared, so pressing cancel
					// then only closes the activity.
					if( !mInAppStoreManager.isProductListPrepared() )
					mInAppStoreManager.cancelProductListPreparation();
				}

				Activity activity = getActivity();
				if( activity != null )
				activity.finish();
			}
		});

		mProgressView = res.findViewById(R.id.progressLayout);

		// The views are looked up before this call because prepareProductList changes their
		// visibility.
		prepareProductList();

		StatusBarUtils.addStatusBarPadding(res.findViewById(R.id.entry_loading_container));
		return res;
	}

	@Override
	public void onAttach(Context context)
	{
		super.onAttach(context);
		if( mInAppStoreManager != null )
		{
			// Registered here and removed in onDetach, so events stop reaching a fragment that is
			// no longer attached.
			mInAppStoreManager.addInAppStoreEventListener(this);
		}
	}

	@Override
	public void onDetach()
	{
		super.onDetach();
		if( mInAppStoreManager != null )
		{
			mInAppStoreManager.removeInAppStoreEventListener(this);
		}
	}

	@Override
	public void onProductListPrepared()
	{
		// ignore
	}

	@Override
	public void onProductListPreparationFailed(int errorCode, String errorDescription)
	{
		// Reverses prepareProductList: error and retry become visible, and the progress view goes
		// INVISIBLE, so it keeps its layout space.
		mErrorTextView.setVisibility(View.VISIBLE);
		mErrorTextView.setText(errorCodeToString(errorCode));
		mRetryButton.setVisibility(View.VISIBLE);
		mProgressView.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onProductPurchased(String productId)
	{
		// ignore
	}

	@Override
	public void onProductPurchaseFailed(String description, PurchaseError error)
	{
		// ignore
	}

	@Override
	public void onPurchasesRestored()
	{
		// ignore
	}

	@Override
	public void onPurchasesRestoreFailed(String description)
	{
		// ignore
	}

	@Override
	public void onInstallationStatusChanged(String productId, InstallationStatus status)
	{
		// ignore
	}

	@Override
	public void onInstallationProgressChanged(String productId, InstallationProgress progress)
	{
		// ignore
	}

	@Override
	public void onInstallationFinished()
	{
		// ignore
	}

	@Override
	public void onInstallationErrorOccurred(String productId, InstallationError error)
	{
		// ignore
	}

	private void prepareProductList()
	{
		// Hides any previous error before a new attempt, so retry returns to the spinner state.
		mErrorTextView.setVisibility(View.GONE);
		mRetryButton.setVisibility(View.GONE);
		mProgressView.setVisibility(View.VISIBLE);
		mInAppStoreManager.prepareProductList();
	}

	private String errorCodeToString(int errorCode)
	{
		// Every error code maps to the same fixed message resource.
		return getResources().getString(R.string.Global_Notifications_ServerCannotBeContacted);
	}
}
