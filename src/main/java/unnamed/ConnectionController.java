package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

/**
 * Follows the phone's connection: once started it watches the APN settings (ApnObserver) and
 * rereads the access point whenever they or the network change.
 */
public class ConnectionController {

	private static final Uri APN_URI = Uri.parse("content://telephony/carriers");

	private static ConnectionController instance;

	private Context context;

	private ApnObserver apnObserver;

	private ApnType apnType;

	private ConnectionController(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized ConnectionController getInstance(Context context) {
		if (instance == null) {
			instance = new ConnectionController(context);
		}
		return instance;
	}

	/**
	 * The controller if one was created, else null.
	 */
	public static synchronized ConnectionController getInstance() {
		return instance;
	}

	public static synchronized void release() {
		instance = null;
	}

	public void init() {
		resetConnection();
	}

	public void start() {
		init();
		if (apnObserver == null) {
			apnObserver = new ApnObserver(context, new Handler(Looper.getMainLooper()));
			context.getContentResolver().registerContentObserver(APN_URI, true, apnObserver);
		}
	}

	public void stop() {
		if (apnObserver != null) {
			context.getContentResolver().unregisterContentObserver(apnObserver);
			apnObserver = null;
		}
	}

	public void resetConnection() {
		apnType = ApnManager.getInstance(context).getType();
		DebugLog.log("connection: " + apnType);
	}

	/**
	 * Mobile data came up (or wifi went away): the APN decides how to connect.
	 */
	public void onNoNetwork() {
		resetConnection();
	}

	public void onWifiConnected() {
		resetConnection();
	}
}
