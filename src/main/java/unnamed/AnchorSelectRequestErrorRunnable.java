/*
 * Runs its work against the AnchorSelectEntity it was built with; nothing else is held or passed
 * in.
 */
package unnamed;

import android.widget.Toast;

import com.iflytek.shring.R;

/**
 * Closes the progress dialog and shows a retry-later network toast.
 */
class AnchorSelectRequestErrorRunnable implements Runnable {
	final AnchorSelectEntity selectEntity;

	AnchorSelectRequestErrorRunnable(AnchorSelectEntity anchorselectentity) {
		selectEntity = anchorselectentity;
	}

	@Override
	public void run() {
		selectEntity.dismissDialog();
		// Toasts through the entity's activity, so that activity must still be set when this runs.
		Toast.makeText(selectEntity.activity,
				R.string.network_exception_retry_later, Toast.LENGTH_LONG)
				.show();
	}
}
