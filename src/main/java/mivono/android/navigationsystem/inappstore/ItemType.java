package mivono.android.navigationsystem.inappstore;

/**
 * The kind of a store item, kept by native code as the ordinal.
 */
public enum ItemType
{
	GROUP, COUNTRY, PRODUCT;

	public static ItemType fromInt(int value)
	{
		return values()[value];
	}
}
