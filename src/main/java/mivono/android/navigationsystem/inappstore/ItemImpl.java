/*
 * Base data holder for store items. Its fields are read through getters and have no setters; the
 * stored type int is mapped through ItemType.fromInt, and the badge is resolved by a native lookup
 * on its id.
 */
package mivono.android.navigationsystem.inappstore;

abstract class ItemImpl implements Item 
{

	private int badgeId;
	private float rating;
	private int type;
	private String extraInfo1;
	private String extraInfo2;
	private String id;
	private String name;
	private String teaser;
	private String mainImageUrl;
	private String countryContentImageUrl;
	private String productContentImageUrl;
	private String selectionImageUrl;

	public ItemImpl() 
	{
		rating = 0;
		// -1 means no badge, so getBadge returns null without calling the native lookup.
		badgeId = -1;
		
		// The extra info fields start non-null, unlike id, name, teaser and the image URLs, which
		// nothing in this class assigns.
		extraInfo1 = "";
		extraInfo2 = "";
	}

	@Override
	public String getId() 
	{
		return id;
	}

	@Override
	public ItemType getType()
	{
		// The stored int is converted again on every call.
		return ItemType.fromInt(type);
	}

	@Override
	public String getName()
	{
		return name;
	}

	@Override
	public String getTeaser()
	{
		return teaser;
	}

	@Override
	public float getRating() 
	{
		return rating;
	}

	@Override
	public ItemBadge getBadge() 
	{
		return badgeId >= 0 ? getBadge(badgeId) : null;
	}

	private native ItemBadge getBadge(int id);
	
	@Override
	public String getMainImageUrl() 
	{
		return mainImageUrl;
	}
	
	@Override
	public String getCountryContentImageUrl() 
	{
		return countryContentImageUrl;
	}	
	
	@Override
	public String getProductContentImageUrl() 
	{
		return productContentImageUrl;
	}	
	
	
	@Override
	public String getSelectionImageUrl() 
	{
		return selectionImageUrl;
	}
	
	@Override
	public String getExtraInfo1() 
	{
		return extraInfo1;
	}
	
	@Override
	public String getExtraInfo2() 
	{
		return extraInfo2;
	}

}
