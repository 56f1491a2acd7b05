/*
 * Cancel listener attached to the sharing progress dialog. Cancelling the dialog stops the
 * activity's task pool through the owning ShareProgressRunnable.
 */
package unnamed;

import android.content.DialogInterface;

import com.iflytek.ui.ShareNewEditActivity;

class ShareCancelListener implements DialogInterface.OnCancelListener {

	final ShareProgressRunnable owner;

	ShareCancelListener(ShareProgressRunnable owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		owner.activity.stopTaskPool();
	}

}
