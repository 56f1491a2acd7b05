package unnamed;

import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;

/**
 * Stops the contact loader when the progress dialog is cancelled, then clears the list on the UI
 * thread.
 */
class ContactRingContactsCancelListener implements OnCancelListener {
	final ContactLoader loader;
	final ContactRingView view;

	ContactRingContactsCancelListener(ContactRingView view, ContactLoader loader) {
		this.view = view;
		this.loader = loader;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		this.loader.cancel();
		this.view.activity.runOnUiThread(new ContactRingContactsCancelTask(this));
	}
}
