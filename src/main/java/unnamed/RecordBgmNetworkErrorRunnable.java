package unnamed;

import android.widget.Toast;

import com.iflytek.shring.R;

/**
 * Hides the progress dialog first, so the page is usable again, then shows a toast.
 */
class RecordBgmNetworkErrorRunnable implements Runnable {

	private final CreateRecordBgmEntity owner;
	
	RecordBgmNetworkErrorRunnable(CreateRecordBgmEntity owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.dismissDialog();
		Toast.makeText(owner.activity, R.string.network_exception_retry_later, Toast.LENGTH_LONG).show();
	}
	
}
