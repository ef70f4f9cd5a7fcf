package mivono.android.navigationsystem.inappstore;

import android.content.Intent;

/**
 * The bridge between the native store and the platform's billing service, which exists only while
 * a billing service is bound. This build binds none: purchases fail in the native store and
 * activity results are dropped.
 */
public class InAppStoreKit
{
	/**
	 * The kit of the bound billing service; null, as none is bound.
	 */
	public static InAppStoreKit getInstance()
	{
		return null;
	}

	/**
	 * Returns whether the result belonged to a purchase flow of this kit.
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data)
	{
		return false;
	}
}
