/*
 * Runs on the entity's handler after contacts load. It clears the entity's loading task and
 * dialog, then either warns that no contacts were found or caches the list and sets the ring file
 * for those contacts.
 */
package unnamed;

import android.widget.Toast;

import com.iflytek.ui.viewentity.BaseBLIViewEntity;

import java.util.List;

class ContactsResultTask implements Runnable
{
	final ContactsReadListener owner;
	final List contacts;

	ContactsResultTask(ContactsReadListener owner, List contacts)
	{
		this.owner = owner;
		this.contacts = contacts;
	}
	
	@Override
	public void run()
	{
		BaseBLIViewEntity.setLoadingTask(owner.owner.entity, null);
		owner.owner.entity.dismissLoading();
		if (contacts == null || contacts.isEmpty())
		{
			Toast.makeText(owner.owner.entity.context, "未获取到联系人", Toast.LENGTH_LONG).show();
		}
		else
		{
			String ringname = owner.file.getFileName();
			// The directory and file name are joined with no separator added here, so "a.mp3" is
			// appended directly to whatever getRingDir returns.
			String path = StoragePaths.getInstance().getRingDir() + ringname;
			// Caching the list lets later onContactRingSet calls skip the contact load.
			ContactsState.getInstance().setContacts(contacts);
			BaseBLIViewEntity.setRingtoneFor(owner.owner.entity, ringname, path, contacts);
		}
	}
}
