package com.valsaren.android.in_car.hud.common.left_panel;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.Nullable;
import android.view.View;

import com.valsaren.android.base.map.ResizeableSides;

import org.jetbrains.annotations.NotNull;

/**
 * One page of the HUD left panel, kept on the manager's stack. Status moves from Unused to
 * Attached, Displayed or Awaited, and finally Closed, only through the manager.
 */
public abstract class HudInfoAdapter<T extends View> {

	public abstract static interface OnStatusChangedListener {

		public abstract void onStatusChanged(HudInfoAdapter adapter, HudInfoAdapterStatus status);
	}

	private OnStatusChangedListener mListener;


	public final void setOnStatusChangedListener(OnStatusChangedListener listener) {
		mListener = listener;
	}

	/**
	 * The subclass hook runs before the external listener, so the subclass sees each change first.
	 */
	private void notifyOnStatusChanged(HudInfoAdapterStatus oldStatus, HudInfoAdapterStatus newStatus) {
		onStatusChanged(oldStatus, newStatus);
		if(mListener != null) {
			mListener.onStatusChanged(this, newStatus);
		}
	}

	private T mView;
	private HudInfoAdapterStatus mStatus = HudInfoAdapterStatus.Unused;
	private HudInfoAdapterManager mManager;

	/**
	 * Creating view for the Adapter
	 */
	@NotNull
	public abstract T onCreateView(Context context);

	/**
	 * Will be called, when View from onCreateView(Context) attached to it's page
	 */
	protected abstract void onBindPageView(T view, Context context);

	/**
	 * Returns width of the adapter view
	 */
	public abstract int getViewWidth(Resources resources);

	protected void onDisplayedMapPadding(ResizeableSides.Transaction transaction, Context context) {
	}

	protected void onClosedMapPadding(ResizeableSides.Transaction transaction, Context context) {
	}

	/**
	 * Returns a fresh, empty transaction on each call, filled by onClosedMapPadding. The default
	 * adds nothing.
	 */
	public final ResizeableSides.Transaction generateClosedMapPadding(Context context) {
		final ResizeableSides.Transaction transaction = new ResizeableSides.Transaction();
		onClosedMapPadding(transaction, context);
		return transaction;
	}

	public final ResizeableSides.Transaction generateDisplayedMapPadding(Context context) {
		final ResizeableSides.Transaction transaction = new ResizeableSides.Transaction();
		onDisplayedMapPadding(transaction, context);
		return transaction;
	}

	protected void onStatusChanged(HudInfoAdapterStatus oldStatus, HudInfoAdapterStatus newStatus) {
	}

	/**
	 * Returning false makes the manager close this adapter, instead of keeping it Awaited, when
	 * another adapter is pushed on top.
	 */
	public boolean onAwaitRequested() {
		return true;
	}

	protected boolean onCloseRequested() {
		return true;
	}

	protected boolean onBackPressedRequested() {
		return true;
	}

	/**
	 * By default, back pops this adapter without resurrecting its parents and always reports the
	 * press as handled.
	 */
	public boolean onBackPressed() {
		popStack();
		return true;
	}

	/**
	 * Return margin in pixels that would apply to the Adapter panel
	 */
	public int getViewMarginRight(Resources resources) {
		return 0;
	}

	/**
	 * Replaces the stored view on every call. The manager may call this twice for a single
	 * display.
	 */
	T createView(Context context) {
		mView = onCreateView(context);
		return mView;
	}

	/**
	 * Returning view
	 */
	@Nullable
	public final T getView() {
		return mView;
	}

	public final HudInfoAdapterStatus getStatus() {
		return mStatus;
	}

	/**
	 * Listeners are notified even when the new status equals the old one.
	 */
	final void setStatus(HudInfoAdapterStatus status) {
		HudInfoAdapterStatus oldStatus = mStatus;
		mStatus = status;
		notifyOnStatusChanged(oldStatus, status);
	}

	void setManager(HudInfoAdapterManager manager) {
		mManager = manager;
	}

	/**
	 * Calling this method removes adapter from stack
	 *
	 */
	public final void close() {
		// Does nothing once the adapter has left the stack, because removal clears mManager.
		if (mManager != null) {
			mManager.closeAdapter(this);
		}
	}

	/**
	 * Calling this method removes adapter from stack without auto resurrection of parent adapters
	 *
	 */
	public final void popStack() {
		if (mManager != null) {
			mManager.closeAdapter(this, false);
		}
	}

	public HudInfoAdapterManager getManager() {
		return mManager;
	}

	/**
	 * @return tag that allow do this adapter accessible from pool by this tag
	 */
	public String getTag() {
		return null;
	}
}
