package unnamed;

import java.util.Map;

/**
 * Builds the index from null, which empties the contact list, then shows that empty list.
 */
class ContactsCancelTask2 implements Runnable{
	final ContactsCancelListener2 listener;
	
	ContactsCancelTask2(ContactsCancelListener2 listener){
		this.listener = listener;
	}

	@Override
	public void run() {
		Map exception = listener.view.buildContactIndex(null);
		listener.view.showContactList(exception);
	}
}
