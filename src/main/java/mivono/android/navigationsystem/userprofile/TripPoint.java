package mivono.android.navigationsystem.userprofile;

/**
 * One recorded position of a trip.
 */
public interface TripPoint
{
}
