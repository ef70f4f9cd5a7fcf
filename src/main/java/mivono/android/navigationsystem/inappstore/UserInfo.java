package mivono.android.navigationsystem.inappstore;

/**
 * The store account's user, with fields filled by native code.
 */
public class UserInfo
{
	private String firstName;
	private String lastName;
	private String avatar;

	public String getFirstName()
	{
		return firstName;
	}

	public String getLastName()
	{
		return lastName;
	}

	public String getAvatar()
	{
		return avatar;
	}
}
