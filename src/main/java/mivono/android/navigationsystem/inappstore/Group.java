package mivono.android.navigationsystem.inappstore;

/**
 * A store item holding other items.
 */
public interface Group extends Item
{
	Item[] getItems();

	int getItemCount();

	int getNewItemCount();

	int getUpdateCount();
}
