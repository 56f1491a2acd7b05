package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Gives the chosen contacts a ring of their own on a background thread: each contact (a SongInfo
 * from ContactLoader, found again by its sort key) gets the file at path as its ringtone. The
 * callback gets the contacts that were set; after cancel it is not called.
 */
public class ContactRingtoneSetter {

	private volatile int cancelGeneration = 0;

	public void start(Context context, List contacts, String path, String name, SendCallback callback) {
		new SendThread(context.getApplicationContext(), new ArrayList(contacts), path, name, callback).start();
	}

	public void cancel() {
		cancelGeneration++;
	}

	private class SendThread extends Thread {
		final Context context;
		final List contacts;
		final String path;
		final String name;
		final SendCallback callback;
		final int generation = cancelGeneration;

		SendThread(Context context, List contacts, String path, String name, SendCallback callback) {
			this.context = context;
			this.contacts = contacts;
			this.path = path;
			this.name = name;
			this.callback = callback;
		}

		@Override
		public void run() {
			List done = new ArrayList();
			for (int i = 0; i < contacts.size() && generation == cancelGeneration; i++) {
				SongInfo contact = (SongInfo) contacts.get(i);
				try {
					if (BaseRingtoneManager.setSpecialRingtone(context, path, name, contact.getSortKey())) {
						done.add(contact);
					}
				} catch (SecurityException | IllegalArgumentException e) {
					Logger.log("ContactRingtoneSetter", "cannot set the ring of " + contact.title + ": " + e.getMessage());
				}
			}
			if (generation == cancelGeneration && callback != null) {
				callback.onSendCompleted(done);
			}
		}
	}
}
