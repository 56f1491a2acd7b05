package unnamed;

import android.app.Activity;
import android.content.Context;

/** Usage statistics: the analytics SDK they went to is not part of the app, so they are no-ops. */
public class StatisticsUtil {

	public static void onEvent(Context context, String eventId) {
	}

	public static void onPause(Activity activity) {
	}

	public static void onResume(Activity activity) {
	}
}
