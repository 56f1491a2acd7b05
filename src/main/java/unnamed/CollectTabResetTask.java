/*
 * Runnable that asks the activity to update its empty view with the value -1.
 */
package unnamed;

import com.iflytek.ui.ScriptCollectTabActivity;

public class CollectTabResetTask implements Runnable {
	final ScriptCollectTabActivity activity;

	public CollectTabResetTask(ScriptCollectTabActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {

		ScriptCollectTabActivity.updateEmptyViewFrom(activity, -1);
	}
}
