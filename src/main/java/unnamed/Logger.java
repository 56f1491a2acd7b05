package unnamed;

import android.util.Log;

/**
 * Logcat output for the whole app; silent until enable() is called (SplashActivity does so when
 * the client config turns logging on).
 */
public class Logger {
	private static boolean enabled = false;

	public static void enable() {
		enabled = true;
	}

	public static void disable() {
		enabled = false;
	}

	public static void log(String tag, String msg) {
		if (enabled)
			Log.i(tag, String.valueOf(msg));
	}

	public static void debug(String tag, String msg) {
		if (enabled)
			Log.d(tag, String.valueOf(msg));
	}

	public static void d(String tag, String msg) {
		debug(tag, msg);
	}

	public static void info(String tag, String msg) {
		if (enabled)
			Log.i(tag, String.valueOf(msg));
	}

	public static void warn(String tag, String msg) {
		if (enabled)
			Log.w(tag, String.valueOf(msg));
	}

	public static void error(String tag, String msg) {
		if (enabled)
			Log.e(tag, String.valueOf(msg));
	}

	public static void v(String tag, String msg) {
		if (enabled)
			Log.v(tag, String.valueOf(msg));
	}
}
