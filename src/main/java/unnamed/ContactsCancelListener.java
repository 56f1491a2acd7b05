/*
 * When the contact-loading progress dialog is cancelled, stops the loader and then, on the UI
 * thread, reapplies the activity's letter index through ContactsCancelTask.
 */
package unnamed;

import android.content.DialogInterface;

import com.iflytek.ui.sh.staff.AddStaffFromContactsActivity;

public class ContactsCancelListener implements DialogInterface.OnCancelListener {
	final AddStaffFromContactsActivity activity;
	
	final ContactLoader task;

	public ContactsCancelListener(AddStaffFromContactsActivity activity,
			ContactLoader cursor) {
		this.activity = activity;
		task = cursor;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		task.cancel();
		activity.runOnUiThread(new ContactsCancelTask(this));
	}
}
