/*
 * Builds the launch_failed message by formatting it with the activity's share title, then shows it
 * through ShareListActivity's toast accessor.
 */
package unnamed;

import com.iflytek.shring.R;
import com.iflytek.ui.ShareListActivity;

/**
 * 启动失败提示
 * 
 */
public class ShareLaunchFailedRunnable implements Runnable {
	/**
	 * 反向持有Activity对象
	 */
	final ShareListActivity activity;

	public ShareLaunchFailedRunnable(ShareListActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		String message = String.format(activity.getString(R.string.launch_failed), ShareListActivity.getShareTitle(activity));
		ShareListActivity.accessShowToast(activity, message);
	}
}
