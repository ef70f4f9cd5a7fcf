package mivono.android.navigationsystem.inappstore;

/**
 * A product that another product needs installed with it.
 */
public class ProductDependency
{
	private ProductImpl product;

	public Product getProduct()
	{
		return product;
	}
}
