package mivono.android.navigationsystem.inappstore;

/**
 * A product that another product needs installed with it.
 */
public class ProductDependency
{
	private ProductImpl product;
	private boolean isHidden;
	private boolean isRequired;

	public Product getProduct()
	{
		return product;
	}

	/**
	 * Whether the dependency is left out of the product's contents list.
	 */
	public boolean isHidden()
	{
		return isHidden;
	}

	/**
	 * Whether the product cannot be installed without it.
	 */
	public boolean isRequired()
	{
		return isRequired;
	}
}
