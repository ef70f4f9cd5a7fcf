package mivono.android.navigationsystem.inappstore;

/**
 * Where the installation of a product stands.
 */
public class InstallationStatus
{
	public enum StatusCode
	{
		QUEUED, INITIALIZING, DOWNLOADING, INSTALLING, SUCCEEDED, FAILED, CANCELED
	}

	private final StatusCode statusCode;
	private final boolean paused;

	public InstallationStatus(StatusCode statusCode, boolean paused)
	{
		this.statusCode = statusCode;
		this.paused = paused;
	}

	public StatusCode getStatusCode()
	{
		return statusCode;
	}

	/**
	 * Whether the product's unfinished installation is paused.
	 */
	public boolean isPaused()
	{
		return paused;
	}
}
