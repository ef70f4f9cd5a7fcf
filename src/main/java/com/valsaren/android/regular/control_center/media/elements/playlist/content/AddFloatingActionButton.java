/*
 * Floating action button whose show requests can be switched off: after setNeedToShow(false), both
 * show overloads return without acting, so the button stays as it is, while hide is left
 * unchanged.
 */
package com.valsaren.android.regular.control_center.media.elements.playlist.content;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.util.AttributeSet;

public class AddFloatingActionButton extends FloatingActionButton {

	/**
	 * Starts true, so the button behaves like a plain FloatingActionButton until it is told
	 * otherwise.
	 */
	private boolean isNeedToShow = true;

	public AddFloatingActionButton(Context context) {
		super(context);
	}

	public AddFloatingActionButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AddFloatingActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public void setNeedToShow(boolean needToShow) {
		isNeedToShow = needToShow;
	}

	@Override
	public void show() {
		if (!isNeedToShow) return;
		super.show();
	}

	@Override
	public void show(@Nullable OnVisibilityChangedListener listener) {
		if (!isNeedToShow) return;
		super.show(listener);
	}
}
