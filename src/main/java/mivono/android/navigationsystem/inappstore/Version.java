package mivono.android.navigationsystem.inappstore;

/**
 * A product's content version, with fields filled by native code.
 */
public class Version
{
	private String name;

	@Override
	public String toString()
	{
		return name;
	}
}
