package unnamed;

import java.util.Map;

/**
 * Builds the index from null, which empties the contact list, then shows that empty list.
 */
class ContactRingContactsCancelTask implements Runnable{
	final ContactRingContactsCancelListener listener;
	
	ContactRingContactsCancelTask(ContactRingContactsCancelListener listener){
		this.listener = listener;
	}

	@Override
	public void run() {
		Map exception = listener.view.buildContactIndex(null);
		listener.view.showContactList(exception);
	}
}
