/*
 * Base view for one menu row: it stores the menu item it shows, its position and a click listener,
 * and turns a click into a typed callback. The setters only store values. notifyOnMenuItemClick
 * reads the item's isParent flag to choose which listener method to call, so callers must set both
 * the item and the listener before it does anything.
 */
package com.valsaren.android.regular.menu.view.elements;

import android.content.Context;
import android.util.AttributeSet;

import com.rentanex.android.navmiiviews.views.base.BaseView;
import com.valsaren.android.regular.menu.MenuChild;
import com.valsaren.android.regular.menu.MenuParent;
import com.valsaren.android.regular.menu.view.MenuProfileInfoView;

/**
 * Base class for menu elements, responsible for notifying the listener about clicks on its item.
 */
public abstract class MenuElement extends BaseView {

	private MenuItem item;
	private OnMenuItemClickListener listener;
	private int index;

	public MenuElement(Context context) {
		super(context);
	}

	public MenuElement(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MenuElement(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public MenuElement(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public void setItem(MenuItem item) {
		this.item = item;
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		this.listener = listener;
	}

	/**
	 * Implementors also receive the profile-button callbacks inherited from
	 * MenuProfileInfoView.OnButtonsClickListener.
	 */
	public interface OnMenuItemClickListener extends MenuProfileInfoView.OnButtonsClickListener {
		void onMenuItemClick(MenuParent parent);

		void onMenuItemChildClick(MenuChild parent);
	}

	/**
	 * Does nothing while the listener or the item is still null. An item whose isParent returns
	 * true must be a MenuParent, and any other item must be a MenuChild, or the cast throws
	 * ClassCastException.
	 */
	public void notifyOnMenuItemClick() {
		if (listener != null && item != null) {
			if (item.isParent()) {
				listener.onMenuItemClick((MenuParent) item);
			} else {
				listener.onMenuItemChildClick((MenuChild) item);
			}
		}
	}

	public MenuItem getItem() {
		return item;
	}

	public int getIndex() {
		return index;
	}
}
