package unnamed;

import java.util.List;

/**
 * Passes loaded contacts to the UI thread together with the progress dialog that must be closed.
 */
class ContactsLoadCallback3 implements ContactLoadCallback {
	final ProgressDialog2 dialog;
	final ContactRingView view;

	ContactsLoadCallback3(ContactRingView view, ProgressDialog2 pd) {
		this.view = view;
		this.dialog = pd;
	}

	@Override
	public void onContactsLoaded(List contacts) {
		view.activity.runOnUiThread(new ContactsLoadTask(this,contacts));
	}
}
