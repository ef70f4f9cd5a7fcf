/*
 * A trip event holding only its type, set once in the constructor and returned unchanged by
 * getType; a null type is stored as given.
 */
package mivono.android.navigationsystem.userprofile.internal;

import mivono.android.navigationsystem.userprofile.TripEvent;
import mivono.android.navigationsystem.userprofile.TripEventType;

public class TripEventImpl implements TripEvent
{
	private final TripEventType type;

	public TripEventImpl(TripEventType type)
	{
		this.type = type;
	}

	@Override
	public TripEventType getType()
	{
		return type;
	}
}
