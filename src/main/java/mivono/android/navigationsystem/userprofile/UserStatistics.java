package mivono.android.navigationsystem.userprofile;

/**
 * Totals over the trips of a profile.
 */
public class UserStatistics
{
	private final double totalDistance;
	private final double score;

	public UserStatistics(double totalDistance, double score)
	{
		this.totalDistance = totalDistance;
		this.score = score;
	}

	/**
	 * In meters.
	 */
	public double getTotalDistance()
	{
		return totalDistance;
	}

	/**
	 * The driver score, 0 to 100: the average score of the scored trips, 0 without any.
	 */
	public double getScore()
	{
		return score;
	}
}
