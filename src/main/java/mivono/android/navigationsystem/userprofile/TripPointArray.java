/*
 * Indexed access to a trip's recorded positions, from 0 to size() minus 1.
 */
package mivono.android.navigationsystem.userprofile;

public interface TripPointArray
{
	int size();

	TripPoint get(int index);
}
