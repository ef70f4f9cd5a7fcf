/*
 * Tallies a trip's events per type once, in the constructor, and serves the tally by index; types
 * with no events get no entry, so indexes are not enum ordinals.
 */
package mivono.android.navigationsystem.userprofile.internal;

import mivono.android.navigationsystem.userprofile.TripEventArray;
import mivono.android.navigationsystem.userprofile.TripEventStatisticsArray;
import mivono.android.navigationsystem.userprofile.TripEventType;

import java.util.ArrayList;
import java.util.List;

/**
 * The counts of a trip's events by type, in the order of the types.
 */
public class TripEventStatisticsArrayImpl implements TripEventStatisticsArray
{
	private final List<TripEventType> types = new ArrayList<>();
	private final List<Integer> counts = new ArrayList<>();

	public TripEventStatisticsArrayImpl(TripEventArray events)
	{
		// Example: with types T0, T1, T2 in enum order and events T2, T0, T2, the entries are (T0,
		// 1) then (T2, 2).
		for (TripEventType type : TripEventType.values())
		{
			int count = 0;
			for (int i = 0; i < events.size(); i++)
			{
				if (events.get(i).getType() == type)
				{
					count++;
				}
			}
			// Both lists grow together, keeping getType(i) and getCount(i) aligned.
			if (count > 0)
			{
				types.add(type);
				counts.add(count);
			}
		}
	}

	@Override
	public int size()
	{
		return types.size();
	}

	@Override
	public TripEventType getType(int index)
	{
		return types.get(index);
	}

	@Override
	public int getCount(int index)
	{
		return counts.get(index);
	}
}
