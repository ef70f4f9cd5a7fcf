package mivono.android.navigationsystem.userprofile;

import navmiisdk.ValsarenControl;

/**
 * One recorded position of a trip.
 */
public interface TripPoint
{
	ValsarenControl.MapCoord getLocation();
}
