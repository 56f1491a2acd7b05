/*
 * Runs on the UI thread after a cancelled contact load and passes the activity's current letter
 * index back to its setter.
 */
package unnamed;

import com.iflytek.ui.sh.staff.AddStaffFromContactsActivity;

class ContactsCancelTask implements Runnable {
	final ContactsCancelListener owner;

	ContactsCancelTask(ContactsCancelListener owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		AddStaffFromContactsActivity.setLetterIndex(owner.activity, AddStaffFromContactsActivity.getLetterIndex(owner.activity));
	}
}
