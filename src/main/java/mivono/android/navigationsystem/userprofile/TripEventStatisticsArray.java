package mivono.android.navigationsystem.userprofile;

/**
 * Per event type counts of a trip's driving events.
 */
public interface TripEventStatisticsArray
{
	int size();
}
