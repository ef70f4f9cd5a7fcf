/*
 * Country backed by plain fields and native loaders: the maps array is loaded on first request and
 * then reused, while items and refresh come from native methods.
 */
package mivono.android.navigationsystem.inappstore;

class CountryImpl extends GroupImpl implements Country 
{

	private ProductImpl[] maps;
	private String iso3Code;
	private int downloadsCount;
	
	public CountryImpl() 
	{
		downloadsCount = 0;
	}

	@Override
	public String getIso3Code() 
	{
		return iso3Code;
	}

	@Override
	public int getDownloadsCount() 
	{
		return downloadsCount;
	}

	@Override
	public Product[] getMaps() 
	{
		if (maps == null)
		{
			loadMaps();
		}
		
		return maps;
	}
	
	@Override
	public int getMapCount()
	{
		if (maps == null)
		{
			loadMaps();
		}
		// If loadMaps leaves maps null, the count is 0 while getMaps returns null, and the next
		// call tries loading again.
		return maps != null ? maps.length : 0;
	}
	
	native public void loadMaps();
	
	@Override
	public native void refresh(); 

	@Override
	public native void loadItems();
	
}
