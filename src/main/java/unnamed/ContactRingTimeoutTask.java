package unnamed;

import android.widget.Toast;

import com.iflytek.shring.R;

/**
 * Cancels the pending request after a dialog timeout and shows a long timeout toast.
 */
class ContactRingTimeoutTask implements Runnable {
	final ContactRingView view;

	ContactRingTimeoutTask(ContactRingView view) {
		this.view = view;
	}

	@Override
	public void run() {
		this.view.cancelRequest();
		Toast.makeText(this.view.context, R.string.network_timeout, Toast.LENGTH_LONG)
				.show();
	}
}
