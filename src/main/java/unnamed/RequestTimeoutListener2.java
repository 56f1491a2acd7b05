package unnamed;

import android.widget.Toast;

import com.iflytek.shring.R;

/**
 * On dialog timeout, cancels the pending request and shows a network-timeout toast.
 */
class RequestTimeoutListener2 implements TimeoutListener2 {
	final TtsInputEntity owner;

	RequestTimeoutListener2(TtsInputEntity entity) {
		owner = entity;
	}

	@Override
	public void onTimeout(ProgressDialog2 dialog, int type) {
		owner.dismissProgressDialog();

		Toast.makeText(owner.activity, R.string.network_timeout,
				Toast.LENGTH_LONG).show();
	}
}
