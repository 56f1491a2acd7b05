package unnamed;

import android.content.Context;

/**
 * Returns the key of the APN the manager reports as current; nothing is cached, so each call reads
 * it again.
 */
public class ApnNameHelper {

    public static final String getKey(Context context) {
    	return ApnManager.getInstance(context).getCurrentApn().getApnName();
    }
	
}
