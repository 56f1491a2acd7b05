/*
 * Timer task for the recent tab. Each time it fires on the timer thread, it posts a
 * RecentTabRefreshRunnable to the activity's UI thread.
 */
package unnamed;

import com.iflytek.ui.ScriptRecentTabActivity;

import java.util.TimerTask;

/**
 * “最近”tab页面的定时任务
 * 
 */
public class RecentTabRefreshTask extends TimerTask {
	final ScriptRecentTabActivity activity;

	public RecentTabRefreshTask(ScriptRecentTabActivity activity) {
		this.activity = activity;
	}

	/**
	 * 切换到UI线程执行
	 */
	@Override
	public void run() {
		activity.runOnUiThread(new RecentTabRefreshRunnable(this));
	}
}
