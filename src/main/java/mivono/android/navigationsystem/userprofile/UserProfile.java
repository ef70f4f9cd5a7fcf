package mivono.android.navigationsystem.userprofile;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's profile. Its settings and trips are kept locally. Logging in, signing up and the other
 * requests that need the profile server end, on the main thread as a server answer would, with
 * ERROR_OTHER, since no profile server is reachable from this build; the profile stays signed out.
 */
public class UserProfile
{
	private static final String SERVER_UNAVAILABLE_MESSAGE = "The profile server is not available";

	private static final RequestResult SERVER_UNAVAILABLE = new Result(StatusCode.ERROR_OTHER, SERVER_UNAVAILABLE_MESSAGE);
	private static final RequestResult OK = new Result(StatusCode.OK, "");

	private final UserProfileManager manager;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<TripInfo> trips = new ArrayList<>();

	private String displayName = "";
	private String fullName = "";
	private String avatar = "";
	private boolean tripRecorderEnabled;
	private boolean alertsEnabled;
	private boolean invisible;

	UserProfile(UserProfileManager manager)
	{
		this.manager = manager;
	}

	public boolean isLoggedIn()
	{
		return false;
	}

	/**
	 * The server's user id; empty while signed out, as are the account fields below.
	 */
	public String getIdentifier()
	{
		return "";
	}

	public String getFirstName()
	{
		return "";
	}

	public String getLastName()
	{
		return "";
	}

	public String getEmail()
	{
		return "";
	}

	/**
	 * When the account was made, in milliseconds since the epoch; 0 while signed out.
	 */
	public long getDateCreated()
	{
		return 0;
	}

	public String getDisplayName()
	{
		return displayName;
	}

	public void setDisplayName(String displayName)
	{
		this.displayName = displayName;
	}

	public String getFullName()
	{
		return fullName;
	}

	public void setFullName(String fullName)
	{
		this.fullName = fullName;
	}

	/**
	 * The avatar's path relative to the avatars folder.
	 */
	public String getAvatar()
	{
		return avatar;
	}

	public void setAvatar(String avatar)
	{
		this.avatar = avatar;
	}

	public boolean isTripRecorderEnabled()
	{
		return tripRecorderEnabled;
	}

	public void setTripRecorderEnabled(boolean tripRecorderEnabled)
	{
		this.tripRecorderEnabled = tripRecorderEnabled;
	}

	public boolean isAlertsEnabled()
	{
		return alertsEnabled;
	}

	public void setAlertsEnabled(boolean alertsEnabled)
	{
		this.alertsEnabled = alertsEnabled;
	}

	public boolean isInvisible()
	{
		return invisible;
	}

	public void setInvisible(boolean invisible)
	{
		this.invisible = invisible;
	}

	public void addTrip(TripInfo trip)
	{
		trips.add(trip);
	}

	public UserStatistics getStatistics()
	{
		double totalDistance = 0;
		for (TripInfo trip : trips)
		{
			totalDistance += trip.getDistance();
		}
		return new UserStatistics(totalDistance);
	}

	/**
	 * Sends the changed settings to the profile server.
	 */
	public void update()
	{
		post(listener -> listener.onProfileUpdateFinished(SERVER_UNAVAILABLE));
	}

	public void logInWithEmail(String email, String password)
	{
		post(listener -> listener.onLogInFinished(LogInMethod.EMAIL, SERVER_UNAVAILABLE));
	}

	public void logInWithFacebook(String facebookToken)
	{
		post(listener -> listener.onLogInFinished(LogInMethod.FACEBOOK, SERVER_UNAVAILABLE));
	}

	public void signUpWithEmail(String fullName, String displayName, String email, String password, String avatar)
	{
		post(listener -> listener.onSignUpFinished(LogInMethod.EMAIL, SERVER_UNAVAILABLE));
	}

	public void signUpWithFacebook(String facebookToken)
	{
		post(listener -> listener.onSignUpFinished(LogInMethod.FACEBOOK, SERVER_UNAVAILABLE));
	}

	/**
	 * Needs no server while signed out: it ends at once with OK.
	 */
	public void logOut()
	{
		post(listener -> listener.onLogOutFinished(OK));
	}

	public void changePassword(String oldPassword, String newPassword)
	{
		post(listener -> listener.onChangePasswordFinished(SERVER_UNAVAILABLE));
	}

	public void restorePassword(String email)
	{
		post(listener -> listener.onRestorePasswordFinished(SERVER_UNAVAILABLE));
	}

	public void deleteAccount(String password)
	{
		post(listener -> listener.onDeleteAccountFinished(SERVER_UNAVAILABLE));
	}

	private interface Event
	{
		void sendTo(UserProfileListener listener);
	}

	private void post(final Event event)
	{
		handler.post(() -> {
			for (UserProfileListener listener : manager.getListeners())
			{
				event.sendTo(listener);
			}
		});
	}

	private static class Result implements RequestResult
	{
		private final StatusCode statusCode;
		private final String serverMessage;

		Result(StatusCode statusCode, String serverMessage)
		{
			this.statusCode = statusCode;
			this.serverMessage = serverMessage;
		}

		@Override
		public StatusCode getStatusCode()
		{
			return statusCode;
		}

		@Override
		public String getServerMessage()
		{
			return serverMessage;
		}
	}
}
