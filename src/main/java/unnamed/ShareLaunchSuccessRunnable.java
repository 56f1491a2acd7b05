/*
 * Shows the fixed launch_success string through ShareListActivity's toast accessor. Unlike the
 * failed variant, it inserts no share title.
 */
package unnamed;

import com.iflytek.shring.R;
import com.iflytek.ui.ShareListActivity;

/**
 * 启动成功提示
 * 
 */
public class ShareLaunchSuccessRunnable implements Runnable {
	/**
	 * 反向持有Activity对象
	 */
	final ShareListActivity activity;

	public ShareLaunchSuccessRunnable(ShareListActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		String message = activity.getString(R.string.launch_success);
		ShareListActivity.accessShowToast(activity, message);
	}
}
