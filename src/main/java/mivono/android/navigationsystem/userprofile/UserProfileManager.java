package mivono.android.navigationsystem.userprofile;

import android.support.annotation.Nullable;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the user's profile and hands its events to the listeners.
 */
public class UserProfileManager
{
	private final List<UserProfileListener> listeners = new CopyOnWriteArrayList<>();
	private final UserProfile userProfile = new UserProfile(this);
	private final ProfileTripsManager tripsManager = new ProfileTripsManager(userProfile);

	public UserProfile getUserProfile()
	{
		return userProfile;
	}

	/**
	 * The trips of the logged-in user; null while no user is logged in.
	 */
	@Nullable
	public TripsManager getTripsManager()
	{
		if (!userProfile.isLoggedIn())
		{
			return null;
		}
		tripsManager.setUserId(userProfile.getIdentifier());
		return tripsManager;
	}

	public void addUserProfileListener(UserProfileListener listener)
	{
		listeners.add(listener);
	}

	public void removeUserProfileListener(UserProfileListener listener)
	{
		listeners.remove(listener);
	}

	List<UserProfileListener> getListeners()
	{
		return listeners;
	}
}
