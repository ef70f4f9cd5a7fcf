package mivono.android.navigationsystem.inappstore;

/**
 * Receives the items that findItems found.
 */
public interface SearchListener
{
	void onSearchFinished(Item[] items);
}
