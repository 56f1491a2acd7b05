/*
 * Hides the text activity's progress dialog and shows the network-exception-retry-later string
 * resource as a short toast.
 */
package unnamed;

import android.widget.Toast;

import com.iflytek.shring.R;
import com.iflytek.ui.create.CreateNewTextActivity;

public class NetworkErrorRunnable implements Runnable {
	final CreateNewTextActivity activity;

	public NetworkErrorRunnable(CreateNewTextActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.dismissProgressDialog();
		Toast.makeText(activity,
				activity.getString(R.string.network_exception_retry_later),
				Toast.LENGTH_SHORT).show();
	}
}
