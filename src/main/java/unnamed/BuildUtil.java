package unnamed;

import android.os.Build;

public class BuildUtil {

	/**
	 * True on an engineering or userdebug build of the system.
	 */
	public static boolean isDebugBuild() {
		return "eng".equals(Build.TYPE) || "userdebug".equals(Build.TYPE);
	}

	/**
	 * True from Android 4.4 on, where the gallery picker no longer crops into an output file, so
	 * the picked image is cropped in a separate step.
	 */
	public static boolean isCropUnsupported() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
	}
}
