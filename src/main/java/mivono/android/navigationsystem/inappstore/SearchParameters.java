package mivono.android.navigationsystem.inappstore;

/**
 * What findItems looks for below the given item.
 */
public class SearchParameters
{
	public String pattern = "";
	public boolean includeProducts = true;
}
