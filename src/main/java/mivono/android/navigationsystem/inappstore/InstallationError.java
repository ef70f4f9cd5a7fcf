/*
 * Pairs why a product installation failed with a message ready to show the user. Both fields are
 * final.
 */
package mivono.android.navigationsystem.inappstore;

/**
 * Why the installation of a product failed.
 */
public class InstallationError
{
	public enum Reason
	{
		CANNOT_CONNECT_TO_SERVER, PRODUCT_SERVER_UNAVAILABLE, CONNECTION_LOST, SERVER_ERROR,
		CANNOT_FIND_FILE_TO_DOWNLOAD, NO_INTERNET_CONNECTION, CANNOT_CREATE_FILE, CANNOT_WRITE_TO_FILE,
		NOT_ENOUGH_MEMORY, PRODUCT_CORRUPTED, EMPTY_FILE_ON_SERVER, INTERNAL_ERROR
	}

	private final Reason reason;
	private final String localizedMessage;

	/**
	 * Both values are stored as given and never changed.
	 */
	public InstallationError(Reason reason, String localizedMessage)
	{
		this.reason = reason;
		this.localizedMessage = localizedMessage;
	}

	public Reason getReason()
	{
		return reason;
	}

	public String getLocalizedMessage()
	{
		return localizedMessage;
	}
}
