package mivono.android.navigationsystem.userprofile;

/**
 * How a user logs in or signs up.
 */
public enum LogInMethod
{
	EMAIL, FACEBOOK
}
