package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Version names of installed packages.
 */
public class PackageUtil {

	/**
	 * The version name of pkg, or null when it is not installed.
	 */
	public static String getVersionName(Context context, String pkg) {
		try {
			return context.getPackageManager().getPackageInfo(pkg, 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	public static String getAppVersion(Context context) {
		return getVersionName(context, context.getPackageName());
	}
}
