/*
 * A trip point holding only its location; the MapCoord is kept as given, and its public fields
 * stay writable through getLocation.
 */
package mivono.android.navigationsystem.userprofile.internal;

import mivono.android.navigationsystem.userprofile.TripPoint;

import navmiisdk.ValsarenControl;

public class TripPointImpl implements TripPoint
{
	private final ValsarenControl.MapCoord location;

	public TripPointImpl(ValsarenControl.MapCoord location)
	{
		this.location = location;
	}

	@Override
	public ValsarenControl.MapCoord getLocation()
	{
		return location;
	}
}
