/*
 * Relays each scroll position change that reaches onScrollChanged to one optional listener held in
 * a field. Setting a new listener replaces the old one, and null turns forwarding off.
 */
package com.valsaren.android.in_car.disclamer;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class BaseScrollView extends ScrollView {

	private OnScrollChangeListener onScrollChangeListener;

	public BaseScrollView(Context context) {
		super(context);
	}

	public BaseScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaseScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public BaseScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// The superclass runs first, so its own scroll handling is finished before the listener
		// sees the values; l and t arrive unchanged as scrollX and scrollY, next to the previous
		// offsets.
		super.onScrollChanged(l, t, oldl, oldt);

		if (onScrollChangeListener != null) {
			onScrollChangeListener.onScrollChange(this, l, t, oldl, oldt);
		}
	}

	public void setOnScrollChangeListener(OnScrollChangeListener onScrollChangeListener) {
		this.onScrollChangeListener = onScrollChangeListener;
	}

	public OnScrollChangeListener getOnScrollChangeListener() {
		return onScrollChangeListener;
	}

	/**
	 * A nested type separate from the platform's scroll listener; it receives the ScrollView
	 * itself along with the new and old positions.
	 */
	public interface OnScrollChangeListener {
		void onScrollChange(ScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY);
	}
}
