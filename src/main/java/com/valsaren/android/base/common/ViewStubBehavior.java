/*
 * Delays inflating a ViewStub until getView or show first needs the view, then calls onInitView
 * once with the inflated view. onCreateView must receive a ViewStub because it casts to one, and
 * hide never triggers inflation.
 */
package com.valsaren.android.base.common;

import android.support.annotation.CallSuper;
import android.view.View;
import android.view.ViewStub;

public abstract class ViewStubBehavior implements ViewBehavior
{
	private View view;

	private ViewStub stubView;

	@Override
	public void onCreateView( View view )
	{
		stubView = (ViewStub) view;
	}

	@CallSuper
	@Override
	public void onDestroyView()
	{
		stubView = null;
		view = null;
	}

	protected final void inflate()
	{
		if ( stubView != null )
		{
			view = stubView.inflate();
			// A ViewStub can be inflated only once, so the reference is cleared to prevent a
			// second inflate.
			stubView = null;

			onInitView( view );
		}
	}

	protected abstract void onInitView( View view );

	@Override
	public View getView()
	{
		if ( view == null )
		{
			inflate();
		}

		return view;
	}

	public void show()
	{
		if ( view == null )
		{
			inflate();
		}

		if ( view != null )
		{
			view.setVisibility( View.VISIBLE );
		}
	}

	public void hide()
	{
		if ( view != null )
		{
			view.setVisibility( View.GONE );
		}
	}
}
