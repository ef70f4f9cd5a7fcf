package mivono.android.navigationsystem.userprofile;

/**
 * Per event type counts of a trip's driving events: one entry for each type that occurred.
 */
public interface TripEventStatisticsArray
{
	int size();

	TripEventType getType(int index);

	int getCount(int index);
}
