/*
 * Pairs the reason a purchase or restore failed with a message for the user. Both fields are
 * final.
 */
package mivono.android.navigationsystem.inappstore;

/**
 * Why a purchase or a purchase restore failed.
 */
public class PurchaseError
{
	public enum Reason
	{
		/**
		 * OK is one of the reasons, so callers check the reason itself.
		 */
		OK, CANCELED, CANNOT_CONNECT_TO_SERVER, SERVER_ERROR_ACQUIRED, CANNOT_CREATE_FILE, BILLING_UNAVAILABLE
	}

	private final Reason reason;
	private final String localizedMessage;

	public PurchaseError(Reason reason, String localizedMessage)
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
