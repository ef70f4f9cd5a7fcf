package mivono.android.navigationsystem.userprofile;

/**
 * Changes of the trip list of a TripsManager.
 */
public interface TripsListener
{
	void onTripsUpdateStarted();

	void onTripsUpdateFinished();

	void onTripsAdded(int startIndex, int count);

	void onTripsUpdated(int startIndex, int count);

	void onTripsRemoved(int startIndex, int count);

	void onTripsReloaded();

	void onAllTripsLoaded();
}
