/*
 * Finishes a contact load on the UI thread: dismisses the progress dialog, then either stores the
 * list or shows a toast saying no contacts were found.
 */
package unnamed;

import android.widget.Toast;

import com.iflytek.ui.sh.staff.AddStaffFromContactsActivity;

import java.util.List;

class ContactsLoadedTask implements Runnable {
	final ContactsLoadCallback owner;
	
	final List contacts;

	ContactsLoadedTask(ContactsLoadCallback owner, List contacts) {
		this.owner = owner;
		this.contacts = contacts;
	}

	@Override
	public void run() {
		owner.dialog.dismiss();
		// A null list and an empty list both take the toast branch, so the shared contacts state
		// is left unchanged.
		if (contacts != null && contacts.size() > 0) {
			// The list is stored in the shared contacts state and in the activity, then the letter
			// index is reapplied.
			ContactsState.getInstance().setContacts(contacts);
			AddStaffFromContactsActivity.setAllStaffs(owner.activity, contacts);
			AddStaffFromContactsActivity.setLetterIndex(owner.activity, AddStaffFromContactsActivity.getLetterIndex(owner.activity));
		} else {
			Toast.makeText(owner.activity, "未获取到联系人", Toast.LENGTH_SHORT).show();
		}
	}
}
