package unnamed;

import android.widget.Toast;

import com.iflytek.ui.create.CreateWorkActivity;

import java.util.List;

class CreateWorkContactListUpdater implements Runnable {

	final List records;
	final CreateWorkContactLoadCallback owner;
	
	CreateWorkContactListUpdater(CreateWorkContactLoadCallback oSubject, List oRecords) {
		super();
		
		records = oRecords;
		owner = oSubject;
	}
	
	@Override
	public void run() {
		// Marks contacts as loaded and closes the dialog even for a null or empty list. Only a
		// non-empty list is stored and opens contacts.
		CreateWorkActivity.setContactsLoaded(owner.activity, true);
		owner.dialog.dismiss();

		if (records != null && records.size() > 0) {
			ContactsState.getInstance().setContacts(records);
			CreateWorkActivity.openContacts(owner.activity, owner.name, owner.filePath);
		} else {
			Toast.makeText(owner.activity, "未获取到通讯录", Toast.LENGTH_SHORT).show();
		}
	}
}
