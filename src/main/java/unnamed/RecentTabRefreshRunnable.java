/*
 * Runs on the UI thread for a RecentTabRefreshTask and calls ScriptRecentTabActivity's player
 * receiver registration for that task's activity.
 */
package unnamed;

import com.iflytek.ui.ScriptRecentTabActivity;

class RecentTabRefreshRunnable implements Runnable {
	final RecentTabRefreshTask task;

	RecentTabRefreshRunnable(RecentTabRefreshTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		ScriptRecentTabActivity.accessRegisterPlayerReceiver(task.activity);
	}
}
