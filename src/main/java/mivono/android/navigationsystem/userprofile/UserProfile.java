package mivono.android.navigationsystem.userprofile;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The user's profile. Its settings and trips are kept locally, the trips of each user apart; the
 * account requests (log in, sign up, log out, profile update, password changes, account deletion)
 * go to the profile server through the engine library, and their answers reach the listeners on the
 * main thread, as a server answer would. A log-in or sign-up that the server accepts hands the
 * account over through onLoggedIn before the request ends, with the trip recorder setting that the
 * server keeps for it.
 */
public class UserProfile
{
	private final UserProfileManager manager;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Map<String, List<TripInfo>> trips = new HashMap<>();

	private boolean loggedIn;
	private String identifier = "";
	private String sessionToken = "";
	private String email = "";
	private long dateCreated;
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
		return loggedIn;
	}

	/**
	 * The server's user id; empty while signed out, as are the account fields below.
	 */
	public String getIdentifier()
	{
		return identifier;
	}

	/**
	 * The token of the server session that the last log-in or sign-up opened.
	 */
	public String getSessionToken()
	{
		return sessionToken;
	}

	/**
	 * The full name up to its first space.
	 */
	public String getFirstName()
	{
		int space = fullName.indexOf(' ');
		return space < 0 ? fullName : fullName.substring(0, space);
	}

	/**
	 * The full name after its first space; empty for a single name.
	 */
	public String getLastName()
	{
		int space = fullName.indexOf(' ');
		return space < 0 ? "" : fullName.substring(space + 1);
	}

	public String getEmail()
	{
		return email;
	}

	/**
	 * When the account was made, in milliseconds since the epoch; 0 while signed out.
	 */
	public long getDateCreated()
	{
		return dateCreated;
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

	/**
	 * Keeps a trip of the signed-in user, newest first; a trip with the id of a kept one replaces it.
	 */
	public void addTrip(TripInfo trip)
	{
		List<TripInfo> userTrips = getTrips();
		int kept = indexOf(userTrips, trip);
		if (kept >= 0)
		{
			userTrips.set(kept, trip);
			return;
		}
		int index = 0;
		while (index < userTrips.size() && !userTrips.get(index).getStartDate().before(trip.getStartDate()))
		{
			index++;
		}
		userTrips.add(index, trip);
	}

	/**
	 * The position of the trip with the same id; -1 when there is none.
	 */
	static int indexOf(List<TripInfo> trips, TripInfo trip)
	{
		for (int i = 0; i < trips.size(); i++)
		{
			if (trips.get(i).getId().equals(trip.getId()))
			{
				return i;
			}
		}
		return -1;
	}

	/**
	 * The signed-in user's trips, newest first.
	 */
	List<TripInfo> getTrips()
	{
		List<TripInfo> userTrips = trips.get(identifier);
		if (userTrips == null)
		{
			userTrips = new ArrayList<>();
			trips.put(identifier, userTrips);
		}
		return userTrips;
	}

	public UserStatistics getStatistics()
	{
		double totalDistance = 0;
		double scoreSum = 0;
		int scoredTrips = 0;
		for (TripInfo trip : getTrips())
		{
			totalDistance += trip.getDistance();
			// A trip still being analyzed has a negative score.
			if (trip.getScore() >= 0)
			{
				scoreSum += trip.getScore();
				scoredTrips++;
			}
		}
		return new UserStatistics(totalDistance, scoredTrips > 0 ? scoreSum / scoredTrips : 0);
	}

	/**
	 * Sends the changed names, avatar and trip recorder setting to the profile server.
	 */
	public void update()
	{
		final RequestResult result = nativeUpdate(fullName, displayName, avatar, tripRecorderEnabled);
		post(listener -> listener.onProfileUpdateFinished(result));
	}

	public void logInWithEmail(String email, String password)
	{
		final RequestResult result = nativeLogInWithEmail(email, password);
		post(listener -> listener.onLogInFinished(LogInMethod.EMAIL, result));
	}

	public void logInWithFacebook(String facebookToken)
	{
		final RequestResult result = nativeLogInWithFacebook(facebookToken);
		post(listener -> listener.onLogInFinished(LogInMethod.FACEBOOK, result));
	}

	public void signUpWithEmail(String fullName, String displayName, String email, String password, String avatar)
	{
		final RequestResult result = nativeSignUpWithEmail(fullName, displayName, email, password, avatar);
		post(listener -> listener.onSignUpFinished(LogInMethod.EMAIL, result));
	}

	public void signUpWithFacebook(String facebookToken)
	{
		final RequestResult result = nativeSignUpWithFacebook(facebookToken);
		post(listener -> listener.onSignUpFinished(LogInMethod.FACEBOOK, result));
	}

	/**
	 * Ends the server session; the account fields are cleared once it has ended.
	 */
	public void logOut()
	{
		final RequestResult result = nativeLogOut();
		signOutOn(result);
		post(listener -> listener.onLogOutFinished(result));
	}

	public void changePassword(String oldPassword, String newPassword)
	{
		final RequestResult result = nativeChangePassword(oldPassword, newPassword);
		post(listener -> listener.onChangePasswordFinished(result));
	}

	public void restorePassword(String email)
	{
		final RequestResult result = nativeRestorePassword(email);
		post(listener -> listener.onRestorePasswordFinished(result));
	}

	public void deleteAccount(String password)
	{
		final RequestResult result = nativeDeleteAccount(password);
		signOutOn(result);
		post(listener -> listener.onDeleteAccountFinished(result));
	}

	/**
	 * Called by the engine library when the profile server has signed a user in, with the account
	 * that the server keeps.
	 */
	void onLoggedIn(String identifier, String sessionToken, String email, String fullName, String displayName,
					String avatar, long dateCreated, boolean tripRecorderEnabled)
	{
		this.tripRecorderEnabled = tripRecorderEnabled;
		this.loggedIn = true;
		this.identifier = identifier;
		this.sessionToken = sessionToken;
		this.email = email;
		this.fullName = fullName;
		this.displayName = displayName;
		this.avatar = avatar;
		this.dateCreated = dateCreated;
	}

	/**
	 * Once the server has ended the session, the account fields are emptied as while signed out.
	 */
	private void signOutOn(RequestResult result)
	{
		if (result.getStatusCode() == StatusCode.OK)
		{
			onLoggedIn("", "", "", "", "", "", 0, false);
			loggedIn = false;
		}
	}

	// Requests to the profile server, made by the engine library; each returns the server's answer.

	private native RequestResult nativeLogInWithEmail(String email, String password);

	private native RequestResult nativeLogInWithFacebook(String facebookToken);

	private native RequestResult nativeSignUpWithEmail(String fullName, String displayName, String email,
													   String password, String avatar);

	private native RequestResult nativeSignUpWithFacebook(String facebookToken);

	private native RequestResult nativeLogOut();

	private native RequestResult nativeUpdate(String fullName, String displayName, String avatar,
											  boolean tripRecorderEnabled);

	private native RequestResult nativeChangePassword(String oldPassword, String newPassword);

	private native RequestResult nativeRestorePassword(String email);

	private native RequestResult nativeDeleteAccount(String password);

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

	/**
	 * A request's outcome as the engine library hands it over.
	 */
	static class Result implements RequestResult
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
