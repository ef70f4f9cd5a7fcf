package mivono.android.navigationsystem.userprofile;

/**
 * One driving event of a trip (a harsh brake, speeding...).
 */
public interface TripEvent
{
	TripEventType getType();
}
