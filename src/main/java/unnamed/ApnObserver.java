/*
 * Reacts to content-change notifications, delivered on the supplied handler, by logging the change
 * and resetting the shared connection controller.
 */
package unnamed;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;

public class ApnObserver extends ContentObserver {

	private ApnManager apnInfo ;
	
	public ApnObserver(Context context,Handler handler) {
		super(handler);
		apnInfo = ApnManager.getInstance(context);
	}

	@Override
	public boolean deliverSelfNotifications() {
		return super.deliverSelfNotifications();
	}

	@Override
	public void onChange(boolean selfChange) {
		DebugLog.log("APN changed !!");
		
		ConnectionController client = ConnectionController.getInstance();
		// No reset happens while no controller instance exists yet.
		if(client != null){
			client.resetConnection();
		}
		super.onChange(selfChange);
	}
	
	

}
