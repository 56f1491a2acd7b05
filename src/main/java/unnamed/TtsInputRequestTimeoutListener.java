package unnamed;

import android.widget.Toast;

import com.iflytek.shring.R;

/**
 * On dialog timeout, cancels the pending request and shows a network-timeout toast.
 */
class TtsInputRequestTimeoutListener implements DialogTimeoutListener {
	final TtsInputEntity owner;

	TtsInputRequestTimeoutListener(TtsInputEntity entity) {
		owner = entity;
	}

	@Override
	public void onTimeout(TimeoutProgressDialog dialog, int type) {
		owner.dismissProgressDialog();

		Toast.makeText(owner.activity, R.string.network_timeout,
				Toast.LENGTH_LONG).show();
	}
}
