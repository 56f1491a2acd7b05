package unnamed;

import java.util.List;

/**
 * Passes loaded contacts to the UI thread together with the progress dialog that must be closed.
 */
class ContactRingContactsLoadCallback implements ContactLoadCallback {
	final TimeoutProgressDialog dialog;
	final ContactRingView view;

	ContactRingContactsLoadCallback(ContactRingView view, TimeoutProgressDialog pd) {
		this.view = view;
		this.dialog = pd;
	}

	@Override
	public void onContactsLoaded(List contacts) {
		view.activity.runOnUiThread(new ContactsLoadTask(this,contacts));
	}
}
