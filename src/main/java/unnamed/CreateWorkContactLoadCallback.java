package unnamed;

import com.iflytek.ui.create.CreateWorkActivity;

import java.util.List;

/**
 * Carries the name and file path that opening contacts needs, until the contact records arrive.
 */
public class CreateWorkContactLoadCallback implements ContactLoadCallback {

	final CreateWorkActivity activity;
	final TimeoutProgressDialog dialog;
	final String name;
	final String filePath;

	public CreateWorkContactLoadCallback(CreateWorkActivity oSubject, TimeoutProgressDialog oDialog, String oName, String oFilePath) {
		super();

		activity = oSubject;
		dialog = oDialog;
		name = oName;
		filePath = oFilePath;
	}
	
	@Override
	public void onContactsLoaded(List records) {
		// onResult may be called off the UI thread, so the list is handled through runOnUiThread.
		activity.runOnUiThread(new CreateWorkContactListUpdater(this, records));
	}
}
