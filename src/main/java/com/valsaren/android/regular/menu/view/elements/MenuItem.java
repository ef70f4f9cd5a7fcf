package com.valsaren.android.regular.menu.view.elements;

import android.support.annotation.ColorRes;
import android.support.annotation.StringRes;

/**
 * Interface, responsible for defining abstract item
 */
public interface MenuItem {

	int ENABLED_COLOR = 0;
	int DISABLED_COLOR = 1;

	@StringRes int getTitleId();

	boolean isParent();

	boolean isDisabled();

	void setDisabled(boolean state);

	// region ColorRes
	/**
	 * Use {@link #getColor()} instead
	 */
	@Deprecated
	@ColorRes int getTextColor();

	/**
	 * Colors of the item, indexed by state:
	 * Enabled - ENABLED_COLOR
	 * Disabled - DISABLED_COLOR
	 *
	 * @see #ENABLED_COLOR
	 * @see #DISABLED_COLOR
	 */
	@ColorRes int[] getColor();
	// endregion

	int getType();
}
