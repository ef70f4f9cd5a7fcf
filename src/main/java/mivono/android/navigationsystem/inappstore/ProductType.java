package mivono.android.navigationsystem.inappstore;

/**
 * The kind of a product, passed to and from native code as the ordinal.
 */
public enum ProductType
{
	MAP, POI, SKIN, SPEED_CAMERAS, VOICE_PACK, POSTCODES, BUNDLE, SMALL_AREAS, LOCALE, FEATURE_UNLOCK,
	W3W_LANGUAGE, ADDRESS_LOOKUP, APPLICATION;

	public static ProductType fromInt(int value)
	{
		return values()[value];
	}
}
