/*
 * Exposes a given array of trip events through TripEventArray; the array is kept, not copied, so
 * later writes to it show through.
 */
package mivono.android.navigationsystem.userprofile.internal;

import mivono.android.navigationsystem.userprofile.TripEvent;
import mivono.android.navigationsystem.userprofile.TripEventArray;

public class TripEventArrayImpl implements TripEventArray
{
	private final TripEvent[] events;

	public TripEventArrayImpl(TripEvent[] events)
	{
		this.events = events;
	}

	@Override
	public int size()
	{
		return events.length;
	}

	@Override
	public TripEvent get(int index)
	{
		// Out-of-range indexes throw ArrayIndexOutOfBoundsException.
		return events[index];
	}
}
