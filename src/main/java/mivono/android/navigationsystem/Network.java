/*
 * A broadcast receiver that passes connectivity changes to native code and answers queries about
 * the active network, the carrier country and this app's traffic. The constructor registers the
 * receiver with the NavigationSystem singleton and records baseline byte counters, so the traffic
 * totals count from those baselines. registerReceiver and unregisterReceiver turn listening for
 * CONNECTIVITY_ACTION on and off, guarded by a flag. Registering also notifies native code at
 * once, so it starts with the current state.
 */
package mivono.android.navigationsystem;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.telephony.TelephonyManager;

public class Network extends BroadcastReceiver
{
	private ConnectivityManager connManager;
	private TelephonyManager telephonyManager;
	/**
	 * Makes repeated register or unregister calls do nothing. A null context leaves the flag
	 * unchanged.
	 */
	private boolean isReceiverRegistered = false;
	private long initialUidRxBytes = 0;
	private long initialUidTxBytes = 0;
	
	static 
    {   
    	// Runs once, when the class is first initialized and before any instance is built.
    	nativeInit();
    }
    
    private static native void nativeInit();
    private native void onNetworkStateChanged();
	
    public Network()
    {
    	NavigationSystem navsys = NavigationSystem.getInstance();
    	connManager = (ConnectivityManager) NavigationSystem.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
    	telephonyManager = (TelephonyManager) NavigationSystem.getContext().getSystemService(android.content.Context.TELEPHONY_SERVICE);
    	navsys.registerNetwork(this);
    	
    	initialUidRxBytes = navsys.getInitialUidRxBytes();
    	initialUidTxBytes = navsys.getInitialUidTxBytes();
    }
    
	@Override
	protected void finalize() throws Throwable 
	{
		super.finalize();
	}

	public void registerReceiver(Context context) 
	{
		if (isReceiverRegistered)
			return;

		Logger.LogI("[Network] Registering broadcast receiver");
		
		if (null != context) 
		{
			context.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
			isReceiverRegistered = true;
			
			// Sends the current state at once instead of waiting for the first broadcast.
			onNetworkStateChanged();
		}
	}

	public void unregisterReceiver(Context context) 
	{
		if (!isReceiverRegistered)
			return;

		Logger.LogI("[Network] Unregistering broadcast receiver");
		
		if (null != context) 
		{
			context.unregisterReceiver(this);
			isReceiverRegistered = false;
		}
	}
	
	public boolean hasNetworkConnection()
	{
		NetworkInfo activeNetwork = connManager.getActiveNetworkInfo();
		
		return (activeNetwork != null) && activeNetwork.isConnected();
	}
	
	public boolean isConnectedOverMobileNetwork()
	{
		// Checks only the type of the active network and not whether it is connected.
		NetworkInfo activeNetwork = connManager.getActiveNetworkInfo();
		
		return (activeNetwork != null)		
		&& (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE 
				|| activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE_DUN
				|| activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE_HIPRI
				|| activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE_MMS
				|| activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE_SUPL);
	}
	
	public boolean isRoaming()
	{
		NetworkInfo activeNetwork = connManager.getActiveNetworkInfo();
		
		return (activeNetwork != null) && activeNetwork.isRoaming();
	}
	
	public String getCarrierIso2Code()
	{
		// Returns an empty string instead of null when there is no telephony service or no country
		// code.
		if (null == telephonyManager)
			return "";
		
		String isoCode = telephonyManager.getNetworkCountryIso();
		if (null == isoCode)
			isoCode = "";
		
		return isoCode;
	}
	
	public long getTotalBytesReceived()
	{
		// Counts from the baseline. For example, a current count of 5000 with a baseline of 1200
		// gives 3800.
		return TrafficStats.getUidRxBytes(android.os.Process.myUid()) - initialUidRxBytes;
	}

	public long getTotalBytesSent()
	{
		return TrafficStats.getUidTxBytes(android.os.Process.myUid()) - initialUidTxBytes;
	}
	
	@Override
	public void onReceive(Context context, Intent intent)
	{
		Logger.LogI("Received broadcast event: " + intent.getAction());

		// Only connectivity broadcasts reach native code; other actions are just logged.
		if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION))
        {
			onNetworkStateChanged();
        }
	}
}
