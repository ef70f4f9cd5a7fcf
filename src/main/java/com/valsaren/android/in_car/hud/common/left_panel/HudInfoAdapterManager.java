/*
 * Keeps a stack of HudInfoAdapter objects in mAdapters, where the last element is the one shown in
 * the attached HudInfoPanel. setAdapter, setAdapterFromPool and Transaction commit each append to
 * the stack, ask the previous top to wait or close, and then show the new top. Closing an adapter
 * removes it and shows the new top; it can also close further adapters below that decline to come
 * back. Along the way adapters move through the Attached, Displayed, Awaited and Closed statuses,
 * and the listener hears of each display and close. With no panel, adapters are only marked
 * Attached.
 */
package com.valsaren.android.in_car.hud.common.left_panel;

import android.content.Context;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class HudInfoAdapterManager {

	public interface HudInfoAdapterManagerListener {

		void onAdapterClosed(HudInfoAdapter adapter);

		void onDisplayAdapter(@NotNull HudInfoAdapter adapter);
	}

	private HudInfoPanel mPanel;
	/**
	 * List order is stack order: index size-1 is the current adapter and size-2 is the one beneath
	 * it.
	 */
	private List<HudInfoAdapter> mAdapters = new ArrayList<>();
	private HudInfoAdaptersPool mAdaptersPool;
	private Transaction mTransaction;
	/**
	 * Handed to onDisplayAdapter when the stack is empty, so that callback never receives null.
	 */
	private NullHudInfoAdapter mNullAdapter = new NullHudInfoAdapter();
	private HudInfoAdapterManagerListener mListener;

	public void setHudInfoPanel(HudInfoPanel panel) {
		if (mAdaptersPool != null) {
			// Closes the element last taken from the pool before the panel changes.
			mAdaptersPool.releaseCurrentElement();
		}

		if (panel != null) {
			panel.setAdapterManager(this);
		} else {
			if (mPanel != null) {
				mPanel.setAdapterManager(null);
			}
			// When the panel is removed, the top adapter drops back to Attached because nothing
			// displays it any more.
			if (mAdapters.size() > 0) {
				final HudInfoAdapter current = getCurrentAdapter();
				current.setStatus(HudInfoAdapterStatus.Attached);
			}
		}
		mPanel = panel;
		displayAdapter(getCurrentAdapter());
	}

	public void setAdaptersPool(HudInfoAdaptersPool adaptersPool) {
		mAdaptersPool = adaptersPool;
	}

	public final HudInfoAdapter getPreCurrentAdapter() {
		// For [A, B, C] this returns B; with one adapter or none it returns null.
		return mAdapters.size() > 1 ? mAdapters.get(mAdapters.size() - 2) : null;
	}

	/**
	 * @return Currently adapter from end of the stack
	 */
	public final HudInfoAdapter getCurrentAdapter() {
		return mAdapters.size() > 0 ? mAdapters.get(mAdapters.size() - 1) : null;
	}

	public final HudInfoAdapter getCurrentNotPoolElement() {
		// Scans from the top down, skipping pool elements; for [A, P1, P2] it returns A.
		for (int i = mAdapters.size() - 1; i >= 0; i--) {
			final HudInfoAdapter adapter = mAdapters.get(i);
			if (adapter != null && !(adapter instanceof HudInfoAdaptersPool.HudInfoPoolElement)) {
				return adapter;
			}
		}
		return null;
	}

	/**
	 * Setting adapter from pool by tag
	 *
	 */
	public final void setAdapterFromPool(String tag) {
		if (mAdaptersPool == null) {
			return;
		}
		// take returns null for an empty tag (after closing its current element), for an unknown
		// tag, or for the element already on screen; the stack then stays as it is.
		final HudInfoAdaptersPool.HudInfoPoolElement adapter = mAdaptersPool.take(tag);
		if (adapter == null) {
			return;
		}

		setAdapter(adapter);
	}

	/**
	 * Adding Adapter to end of the stack
	 */
	public void setAdapter(HudInfoAdapter adapter) {
		// The old top is read before the append, because afterwards getCurrentAdapter would return
		// the new adapter.
		final HudInfoAdapter pre = getCurrentAdapter();
		addAdapterToList(adapter);
		replaceAdapter(pre, adapter);
	}

	private void replaceAdapter(HudInfoAdapter pre, HudInfoAdapter post) {
		if (post == null) {
			return;
		}

		awaitAdapter(pre);
		displayAdapter(post);
	}

	/**
	 * Returns true once some adapter ends up Awaited. A StackableAdapter decides while seeing the
	 * current top. An adapter that refuses is closed and removed, and the next one down is asked
	 * instead. For example, with [A, B, C] where C was just pushed and B refuses, the stack
	 * becomes [A, C] and A is asked.
	 */
	boolean awaitAdapter(HudInfoAdapter adapter) {
		final HudInfoAdapter current = getCurrentAdapter();

		boolean awaited = false;
		if (adapter != null) {
			boolean isAwaiting;

			if (adapter instanceof StackableAdapter) {
				isAwaiting = ((StackableAdapter) adapter).onAwaitRequested(current);
			} else {
				isAwaiting = adapter.onAwaitRequested();
			}

			if (isAwaiting) {
				adapter.setStatus(HudInfoAdapterStatus.Awaited);
				awaited = true;
			} else {
				removeAdapterFromList(adapter);
				adapter.setStatus(HudInfoAdapterStatus.Closed);
				notifyOnAdapterClosed(adapter);

				final HudInfoAdapter preCurrent = getPreCurrentAdapter();
				awaited = awaitAdapter(preCurrent);
			}
		}

		return awaited;
	}

	boolean closeAdapter(HudInfoAdapter adapter) {
		// The default close lets the new top refuse resurrection through onResurrectionRequested.
		return closeAdapter(adapter, true);
	}

	boolean closeAdapter(HudInfoAdapter adapter, boolean onResurrection) {
		if (adapter == null) {
			return false;
		}
		// The adapter can veto its own close; nothing changes and the method returns false.
		if (!adapter.onCloseRequested()) {
			return false;
		}
		// Captured before setStatus(Closed) overwrites it; it decides whether the panel must be
		// redrawn.
		final HudInfoAdapterStatus oldStatus = adapter.getStatus();

		removeAdapterFromList(adapter);
		adapter.setStatus(HudInfoAdapterStatus.Closed);
		notifyOnAdapterClosed(adapter);

		final HudInfoAdapter currentAdapter = getCurrentAdapter();
		if (onResurrection
				&& currentAdapter != null
				&& currentAdapter instanceof StackableAdapter
				&& !((StackableAdapter) currentAdapter).onResurrectionRequested(adapter)) {
			recursiveCloseAdapter(currentAdapter);
		}

		// Only closing the visible adapter redraws the panel. Closing an Awaited adapter lower in
		// the stack leaves the screen alone, and an empty stack passes null so the panel is
		// cleared.
		if (oldStatus == HudInfoAdapterStatus.Displayed || oldStatus == HudInfoAdapterStatus.Attached) {
			displayAdapter(getCurrentAdapter());
		}
		return true;
	}

	/**
	 * Works like closeAdapter but never redisplays. It stops at the first adapter that vetoes its
	 * close or accepts resurrection.
	 */
	private void recursiveCloseAdapter(HudInfoAdapter adapter) {
		if (adapter == null) {
			return;
		}
		if (!adapter.onCloseRequested()) {
			return;
		}

		removeAdapterFromList(adapter);
		adapter.setStatus(HudInfoAdapterStatus.Closed);
		notifyOnAdapterClosed(adapter);

		final HudInfoAdapter currentAdapter = getCurrentAdapter();
		if (currentAdapter != null
				&& currentAdapter instanceof StackableAdapter
				&& !((StackableAdapter) currentAdapter).onResurrectionRequested(adapter)) {
			recursiveCloseAdapter(currentAdapter);
		}
	}

	/**
	 * The adapter becomes Attached first and stays that way if there is no panel. The listener
	 * hears of the display before panel.setView. Binding and the Displayed status come only after
	 * the view is inside the panel. A null adapter gives the panel a null view and a width of 0.
	 */
	private void displayAdapter(HudInfoAdapter adapter) {
		View adapterView = null;
		int viewWidth = 0;
		if (adapter != null) {
			adapter.setStatus(HudInfoAdapterStatus.Attached);
			if (mPanel == null) {
				return;
			}
			Context panelContext = mPanel.getContext();
			adapterView = adapter.createView(panelContext);
			// A second createView call is made when the first returns null or a view whose context
			// is not the panel's.
			if(adapterView==null||adapterView.getContext()!=panelContext) {
				adapterView=adapter.createView(panelContext);
			}
			if(adapterView!=null) {
				viewWidth = adapter.getViewWidth(adapterView.getResources());
			}
		}

		if (mPanel == null) {
			return;
		}

		if (adapter != null) {
			notifyOnDisplayAdapter(adapter);
		} else {
			notifyOnDisplayAdapter(mNullAdapter);
		}

		mPanel.setView(adapterView, viewWidth);

		if (adapter != null) {
			adapter.onBindPageView(adapterView, mPanel.getContext());
			adapter.setStatus(HudInfoAdapterStatus.Displayed);
		}
	}

	/**
	 * Pushes several adapters at once. Each one is marked Awaited as it is added, and only the
	 * last is displayed. The manager is held weakly, so commit does nothing once the manager has
	 * been collected.
	 */
	public static class Transaction {

		WeakReference<HudInfoAdapterManager> manager;
		List<HudInfoAdapter> adapters = new ArrayList<>();

		private Transaction(HudInfoAdapterManager manager) {
			this.manager = new WeakReference<>(manager);
		}

		public Transaction add(HudInfoAdapter adapter) {
			adapters.add(adapter);
			adapter.setStatus(HudInfoAdapterStatus.Awaited);
			return this;
		}

		public void commit() {
			if (manager != null && manager.get() != null) {
				manager.get().commit(this);
			}
		}
	}

	private void commit(Transaction transaction) {
		// Clearing the pending transaction lets the next transaction() call start a new batch.
		if (mTransaction == transaction) {
			mTransaction = null;
		}
		final HudInfoAdapter preLast = getCurrentAdapter();
		for (HudInfoAdapter adapter : transaction.adapters) {
			addAdapterToList(adapter);
		}
		// For a stack [A] and a batch [B, C], the stack becomes [A, B, C], A is asked to wait, C
		// is displayed and B stays Awaited.
		int index = transaction.adapters.size() - 1;
		final HudInfoAdapter last = transaction.adapters.get(index);
		replaceAdapter(preLast, last);
	}

	public Transaction transaction() {
		// Repeated calls before commit return the same pending batch.
		if (mTransaction == null) {
			mTransaction = new Transaction(this);
		}
		return mTransaction;
	}

	private void removeAdapterFromList(HudInfoAdapter adapter) {
		// Unlinking the manager stops the adapter's close and popStack from reaching this manager.
		adapter.setManager(null);
		mAdapters.remove(adapter);
	}

	private void addAdapterToList(HudInfoAdapter adapter) {
		adapter.setManager(this);
		mAdapters.add(adapter);
	}

	private void notifyOnAdapterClosed(HudInfoAdapter adapter) {
		if (mListener != null) {
			mListener.onAdapterClosed(adapter);
		}
	}

	private void notifyOnDisplayAdapter(HudInfoAdapter adapter) {
		if (mListener != null) {
			mListener.onDisplayAdapter(adapter);
		}
	}

	public void setHudInfoAdapterManagerListener(HudInfoAdapterManagerListener listener) {
		mListener = listener;
	}

	public boolean onBackPressed() {
		final HudInfoAdapter adapter = getCurrentAdapter();
		// The adapter's onBackPressed runs only if onBackPressedRequested returns true. An empty
		// stack returns false.
		return adapter != null && adapter.onBackPressedRequested() && adapter.onBackPressed();
	}
}
