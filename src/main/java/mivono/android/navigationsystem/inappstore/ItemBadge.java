package mivono.android.navigationsystem.inappstore;

/**
 * A badge shown on a store item, made by native code from the item's badge id.
 */
public class ItemBadge
{
	private String text;

	public String getText()
	{
		return text;
	}
}
