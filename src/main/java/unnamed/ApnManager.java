package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Uri;

/**
 * The access point in use. On wifi it is "wifi"; on mobile data it is the preferred APN of the
 * phone's telephony settings (lower case, e.g. "cmwap"), with its proxy and port. A phone that
 * does not share its APN settings gives an ApnInfo without a name.
 */
public class ApnManager {

	private static final Uri PREFERRED_APN_URI = Uri.parse("content://telephony/carriers/preferapn");

	private static ApnManager instance;

	private Context context;

	private ApnManager(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized ApnManager getInstance(Context context) {
		if (instance == null) {
			instance = new ApnManager(context);
		}
		return instance;
	}

	public ApnInfo getCurrentApn() {
		ApnInfo info = new ApnInfo(this);
		if (NetworkMonitor.getInstance(context).getConnectedType() == ConnectivityManager.TYPE_WIFI) {
			info.setApnName("wifi");
			return info;
		}
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(PREFERRED_APN_URI,
					new String[] { "apn", "proxy", "port" }, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				String apn = cursor.getString(0);
				info.setApnName(apn == null ? null : apn.toLowerCase());
				info.setProxy(cursor.getString(1));
				String port = cursor.getString(2);
				if (port != null && port.trim().length() > 0) {
					try {
						info.setPort(Integer.parseInt(port.trim()));
					} catch (NumberFormatException e) {
					}
				}
			}
		} catch (SecurityException e) {
			// newer phones keep the APN table to the system
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return info;
	}

	public ApnType getType() {
		String name = getCurrentApn().getApnName();
		if ("wifi".equals(name)) {
			return ApnType.WIFI;
		}
		if (name != null && name.contains("3gwap")) {
			return ApnType._3GWAP;
		}
		if (name != null && name.contains("wap")) {
			return ApnType.WAP;
		}
		return ApnType.NET;
	}
}
