/*
 * Menu row view that takes its layout from getLayoutId and binds the title and badge TextViews in
 * onCreateView. Every setter writes straight to those views, so onCreateView must have run first
 * or the setters fail with a NullPointerException. The expanded flag is only stored and read back;
 * nothing in this class changes on screen when it flips.
 */
package com.valsaren.android.regular.menu.view.elements;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.rentanex.android.navmiiviews.controllers.utils.ViewUtils;
import com.valsaren.android.R;
import com.valsaren.android.regular.menu.misc.TypeFacesUtils;

/**
 * Single item with a title ({@link #title}) and a badge ({@link #badge}).
 */
public class MenuItemView extends MenuElement {

	private TextView title, badge;
	private boolean isExpanded = false;

	public MenuItemView(Context context) {
		super(context);
	}

	public MenuItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MenuItemView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public MenuItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	@Override
	public void onCreateView(View root) {
		title = (TextView) root.findViewById(R.id.title);
		// The title always gets the light sans-serif face, overriding any typeface the layout
		// sets.
		title.setTypeface(TypeFacesUtils.getFont(TypeFacesUtils.Font.SansSerifLight));

		badge = (TextView) root.findViewById(R.id.badge);
	}

	/**
	 * Resolves the string resource before passing the text on; an unknown id throws
	 * Resources.NotFoundException.
	 */
	public void setTitle(@StringRes int titleId) {
		ViewUtils.setViewText(title, getResources().getString(titleId));
	}

	public void setTitle(CharSequence title) {
		ViewUtils.setViewText(this.title, title);
	}

	public void setTitle(String title) {
		ViewUtils.setViewText(this.title, title);
	}

	/**
	 * Takes a color resource id, not an ARGB value, and resolves it through ContextCompat.
	 */
	public void setTextColor(@ColorRes int colorId) {
		title.setTextColor(ContextCompat.getColor(getContext(), colorId));
	}

	public void setBadge(String text) {
		badge.setText(text);
	}

	/**
	 * Expects a View visibility constant such as View.VISIBLE or View.GONE.
	 */
	public void setBadgeVisibility(int visibility) {
		badge.setVisibility(visibility);
	}

	public boolean isExpanded() {
		return isExpanded;
	}

	public void setExpanded(boolean expanded) {
		isExpanded = expanded;
	}

	@Override
	public int getLayoutId() {
		return R.layout.view_menu_item;
	}
}
