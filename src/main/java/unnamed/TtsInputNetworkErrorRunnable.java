package unnamed;

import android.widget.Toast;

import com.iflytek.shring.R;

/**
 * Posted to the UI thread: closes the dialog, then shows a retry-later network toast.
 */
class TtsInputNetworkErrorRunnable implements Runnable {
	final TtsInputEntity owner;

	TtsInputNetworkErrorRunnable(TtsInputEntity inputentity) {
		owner = inputentity;
	}

	@Override
	public void run() {
		owner.dismissDialog();
		Toast.makeText(
				owner.activity,
				R.string.network_exception_retry_later,
				Toast.LENGTH_SHORT).show();
	}
}
