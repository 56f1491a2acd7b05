/*
 * Posts one auto-cancelling status-bar notification with the default sound for a batch of PushInfo
 * items. A single item is shown only if it has the special display type, with its own title and a
 * tap action from buildPendingIntent; two or more items become one summary that opens
 * PushInfoActivity. Every post uses notification id 0, so each call replaces the previous
 * notification.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.iflytek.shring.R;
import com.iflytek.ui.PushInfoActivity;
import com.iflytek.ui.SMSHelperService;

import java.util.List;

public class NotificationHelper {

	public static void showNotifications(Context ctx, List<PushInfo> pushItems) {
		// Null or empty input posts nothing.
		if (pushItems == null || pushItems.size() <= 0)
			return;

		NotificationManager manager = (NotificationManager) ctx
				.getSystemService(Context.NOTIFICATION_SERVICE);

		Notification notification;

		if (pushItems.size() == 1) {
			PushInfo one = pushItems.get(0);
			if (one != null && one.isSpecialDisplayType()) {
				String title = one.getTitle();
				// A blank or whitespace-only title falls back to the content text.
				if (title == null || "".equals(title.trim()))
					title = one.getContent();
				notification = buildNotification(ctx, ctx.getString(R.string.notification_ticker), ctx.getString(R.string.notification_ticker), title, buildPendingIntent(ctx, one));
			} else
				return;
		} else {
			Intent intent = new Intent();
			intent.setClass(ctx, PushInfoActivity.class);
			PendingIntent pd = PendingIntent.getActivity(ctx, 0, intent, 0);
			String tip = ctx.getString(R.string.notifcation_tip);
			// The item count is substituted into the resource format, e.g. 3 for a batch of three
			// items.
			tip = String.format(tip, pushItems.size());

			notification = buildNotification(ctx, ctx.getString(R.string.notification_ticker), ctx.getString(R.string.notification_ticker), tip, pd);
		}
		manager.notify(0, notification);
	}

	private static Notification buildNotification(Context ctx, String info, String title, String detail, PendingIntent pd) {
		Notification notification = new Notification(R.drawable.icon, info,
				System.currentTimeMillis());
		notification.setLatestEventInfo(ctx, title, detail, pd);

		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.defaults |= Notification.DEFAULT_SOUND;

		return notification;
	}

	private static PendingIntent buildPendingIntent(Context context,
			PushInfo pushItem) {
		PendingIntent pendingIntent = null;
		Intent intent = new Intent();
		String actionId = pushItem.getActionId() == null ? "" : pushItem
				.getActionId();
		// Action 3001 takes the browser path only when the download URL is non-blank; 3001 with a
		// blank URL, 3002 and any other action all open PushInfoActivity.
		if ("3001".equalsIgnoreCase(actionId.trim())
				&& (pushItem.getDownloadUrl() != null && !"".equals(pushItem
						.getDownloadUrl().trim()))) {
			// browser_open
			SMSHelperService.pendingPushInfo = pushItem;
			// The push item reaches the service through the static field set just above, not
			// through intent extras.
			intent.setClass(context, SMSHelperService.class);
			intent.putExtra("method", "open_browser");
			pendingIntent = PendingIntent.getService(context, 0, intent, 0);
		} else if ("3002".equalsIgnoreCase(actionId.trim())) {
			intent.setClass(context, PushInfoActivity.class);
			pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
		} else {
			intent.setClass(context, PushInfoActivity.class);
			pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
		}

		return pendingIntent;
	}
}
