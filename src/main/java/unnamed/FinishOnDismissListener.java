/*
 * Finishes the picker's activity when its confirmation dialog is dismissed, however that happens,
 * and removes the pending message 0 so the delayed dismiss cannot fire afterward.
 */
package unnamed;

import android.content.DialogInterface;
import android.os.Handler;

class FinishOnDismissListener implements DialogInterface.OnDismissListener {
	private final ContactResultPoster owner;
	private final Handler timeoutHandler;
	FinishOnDismissListener(ContactResultPoster owner,
			Handler h) {
		this.owner=owner;
		this.timeoutHandler=h;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		owner.page.activity.finish();
		timeoutHandler.removeMessages(0);
	}
}
