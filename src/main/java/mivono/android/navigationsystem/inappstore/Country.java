/*
 * A group that also exposes its maps, map and download counts, and ISO3 code.
 */
package mivono.android.navigationsystem.inappstore;

public interface Country extends Group
{
	int getDownloadsCount();
	String getIso3Code();
	int getMapCount();
	Product[] getMaps();
}
