/*
 * Runnable that reports a sync result. It shows the server's message when there is a result,
 * reloads data for codes -2 and 122, then re-runs hook setup and unpauses sync.
 */
package unnamed;

import android.widget.Toast;

import com.iflytek.ui.ScriptCollectTabActivity;

public class CollectTabSyncResultTask implements Runnable {

	final ScriptCollectTabActivity activity;
	final ScriptListResult result;
	final int code;

	public CollectTabSyncResultTask(ScriptCollectTabActivity activity,
			ScriptListResult result, int code) {
		this.activity = activity;
		this.result = result;
		this.code = code;
	}

	@Override
	public void run() {

		if (null != result) {
			ToastHelper.makeToast(activity, result.getMessage(),
					Toast.LENGTH_SHORT).show();
		}
		// This reload set (-2, 122) differs from the one in CollectTabRefreshDoneTask (122, -1).
		if (code == -2
				|| code == 122) {
			activity.initData();
		}
		ScriptCollectTabActivity.initHookFrom(activity);
		SyncManager.getInstance(activity.getRootContext()).setPaused(false);
	}
}
