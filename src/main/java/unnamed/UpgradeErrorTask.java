/*
 * UI-thread step after a failed upgrade request. It always closes the progress dialog, and shows a
 * retry-later network message only for request id 30, the one checkUpdate sends.
 */
package unnamed;

import android.widget.Toast;

import com.iflytek.shring.R;

class UpgradeErrorTask implements Runnable {
	final UpgradeManager manager;
	final int code;
	
	UpgradeErrorTask(UpgradeManager manager, int code){
		this.manager = manager;
		this.code = code;
	}
	
	@Override
	public void run() {
		manager.dismissProgress();
		if (code == 30) {
			Toast.makeText(manager.context, manager.context.getString(R.string.network_exception_retry_later),
					Toast.LENGTH_SHORT).show();
		}
	}
}
