/*
 * Runnable that resolves the string resource id through the activity's resources at run time and
 * shows it as a long toast.
 */
package unnamed;

import android.widget.Toast;

import com.iflytek.ui.ShareNewEditActivity;

/**
 * 按资源id显示Toast
 * 
 */
public class ShareToastResIdRunnable implements Runnable {
	/**
	 * 反向持有activity
	 */
	final ShareNewEditActivity activity;
	/**
	 * Toast文本资源id
	 */
	final int resId;

	public ShareToastResIdRunnable(ShareNewEditActivity activity, int resId) {
		super();
		this.activity = activity;
		this.resId = resId;
	}

	@Override
	public void run() {
		Toast.makeText(activity, activity.getResources().getString(resId), Toast.LENGTH_LONG).show();
	}
}
