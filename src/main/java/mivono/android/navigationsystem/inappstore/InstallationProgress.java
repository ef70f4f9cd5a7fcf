/*
 * Download progress of a product, held as byte counts plus a completion flag, with the percentage
 * derived from the counts.
 */
package mivono.android.navigationsystem.inappstore;

public class InstallationProgress
{
	public double getPercentage()
	{
		double ratio = 0;
		// Guards the division, so a zero or negative total yields 0. Example: 250 of 1000 bytes
		// gives 25.0.
		if (bytesTotal > 0)
		{
			ratio = (double)bytesDownloaded/(double)bytesTotal*100.0;
		}
		return ratio;
	}

	public boolean isDownloadCompleted()
	{
		return isDownloadCompleted;
	}

	public void setDownloadCompleted(boolean newDownloadCompletedStatus)
	{
		isDownloadCompleted = newDownloadCompletedStatus;
	}

	public long getBytesDownloaded()
	{
		return bytesDownloaded;
	}

	public void setBytesDownloaded(long newBytesDownloaded)
	{
		bytesDownloaded = newBytesDownloaded;
	}

	public long getBytesTotal()
	{
		return bytesTotal;
	}

	public void setBytesTotal(long newBytesTotal)
	{
		bytesTotal = newBytesTotal;
	}

	boolean isDownloadCompleted;
	long bytesDownloaded;
	long bytesTotal;
}
