/*
 * A recorded trip: its times, measures, endpoints, points and driving events.
 */
package mivono.android.navigationsystem.userprofile;

import java.util.Date;

import navmiisdk.ValsarenControl;

/**
 * One recorded trip of the profile.
 */
public interface TripInfo
{
	/**
	 * UserProfile matches trips by this id: addTrip replaces a kept trip that has the same id.
	 */
	String getId();

	TripMovementType getMovementType();

	/**
	 * addTrip keeps trips ordered newest first by this date.
	 */
	Date getStartDate();

	Date getEndDate();

	/**
	 * In seconds.
	 */
	long getDuration();

	/**
	 * In meters.
	 */
	double getDistance();

	double getMaxSpeed();

	double getAverageSpeed();

	/**
	 * A negative score means the trip is still being analyzed, and getStatistics leaves it out of
	 * the average.
	 */
	double getScore();

	ValsarenControl.Address getStartAddress();

	ValsarenControl.MapCoord getStartLocation();

	ValsarenControl.Address getEndAddress();

	ValsarenControl.MapCoord getEndLocation();

	TripPointArray getPoints();

	TripEventArray getEvents();

	TripEventStatisticsArray getEventsStatistics();
}
