/*
 * Group whose child items load through the native loadItems on first access and are then cached;
 * the new-item and update counts start at zero.
 */
package mivono.android.navigationsystem.inappstore;

class GroupImpl extends ItemImpl implements Group
{

	private int newItemCount;
	private int updateCount;
	private ItemImpl[] items;

	public GroupImpl() 
	{
		newItemCount = 0;
		updateCount = 0;
	}

	@Override
	public Item[] getItems()
	{
		if (items == null)
		{
			loadItems();
		}
		
		return items;
	}
	
	
	@Override
	public int getItemCount() 
	{
		if (items == null)
		{
			loadItems();
		}
		
		// Reports 0 instead of failing when loading leaves items null; getItems returns null in
		// that case.
		return items != null ? items.length : 0;
	}


	@Override
	public int getNewItemCount() 
	{
		return newItemCount; 
	}

	@Override
	public int getUpdateCount() 
	{
		return updateCount; 
	}
	
	@Override
	public native void refresh(); 

	public native void loadItems();
	
}
