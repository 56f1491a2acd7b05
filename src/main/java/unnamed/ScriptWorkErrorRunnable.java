/*
 * UI-thread handler for a failed works request that hides progress, ends the list's
 * pull-to-refresh and shows a retry-later message. Code 114 also calls the activity's own refresh
 * completion. Codes 115 and -1 show the message with ToastHelper; other codes use a plain Toast
 * with the same text.
 */
package unnamed;

import android.widget.Toast;

import com.iflytek.shring.R;
import com.iflytek.ui.ScriptWorkActivity;

/**
 * 我的作品请求失败处理
 * 
 */
public class ScriptWorkErrorRunnable implements Runnable {
	final ScriptWorkActivity activity;
	final int code;

	public ScriptWorkErrorRunnable(ScriptWorkActivity activity, int code) {
		this.activity = activity;
		this.code = code;
	}

	@Override
	public void run() {
		activity.hideProgress();
		activity.listView.onRefreshComplete();
		if (114 == code) {
			activity.onRefreshComplete();
		}
		if (115 == code || -1 == code) {
			ToastHelper.makeToast(activity, activity.getString(R.string.network_exception_retry_later), Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(activity, activity.getString(R.string.network_exception_retry_later), Toast.LENGTH_SHORT).show();
		}
	}
}
