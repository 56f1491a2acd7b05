/*
 * Runs on the UI thread after a failed system message load. It ends the list's loading indicator
 * according to the status, then shows a retry-later network toast.
 */
package unnamed;

import android.widget.Toast;

import com.iflytek.shring.R;
import com.iflytek.ui.sh.more.SystemInfoActivity;

public class SystemInfoErrorTask implements Runnable {
	final SystemInfoActivity activity;
	
	final int resultCode;

	public SystemInfoErrorTask(SystemInfoActivity activity,
			int loadTriggerStatus) {
		this.activity = activity;
		resultCode = loadTriggerStatus;
	}

	public void run() {
		switch (resultCode) {
		// Status -1 hides the load-more footer and any other value completes the refresh; both
		// cases skip a null list view.
		case -1:
			if (SystemInfoActivity.getListView(activity) != null) {
				SystemInfoActivity.getListView(activity).hideLoadMore();
			}
			break;

		default:
			if (SystemInfoActivity.getListView(activity) != null) {
				SystemInfoActivity.getListView(activity).onRefreshComplete();
			}
		}

		Toast.makeText(activity, R.string.network_exception_retry_later,
				Toast.LENGTH_LONG).show();
	}
}
