package unnamed;

import android.widget.Toast;

import com.iflytek.shring.R;

/**
 * Runs on the UI thread after a failed list request. It closes the progress dialog and shows a
 * retry message.
 */
class VoiceSelectNetworkErrorTask implements Runnable {
	final VoiceSelectEntity owner;
	
	VoiceSelectNetworkErrorTask(VoiceSelectEntity owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.dismissDialog();
		Toast.makeText(owner.activity, R.string.network_exception_retry_later, Toast.LENGTH_LONG).show();
	}
}
