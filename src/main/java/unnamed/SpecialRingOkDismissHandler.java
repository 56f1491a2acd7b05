package unnamed;

import android.os.Handler;
import android.os.Message;

/**
 * Dismisses its dialog on any message. The dismiss listener then finishes the activity.
 */
class SpecialRingOkDismissHandler extends Handler {
	SpecialRingOkDismissHandler(ContactResultPoster owner,
			SpecialRingOkDialog dialog) {
		this.owner=owner;
		this.dialog=dialog;
	}

	private final ContactResultPoster owner;
	private final SpecialRingOkDialog dialog;

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		dialog.dismiss();
	}
}
