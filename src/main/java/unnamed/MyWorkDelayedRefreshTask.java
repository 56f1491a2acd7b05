/*
 * Runnable that acts only on code 101. It refreshes the activity's list first and then removes the
 * work at the activity's pending index; other codes do nothing.
 */
package unnamed;

import com.iflytek.ui.ScriptMyWorkActivity;

public class MyWorkDelayedRefreshTask implements Runnable {

	final ScriptMyWorkActivity activity;
	final int code;
	
	public MyWorkDelayedRefreshTask(ScriptMyWorkActivity activity,
			int code) {
		this.activity = activity;
		this.code = code;
	}

	@Override
	public void run() {
		if (code == 101) {
			activity.refreshList();
			ScriptMyWorkActivity.removeWorkFrom(activity, ScriptMyWorkActivity.getPendingIndex(activity));
		}
	}
}
