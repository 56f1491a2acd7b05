/*
 * UI-thread handler posted by CreateTextHttpListener on any request error. It refreshes the
 * activity's page for the cancelled state and shows a network-exception toast asking the user to
 * retry.
 */
package unnamed;

import android.widget.Toast;

import com.iflytek.shring.R;
import com.iflytek.ui.sh.create.tts.CreateTextRingActivity;

class CreateTextErrorRunnable implements Runnable {

	final CreateTextHttpListener owner;
	
	CreateTextErrorRunnable(CreateTextHttpListener owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		CreateTextRingActivity.refreshPageOnCancel(owner.activity);
		Toast.makeText(owner.activity, R.string.network_exception_retry_later, Toast.LENGTH_LONG).show();
	}
	
}
