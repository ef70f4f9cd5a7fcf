/*
 * Indexed access to a trip's events, from 0 to size() minus 1.
 */
package mivono.android.navigationsystem.userprofile;

public interface TripEventArray
{
	int size();

	TripEvent get(int index);
}
