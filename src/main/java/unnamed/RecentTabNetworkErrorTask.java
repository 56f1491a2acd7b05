/*
 * Shows the network_exception_retry_later string as a short Toast on the activity's root context.
 * It calls the platform Toast directly rather than going through ToastHelper.
 */
package unnamed;

import android.widget.Toast;

import com.iflytek.shring.R;
import com.iflytek.ui.ScriptRecentTabActivity;

public class RecentTabNetworkErrorTask implements Runnable {

	final ScriptRecentTabActivity activity;

	public RecentTabNetworkErrorTask(ScriptRecentTabActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {

		Toast.makeText(
				activity.getRootContext(),
				activity.getString(R.string.network_exception_retry_later),
				Toast.LENGTH_SHORT).show();
	}
}
