/*
 * Contract for objects that take a view on creation, release it on destroy, and expose it, which
 * may be null.
 */
package com.valsaren.android.base.common;

import android.support.annotation.Nullable;
import android.view.View;

public interface ViewBehavior
{
	void onCreateView( View view );

	void onDestroyView();

	@Nullable
	View getView();
}
