/*
 * Contract for a store item that can be purchased and installed: version information, sizes,
 * price, install and purchase state, dependencies, media and covered territories.
 */
package mivono.android.navigationsystem.inappstore;

import android.support.annotation.Nullable;

public interface Product extends Item
{

	/**
	 * The only getter here annotated as possibly returning null.
	 */
	@Nullable
	Version getInstalledVersion();
	
	Version getVersion();
	
	String getDescription(); 
	
	String getContentDescription();
	
	double getSize(); 
	
	double getSizeWithDependencies();
	
	boolean isDownloadable(); 
	
	boolean isPurchased();
	
	boolean isInstalled();
	
	boolean isInstalledWithoutConsideringDependencies();
	
	boolean isFree();
	
	boolean hasUpdate(); 
	
	String getPrice(); 
	
	boolean hasDependenciesWithUpdate(); 
	
	boolean isNew();
	
	String getExternalLink();
	
	String getVoiceSampleUrl();
	
	ProductDependency[] getDependencies();
	
	int getDependencyCount(); 
	
	String[] getScreenshotUrls(); 
	
	int getScreenshotCount();
	
	String[] getCoveredTerritories(); 
	
	ProductType getProductType();
	
	String getPostDate();
	
}
