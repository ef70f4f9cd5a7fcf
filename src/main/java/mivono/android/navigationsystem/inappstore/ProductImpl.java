/*
 * Product whose scalar fields and flags are plain stored values. Dependencies, screenshot URLs and
 * covered territories are loaded through native loaders on first use and then cached in their
 * fields.
 */
package mivono.android.navigationsystem.inappstore;

import android.support.annotation.Nullable;

public class ProductImpl extends ItemImpl implements Product 
{

	private double size;
	private double sizeWithDependencies;
	private Version version;
	private Version installedVersion;
	private String description;
	private String contentDescription;
	private boolean isDownloadable;
	private boolean isPurchased;
	private boolean isInstalled;
	private boolean isInstalledWithoutConsideringDependencies;
	private boolean isFree;
	private boolean hasUpdate;
	private String price;
	private boolean hasDependenciesWithUpdate;
	private boolean isNew;
	private String externalLink;
	private String voiceSampleUrl;
	private ProductDependency[] dependencies;
	private String[] screenshotUrls;
	private String[] coveredTerritories;
	/**
	 * Stored as an int and converted through ProductType.fromInt on each getProductType call.
	 */
	private int productType;
	private String postDate;
	
	/**
	 * All flags start false and both sizes zero; the Version, string and array fields start null.
	 */
	public ProductImpl() 
	{
		size = 0;
		sizeWithDependencies = 0;
			
		isDownloadable = false;
		isPurchased = false;
		isInstalled = false;
		isInstalledWithoutConsideringDependencies = false;
		isFree = false;
		hasUpdate = false;
		hasDependenciesWithUpdate = false;
		isNew = false;		
	}

	@Override
	public Version getVersion() 
	{
		return version;
	}

	@Nullable
	@Override
	public Version getInstalledVersion() 
	{
		return installedVersion;
	}

	@Override
	public String getDescription() 
	{
		return description;
	}
	
	@Override
	public String getContentDescription() 
	{
		return contentDescription;
	}
	
	
	@Override
	public double getSize() 
	{
		return size;
	}

	@Override
	public double getSizeWithDependencies()
	{
		return sizeWithDependencies;
	}

	@Override
	public boolean isDownloadable() 
	{
		return isDownloadable;
	}

	@Override
	public boolean isPurchased() 
	{
		return isPurchased;
	}

	@Override
	public boolean isInstalled() 
	{
		return isInstalled;
	}

	@Override
	public boolean isInstalledWithoutConsideringDependencies() 
	{
		return isInstalledWithoutConsideringDependencies;
	}

	@Override
	public boolean isFree() 
	{
		return isFree;
	}

	@Override
	public boolean hasUpdate() 
	{
		return hasUpdate;
	}

	@Override
	public String getPrice() 
	{
		return price;
	}

	@Override
	public boolean hasDependenciesWithUpdate() 
	{
		return hasDependenciesWithUpdate;
	}

	@Override
	public boolean isNew() 
	{
		return isNew;
	}

	@Override
	public String getExternalLink() 
	{
		return externalLink;
	}

	@Override
	public String getVoiceSampleUrl() 
	{
		return voiceSampleUrl;
	}
	
	@Override
	public ProductDependency[] getDependencies()
	{
		// Loaded once; if loading leaves the array null, every later call retries the load and
		// returns null.
		if (dependencies == null)
		{
			loadDependencies();
		}
		
		return dependencies;
	}

	@Override
	public int getDependencyCount()
	{	
		if (dependencies == null)
		{
			loadDependencies();
		}
		
		// The count is 0 when nothing loaded, even though getDependencies returns null in that
		// case.
		return dependencies != null ? dependencies.length : 0;
	}
	
	@Override
	public String[] getScreenshotUrls() 
	{
		if (screenshotUrls == null)
		{
			loadScreenshotUrls();
		}
		// Unlike dependencies, a failed load is replaced by an empty array that is then cached, so
		// callers never get null and the loader is not called again.
		if (screenshotUrls == null)
		{
			screenshotUrls = new String[0];
		}
		
		return screenshotUrls;
	}	
	
	@Override
	public int getScreenshotCount() 
	{
		if (screenshotUrls == null)
		{
			loadScreenshotUrls();
		}
		
		// Does not substitute the empty array, so if loading leaves the field null, later calls
		// keep retrying the loader.
		return screenshotUrls != null ? screenshotUrls.length : 0;
	}
	

	@Override
	public String[] getCoveredTerritories() 
	{
		if (coveredTerritories == null)
		{
			loadCoveredTerritories();
		}
		// Same empty-array substitution as getScreenshotUrls.
		if (coveredTerritories == null)
		{
			coveredTerritories = new String[0];
		}
		
		return coveredTerritories;
	}

	@Override
	public ProductType getProductType() 
	{
		return ProductType.fromInt(productType);
	}

	@Override
	public String getPostDate()
	{
		return postDate;
	}
	
	native public void loadDependencies(); 
	
	native public void loadScreenshotUrls();
	
	native public void loadCoveredTerritories();
	
	@Override
	public native void refresh(); 
	
}
