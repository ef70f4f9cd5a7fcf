package mivono.android.navigationsystem.userprofile;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The trips that the profile keeps for its signed-in user, newest first, handed out page by page.
 * The trips handed out stay as they were until an update; each answer reaches the listeners on the
 * main thread, as the server's would.
 */
class ProfileTripsManager implements TripsManager
{
	private final UserProfile profile;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<TripsListener> listeners = new CopyOnWriteArrayList<>();
	private final List<TripInfo> loadedTrips = new ArrayList<>();
	private final Runnable update = this::finishUpdate;
	private String userId = "";
	/**
	 * Whether a page has been handed out to this user; the first page comes from loadMoreTrips.
	 */
	private boolean paged;
	private boolean updateInProgress;

	ProfileTripsManager(UserProfile profile)
	{
		this.profile = profile;
	}

	/**
	 * Another user's trips start from an empty list.
	 */
	@Override
	public void setUserId(String userId)
	{
		if (!this.userId.equals(userId))
		{
			this.userId = userId;
			loadedTrips.clear();
			paged = false;
		}
	}

	@Override
	public void updateTrips()
	{
		if (updateInProgress)
		{
			return;
		}
		for (TripsListener listener : listeners)
		{
			listener.onTripsUpdateStarted();
		}
		updateInProgress = true;
		handler.post(update);
	}

	/**
	 * The trips recorded since the newest one handed out are added at the top (all the trips when a
	 * page has left none to show, none before the first page), and those handed out are read again.
	 */
	private void finishUpdate()
	{
		List<TripInfo> trips = profile.getTrips();
		int added = loadedTrips.isEmpty() ? (paged ? trips.size() : 0) : UserProfile.indexOf(trips, loadedTrips.get(0));
		int updated = loadedTrips.size();
		loadedTrips.clear();
		loadedTrips.addAll(trips.subList(0, added + updated));
		updateInProgress = false;
		for (TripsListener listener : listeners)
		{
			if (added > 0)
			{
				listener.onTripsAdded(0, added);
			}
			if (updated > 0)
			{
				listener.onTripsUpdated(added, updated);
			}
			listener.onTripsUpdateFinished();
		}
	}

	@Override
	public boolean isTripsUpdateInProgress()
	{
		return updateInProgress;
	}

	@Override
	public void cancelTripsUpdate()
	{
		if (updateInProgress)
		{
			handler.removeCallbacks(update);
			updateInProgress = false;
			for (TripsListener listener : listeners)
			{
				listener.onTripsUpdateFinished();
			}
		}
	}

	/**
	 * Hands out up to count trips after the last one handed out.
	 */
	@Override
	public void loadMoreTrips(final int count)
	{
		handler.post(() -> {
			List<TripInfo> trips = profile.getTrips();
			int start = loadedTrips.isEmpty() ? 0 : UserProfile.indexOf(trips, loadedTrips.get(loadedTrips.size() - 1)) + 1;
			int end = Math.min(trips.size(), start + count);
			int index = loadedTrips.size();
			loadedTrips.addAll(trips.subList(start, end));
			paged = true;
			for (TripsListener listener : listeners)
			{
				if (end > start)
				{
					listener.onTripsAdded(index, end - start);
				}
				listener.onTripsReloaded();
				if (end == trips.size())
				{
					listener.onAllTripsLoaded();
				}
			}
		});
	}

	@Override
	public int getLoadedTripCount()
	{
		return loadedTrips.size();
	}

	@Override
	public TripInfo getTrip(int index)
	{
		return loadedTrips.get(index);
	}

	/**
	 * A trip's points and events are kept with it.
	 */
	@Override
	public boolean loadAdditionalTripData(int position)
	{
		return position >= 0 && position < loadedTrips.size();
	}

	/**
	 * The profile no longer keeps the trip; the listeners are told once it has left the list.
	 */
	@Override
	public void deleteTrip(final int position)
	{
		handler.post(() -> {
			List<TripInfo> trips = profile.getTrips();
			trips.remove(UserProfile.indexOf(trips, loadedTrips.remove(position)));
			for (TripsListener listener : listeners)
			{
				listener.onTripsRemoved(position, 1);
			}
		});
	}

	@Override
	public void addListener(TripsListener listener)
	{
		listeners.add(listener);
	}

	@Override
	public void removeListener(TripsListener listener)
	{
		listeners.remove(listener);
	}
}
