/*
 * Receives the loaded contact list and hands it, together with the progress dialog, to
 * ContactsLoadedTask on the UI thread.
 */
package unnamed;

import com.iflytek.ui.sh.staff.AddStaffFromContactsActivity;

import java.util.List;

public class ContactsLoadCallback implements ContactLoadCallback {
	final AddStaffFromContactsActivity activity;
	
	final TimeoutProgressDialog dialog;

	public ContactsLoadCallback(AddStaffFromContactsActivity activity,
			TimeoutProgressDialog progressDialog) {
		this.activity = activity;
		dialog = progressDialog;
	}

	@Override
	public void onContactsLoaded(List contacts) {
		activity.runOnUiThread(new ContactsLoadedTask(this, contacts));
	}
}
