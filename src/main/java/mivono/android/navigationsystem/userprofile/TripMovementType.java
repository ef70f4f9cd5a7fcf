package mivono.android.navigationsystem.userprofile;

/**
 * How a trip was made.
 */
public enum TripMovementType
{
	CAR
}
