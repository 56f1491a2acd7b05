/*
 * Reports which network type is connected, through one shared wrapper around ConnectivityManager
 * that is created on the first request.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkMonitor
{
    private ConnectivityManager connectivityManager;
    private NetworkInfo activeNetworkInfo;
    private static NetworkMonitor instance = null;
    
    private NetworkMonitor(Context context)
    {
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
    }
    
    /**
     * Lazily builds the single instance from the first context passed; later contexts are ignored,
     * so every caller shares one ConnectivityManager.
     */
    public static NetworkMonitor getInstance(Context context)
    {
    	if(null==instance)
    	{
        	instance = new NetworkMonitor(context);
    	}
    	return instance;
    }

    /**
     * Returns the type of a connected network, preferring wifi.
     * 
     * @return a ConnectivityManager network type, or -1 if nothing is connected
     */
    public int getConnectedType()
    {
		NetworkInfo[] networkInfos = connectivityManager.getAllNetworkInfo();
		int status = -1;
		 
		// Wifi wins as soon as a connected wifi entry is seen; otherwise the type of the last
		// connected entry is kept, e.g. only a connected mobile entry yields TYPE_MOBILE.
		if(networkInfos!=null && networkInfos.length>0){
			for(NetworkInfo networkInfo:networkInfos)
			{
			   if(networkInfo.isConnected()){
				   int currentStatus = networkInfo.getType();
				   if(currentStatus == ConnectivityManager.TYPE_WIFI) {
					   status = currentStatus;
					   break;
				   }else{
					   status = currentStatus;
				   }
	           }
			}
     	}
		return status;
    }
    
}
