package mivono.android.navigationsystem.userprofile;

/**
 * The outcome of a profile request, with the profile server's message.
 */
public interface RequestResult
{
	StatusCode getStatusCode();

	String getServerMessage();
}
