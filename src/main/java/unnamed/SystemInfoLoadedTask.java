/*
 * Applies a system message response on the UI thread. A failed response shows its return code as a
 * toast, and a successful one is passed to the activity as a SysMsgResult. Either way, the list's
 * loading indicator is then ended.
 */
package unnamed;

import android.widget.Toast;

import com.iflytek.ui.sh.more.SystemInfoActivity;

public class SystemInfoLoadedTask implements Runnable {
	final SystemInfoActivity activity;
	
	final ApiResult response;
	
	final int resultCode;

	public SystemInfoLoadedTask(SystemInfoActivity activity, ApiResult response, int loadTriggerStatus) {
		this.activity = activity;
		this.response = response;
		this.resultCode = loadTriggerStatus;
	}

	public void run() {
		if (!response.isSuccess()) {
			Toast.makeText(activity, response.getReturnCode(),
					Toast.LENGTH_LONG).show();
		} else {
			// The flag is false only for status -1, the same status that later hides the load-more
			// footer.
			SystemInfoActivity.updateMessages(activity, ((SysMsgResult) response),
					resultCode != -1);
		}
		
		// Status -1 hides load-more; any other value completes the refresh.
		switch(resultCode) {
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
	}
}
