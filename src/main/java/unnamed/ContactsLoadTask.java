/*
 * Runs on the UI thread after contacts load. It closes the progress dialog, then either shows the
 * contacts or reports with a toast that none were found.
 */
package unnamed;

import android.widget.Toast;

import java.util.List;
import java.util.Map;

class ContactsLoadTask implements Runnable {
	final ContactRingContactsLoadCallback listener;
	final List contacts;
	
	ContactsLoadTask(ContactRingContactsLoadCallback listener,List contacts){
		this.listener = listener;
		this.contacts = contacts;
	}

	@Override
	public void run() {
		// close progressdialog,and show contact list
		listener.dialog.dismiss();
		if ((contacts != null) && (contacts.size() > 0)) {
			// Caching the list in ContactsState lets the next onResume build the list directly
			// instead of loading again.
			ContactsState.getInstance().setContacts(contacts);
			Map index = listener.view.buildContactIndex(contacts);
			listener.view.showContactList(index);
		} else {
			Toast.makeText(listener.view.context, "未获取到联系人", Toast.LENGTH_SHORT)
					.show();
		}
	}
	
}
