/*
 * Cancels the text-entry step's pending category or content request when its progress dialog is
 * cancelled.
 */
package unnamed;

import android.content.DialogInterface;

class CancelTaskListener implements DialogInterface.OnCancelListener {
	final TtsInputEntity owner;

	CancelTaskListener(TtsInputEntity entity) {
		owner = entity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		owner.dismissProgressDialog();
	}
}
