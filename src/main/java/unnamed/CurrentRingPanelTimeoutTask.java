package unnamed;

import android.widget.Toast;

import com.iflytek.shring.R;

/**
 * Timeout handling: drops the pending request and tells the user the network timed out.
 */
class CurrentRingPanelTimeoutTask implements Runnable {
	final CurrentRingPanel panel;

	CurrentRingPanelTimeoutTask(CurrentRingPanel panel) {
		this.panel = panel;
	}

	@Override
	public void run() {
		this.panel.cancelRequest();
		Toast.makeText(this.panel.context, R.string.network_timeout,
						Toast.LENGTH_LONG).show();
	}
}
