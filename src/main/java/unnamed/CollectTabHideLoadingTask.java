/*
 * Runnable that calls the activity's initHookFrom and then unpauses the SyncManager tied to the
 * activity's root context, in that order.
 */
package unnamed;

import com.iflytek.ui.ScriptCollectTabActivity;

public class CollectTabHideLoadingTask implements Runnable {
	final ScriptCollectTabActivity activity;

	public CollectTabHideLoadingTask(ScriptCollectTabActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {

		ScriptCollectTabActivity.initHookFrom(activity);
		SyncManager.getInstance(activity.getRootContext()).setPaused(false);
	}
}
