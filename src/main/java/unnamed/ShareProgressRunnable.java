/*
 * Shows the sharing progress dialog on the activity and attaches a ShareCancelListener, so
 * cancelling the dialog stops the task pool.
 */
package unnamed;

import com.iflytek.shring.R;
import com.iflytek.ui.ShareNewEditActivity;

/**
 * 分享进度条Runnable
 * 
 */
public class ShareProgressRunnable implements Runnable {
	/**
	 * 反向持有
	 */
	final ShareNewEditActivity activity;

	public ShareProgressRunnable(ShareNewEditActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.showProgress(R.string.sharing, new ShareCancelListener(this));
	}
}
