package unnamed;

import android.os.Build;

public class BuildUtil {

	/**
	 * True on an engineering or userdebug build of the system.
	 */
	public static boolean isDebugBuild() {
		return "eng".equals(Build.TYPE) || "userdebug".equals(Build.TYPE);
	}
}
