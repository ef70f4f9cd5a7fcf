package mivono.android.navigationsystem.userprofile;

/**
 * Totals over the trips of a profile.
 */
public class UserStatistics
{
	private final double totalDistance;

	public UserStatistics(double totalDistance)
	{
		this.totalDistance = totalDistance;
	}

	/**
	 * In meters.
	 */
	public double getTotalDistance()
	{
		return totalDistance;
	}
}
