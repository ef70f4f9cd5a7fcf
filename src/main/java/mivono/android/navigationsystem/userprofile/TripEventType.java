package mivono.android.navigationsystem.userprofile;

/**
 * The kinds of driving events of a trip.
 */
public enum TripEventType
{
	SPEEDING,
	ACCIDENT,
	NEAR_ACCIDENT
}
