/*
 * Classifies the current connection for display. getNetworkName gives "Wifi" or the current APN
 * name. getNetworkType combines NetworkMonitor's connected type and SimManager's network type into
 * 0, 1 or 2, which getNetworkTypeName maps through NETWORK_NAMES.
 */
package unnamed;

import android.content.Context;
import android.telephony.TelephonyManager;

public class NetworkUtil
{
	/**
	 * Indexed directly by getNetworkType's result, so the order must stay wifi, 2G, 3G.
	 */
	private static final String[] NETWORK_NAMES = new String[] { "wifi", "2G", "3G" };
	
	public static final String getNetworkName(Context context)
	{
		String netName = null;
		
		NetworkMonitor networkMonitor = NetworkMonitor.getInstance(context);
		int wifistatus = networkMonitor.getConnectedType();
		if(wifistatus == android.net.ConnectivityManager.TYPE_WIFI) {
			netName = "Wifi";
		}
		else {
			ApnManager apnManager = ApnManager.getInstance(context);
			ApnInfo apnInfo = apnManager.getCurrentApn();
			// A missing APN or a missing APN name also yields "Wifi".
			if(null==apnInfo || null==apnInfo.getApnName()) {
				netName = "Wifi";
			}
			else {
				netName = apnInfo.getApnName();
			}
		}
		
		return netName;
		
	}
	
	public static String getNetworkTypeName(Context context)
	{
		return NETWORK_NAMES[getNetworkType(context)];
	}

	
	/**
	 * 2g 3g wifi , etc
	 * @param context
	 * @return 0 for wifi, 1 for 2G or unknown, 2 for 3G and faster
	 */
	public static int getNetworkType(Context context)
	{
		// Starts at 1, so a null context or any mobile type not listed below counts as 2G.
		int networkType = 1;
		
		if (context != null) {
			NetworkMonitor networkMonitor = NetworkMonitor.getInstance(context);
			SimManager simManager = SimManager.getInstance(context);
			
			int wifistatus = networkMonitor.getConnectedType();
			int networkClass = simManager.getNetworkType();
			if(wifistatus == android.net.ConnectivityManager.TYPE_WIFI) {
				System.out.println("CONNECTED VIA WIFI");
				networkType = 0;
			}
			else
			{
				switch (networkClass) 
				{
				// The listed UMTS, EVDO, HSPA-family, LTE and eHRPD types count as 3G or faster; a
				// type such as NETWORK_TYPE_EDGE falls to default and stays 1.
				case TelephonyManager.NETWORK_TYPE_UMTS:
				case TelephonyManager.NETWORK_TYPE_EVDO_0:
				case TelephonyManager.NETWORK_TYPE_EVDO_A:
				case TelephonyManager.NETWORK_TYPE_HSDPA:
				case TelephonyManager.NETWORK_TYPE_HSUPA:
				case TelephonyManager.NETWORK_TYPE_HSPA:
				case TelephonyManager.NETWORK_TYPE_EVDO_B:
				case TelephonyManager.NETWORK_TYPE_LTE:
				case TelephonyManager.NETWORK_TYPE_EHRPD:
					networkType = 2;
					break;
				default:
					break;
				}
			}
		}
		return networkType;
	}
}
