/*
 * Runnable run after a failed collect-tab load. It ends any load in progress, re-runs the
 * activity's hook setup, shows a short retry message and then lets sync resume.
 */
package unnamed;

import android.widget.Toast;

import com.iflytek.shring.R;
import com.iflytek.ui.ScriptCollectTabActivity;

public class CollectTabNetworkErrorTask implements Runnable {

	final ScriptCollectTabActivity activity;

	public CollectTabNetworkErrorTask(ScriptCollectTabActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {

		// Only a load still marked as running is wound down, so a later error does not clear
		// callbacks or finish a refresh twice.
		if (activity.loading) {
			activity.loading = false;
			// A null token removes every pending callback and message on the handler, including
			// the 30-second timeout that CollectTabRefreshHandler schedules.
			activity.handler.removeCallbacksAndMessages(null);
			activity.onRefreshComplete();
		}
		ScriptCollectTabActivity.initHookFrom(activity);
		ToastHelper
				.makeToast(
						activity.getRootContext(),
						activity.getString(R.string.network_exception_retry_later),
						Toast.LENGTH_SHORT).show();
		SyncManager.getInstance(activity.getRootContext()).setPaused(false);
	}
}
