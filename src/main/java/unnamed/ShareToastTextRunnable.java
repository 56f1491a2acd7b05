/*
 * Runnable that shows the given text as a long toast on the activity. The text is fixed when the
 * runnable is created.
 */
package unnamed;

import android.widget.Toast;

import com.iflytek.ui.ShareNewEditActivity;

/**
 * 显示文本Toast
 * 
 */
public class ShareToastTextRunnable implements Runnable {
	/**
	 * 反向持有
	 */
	final ShareNewEditActivity activity;
	/**
	 * toast信息
	 */
	final String text;

	public ShareToastTextRunnable(ShareNewEditActivity activity, String text) {
		super();
		this.activity = activity;
		this.text = text;
	}

	@Override
	public void run() {
		Toast.makeText(activity, text, Toast.LENGTH_LONG).show();
	}
}
