package mivono.android.navigationsystem.inappstore;

/**
 * The store's current promotions, filled by native code.
 */
public class PromotionArray
{
	private PromotionImpl[] promotions;

	public PromotionArray(PromotionImpl[] promotions)
	{
		this.promotions = promotions;
	}

	public Promotion get(int index)
	{
		return promotions[index];
	}

	public int size()
	{
		return promotions.length;
	}
}
