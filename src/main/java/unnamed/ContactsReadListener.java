/*
 * Receives the contacts loaded for a ringtone action and posts them, together with the chosen
 * download file, to the entity's handler as a ContactsResultTask, so the result is handled on that
 * handler's thread.
 */
package unnamed;

import java.util.List;

class ContactsReadListener implements ContactLoadCallback
{
	final RingtoneActionListener owner;
	final DownloadInfo file;

	ContactsReadListener(RingtoneActionListener owner, DownloadInfo file)
	{
		this.owner = owner;
		this.file = file;
	}

	@Override
	public void onContactsLoaded(List contacts)
	{
		owner.entity.handler.post(new ContactsResultTask(this, contacts));
	}
}
