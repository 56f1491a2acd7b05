/*
 * Reads the default display's pixel metrics through the activity's window manager and copies the
 * width and height into a new ScreenSize.
 */
package unnamed;

import android.app.Activity;
import android.util.DisplayMetrics;

public class DisplayUtils {
  public static final ScreenSize getScreenSize(Activity activity) {
    DisplayMetrics metrics = new DisplayMetrics();
    activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
    ScreenSize size = new ScreenSize();
    size.width = metrics.widthPixels;
    size.height = metrics.heightPixels;
    return size;
  }
}
