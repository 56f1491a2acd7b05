/*
 * Timeout action for a network request: it cancels the activity's pending request, closes the
 * progress dialog and shows the network-timeout message.
 */
package unnamed;

import android.widget.Toast;

import com.iflytek.shring.R;
import com.iflytek.ui.create.CreateWorkActivity;

class TimeoutRunnable implements Runnable {

	final CreateWorkTimeoutHandler handler;
	final CreateWorkActivity activity;

	TimeoutRunnable(CreateWorkTimeoutHandler oHandler, CreateWorkActivity oActivity) {
		super();

		handler = oHandler;
		activity = oActivity;
	}

	@Override
	public void run() {
		// The request is cancelled first so no late response arrives after the dialog has closed.
		CreateWorkActivity.cancelRequest(activity);
		activity.dismissProgressDialog();
		Toast.makeText(activity, activity.getString(R.string.network_timeout), Toast.LENGTH_SHORT).show();
	}
}
