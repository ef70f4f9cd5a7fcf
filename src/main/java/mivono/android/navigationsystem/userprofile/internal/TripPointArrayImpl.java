/*
 * Exposes a given array of trip points through TripPointArray; the array is kept, not copied, so
 * later writes to it show through.
 */
package mivono.android.navigationsystem.userprofile.internal;

import mivono.android.navigationsystem.userprofile.TripPoint;
import mivono.android.navigationsystem.userprofile.TripPointArray;

public class TripPointArrayImpl implements TripPointArray
{
	private final TripPoint[] points;

	public TripPointArrayImpl(TripPoint[] points)
	{
		this.points = points;
	}

	@Override
	public int size()
	{
		return points.length;
	}

	@Override
	public TripPoint get(int index)
	{
		// Out-of-range indexes throw ArrayIndexOutOfBoundsException.
		return points[index];
	}
}
