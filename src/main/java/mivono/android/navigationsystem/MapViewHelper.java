/*
 * Routes activity lifecycle calls to the NavigationSystem behind a ValsarenControl. onStart and
 * onResume attach the given view, while onStop detaches only a view that is still attached, so
 * stopping an older screen keeps a newer screen's surface.
 */
package mivono.android.navigationsystem;

import android.support.annotation.CheckResult;
import android.support.annotation.Nullable;
import android.view.SurfaceView;

import navmiisdk.ValsarenControl;

public final class MapViewHelper
{
	public static void onStart(@Nullable ValsarenControl control, @Nullable SurfaceView view)
	{
		final NavigationSystem ns = getNavigationSystem(control);

		if (ns != null)
		{
			ns.setSurfaceView(view);
		}
	}

	public static void onResume(@Nullable ValsarenControl control, @Nullable SurfaceView view)
	{
		final NavigationSystem ns = getNavigationSystem(control);

		if (ns != null)
		{
			ns.setSurfaceView(view);
		}
	}

	public static void onStop(@Nullable ValsarenControl control, @Nullable SurfaceView view)
	{
		final NavigationSystem ns = getNavigationSystem(control);

		if (ns != null)
		{
			if (ns.getSurfaceView() == view)
				ns.setSurfaceView(null);
		}
	}



	@CheckResult
	@Nullable
	private static NavigationSystem getNavigationSystem(@Nullable ValsarenControl control)
	{
		// A null control or any control that is not a NavigationSystem gives null, which makes the
		// public methods do nothing.
		if (control != null && control instanceof NavigationSystem) {
			return (NavigationSystem)control;
		}

		return null;
	}
	
}
