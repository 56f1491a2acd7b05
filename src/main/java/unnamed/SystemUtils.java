package unnamed;

import android.os.Build;

/**
 * Checks on the Android version the app runs on.
 */
public class SystemUtils {

	/**
	 * True on Android 6.0 (API 23) and later.
	 */
	public static boolean isAndroid6() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
	}
}
