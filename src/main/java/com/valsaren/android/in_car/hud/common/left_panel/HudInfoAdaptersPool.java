/*
 * Holds reusable adapters keyed by tag and tracks the one handed out most recently. take picks an
 * element to push onto a HudInfoAdapterManager stack and marks the previously taken element free.
 * A free element refuses to wait when something covers it, so the manager closes it instead of
 * keeping it in the stack. Pool elements also decline back presses.
 */
package com.valsaren.android.in_car.hud.common.left_panel;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.text.TextUtils;
import android.view.View;

import java.util.HashMap;

public class HudInfoAdaptersPool {

	public static abstract class HudInfoPoolElement<T extends View> extends HudInfoAdapter<T> {

		/**
		 * Starts true, becomes false on bind, and is set back to true when another element is
		 * taken.
		 */
		private boolean isFree = true;

		public void setFree(boolean isFree) {
			this.isFree = isFree;
		}

		@CallSuper
		@Override protected final void onBindPageView(T view, Context context) {
			isFree = false;
			onBindPageViewPoolElement(view);
		}

		protected void onBindPageViewPoolElement(T view) {
		}

		@CallSuper
		@Override public final boolean onAwaitRequested() {
			// A free element returns false, so awaitAdapter closes it instead of marking it
			// Awaited.
			if (isFree) {
				return false;
			} else {
				return onAwaitRequestedPoolElement();
			}
		}

		protected boolean onAwaitRequestedPoolElement() {
			return true;
		}

		@Override public abstract String getTag();

		@Override protected boolean onBackPressedRequested() {
			return false;
		}
	}

	private HashMap<String, HudInfoPoolElement> mPool = new HashMap<>();
	private HudInfoPoolElement mCurrentElement;

	public void add(HudInfoPoolElement element) {
		// Elements with a null or empty tag are ignored; a second element with the same tag
		// replaces the first.
		if (element == null || TextUtils.isEmpty(element.getTag())) {
			return;
		}
		mPool.put(element.getTag(), element);
	}

	public HudInfoPoolElement take(String tag) {
		// With no current element, an empty tag falls through to the map lookup, which finds
		// nothing because add rejects empty tags.
		if (TextUtils.isEmpty(tag) && mCurrentElement != null) {
			mCurrentElement.close();
			mCurrentElement = null;
			return null;
		}

		final HudInfoPoolElement element = mPool.get(tag);
		if (element == null) {
			return null;
		}

		// Asking again for the element already Displayed or Attached returns null, so it is not
		// pushed a second time.
		if (mCurrentElement != null && element == mCurrentElement && (mCurrentElement.getStatus() == HudInfoAdapterStatus.Displayed || mCurrentElement.getStatus() == HudInfoAdapterStatus.Attached)) {
			return null;
		}

		if (mCurrentElement != null) {
			// Once covered, the previous element declines to wait and gets closed.
			mCurrentElement.setFree(true);
		}
		mCurrentElement = element;
		return element;
	}

	public void releaseCurrentElement() {
		if (mCurrentElement != null) {
			mCurrentElement.close();
			mCurrentElement = null;
		}
	}
}
