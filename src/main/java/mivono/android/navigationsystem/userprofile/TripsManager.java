package mivono.android.navigationsystem.userprofile;

/**
 * The trips of the logged-in user, loaded from the profile server page by page.
 */
public interface TripsManager
{
	void setUserId(String userId);

	void updateTrips();

	boolean isTripsUpdateInProgress();

	void cancelTripsUpdate();

	void loadMoreTrips(int count);

	int getLoadedTripCount();

	TripInfo getTrip(int index);

	/**
	 * Returns false when the trip's points and events can't be loaded.
	 */
	boolean loadAdditionalTripData(int position);

	void deleteTrip(int position);

	void addListener(TripsListener listener);

	void removeListener(TripsListener listener);
}
