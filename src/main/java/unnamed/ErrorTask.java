/*
 * Runs on the UI thread after a failed request and reacts to the request type stored in errorCode:
 * 141 continues the picker chain with no work list, 70 clears colorRing and shows the second color
 * ring row, and any other type shows a network error toast.
 */
package unnamed;

import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.iflytek.shring.R;

class ErrorTask implements Runnable {

	final CurrentRingPanel panel;
	final int errorCode;

	ErrorTask(CurrentRingPanel panel, int errorCode) {
		this.panel = panel;
		this.errorCode = errorCode;
	}

	@Override
	public void run() {
		if (this.errorCode == 141) {
			// 作品类型回调
			panel.onMakeListLoaded(null);
		} else if (this.errorCode == 70) {
			// Clearing pendingRefresh stops the next resume from retrying unless the caller
			// changes.
			panel.pendingRefresh = false;
			panel.dismissLoading();
			this.panel.colorRing = null;
			panel.colorringLayout.setVisibility(RelativeLayout.GONE);
			panel.bindCallerButton.setVisibility(Button.GONE);
			panel.colorringLayout2.setVisibility(RelativeLayout.VISIBLE);
		} else {
			panel.dismissLoading();
			Toast.makeText(panel.context,
					R.string.network_exception_retry_later,
					Toast.LENGTH_SHORT).show();
		}
	}
}
