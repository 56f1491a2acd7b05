/*
 * Submits the entered text through the ShareManager singleton's updateItem. It passes the
 * activity, null for the three remaining object arguments and false for the flag.
 */
package unnamed;

import com.iflytek.ui.ShareNewEditActivity;

/**
 * Share提交Runnable
 * 
 */
public class ShareSubmitRunnable implements Runnable {
	/**
	 * 反向持有
	 */
	final ShareNewEditActivity activity;
	/**
	 * 内容
	 */
	final String text;

	public ShareSubmitRunnable(ShareNewEditActivity activity, String text) {
		super();
		this.activity = activity;
		this.text = text;
	}

	@Override
	public void run() {
		ShareManager shareManager = ShareManager.getInstance();
		shareManager.updateItem(activity, text, null, null, null, false);
	}
}
