/*
 * Handler that turns a pending refresh into a 30-second load timeout. Message 0 is the only kind
 * it posts or handles.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.iflytek.ui.ScriptCollectTabActivity;

public class CollectTabRefreshHandler extends Handler {

	final ScriptCollectTabActivity activity;

	public CollectTabRefreshHandler(ScriptCollectTabActivity activity) {
		super();
		this.activity = activity;
	}

	public void scheduleRefresh() {
		// Cancelling first keeps at most one timeout pending, so each call restarts the full 30
		// seconds.
		cancelRefresh();
		sendEmptyMessageDelayed(0, 30000L);
	}

	public void cancelRefresh() {
		removeMessages(0);
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		switch (msg.what) {
		case 0:
			ScriptCollectTabActivity.handleLoadTimeoutFrom(activity);
			break;
		}
	}
}
