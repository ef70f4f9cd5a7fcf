package mivono.android.navigationsystem.inappstore;

/**
 * An entry of the store's tree: a group, a country or a product.
 */
public interface Item
{
	String getId();

	ItemType getType();

	String getName();

	String getTeaser();

	float getRating();

	ItemBadge getBadge();

	String getMainImageUrl();

	String getCountryContentImageUrl();

	String getProductContentImageUrl();

	String getSelectionImageUrl();

	String getExtraInfo1();

	String getExtraInfo2();

	/**
	 * Reloads the item's fields from the native store.
	 */
	void refresh();
}
