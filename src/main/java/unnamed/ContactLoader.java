package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Reads the phone's contacts on a background thread. Each phone number is one SongInfo: the
 * contact's name as title, the number (without spaces, dashes or a +86 prefix) as alias and the
 * contact's sort key, by which BaseRingtoneManager finds the contact again. The list is sorted by
 * the name's pinyin. After cancel the callback is not called.
 */
public class ContactLoader {

	private volatile boolean cancelled = false;

	public void load(Context context, ContactLoadCallback callback) {
		cancelled = false;
		new LoadThread(context.getApplicationContext(), callback).start();
	}

	public void loadContacts(Context context, ContactLoadCallback callback) {
		load(context, callback);
	}

	public void cancel() {
		cancelled = true;
	}

	List readContacts(Context context) {
		List contacts = new ArrayList();
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
					new String[] { ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
							ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.Contacts.SORT_KEY_PRIMARY },
					null, null, null);
			while (cursor != null && cursor.moveToNext() && !cancelled) {
				String number = normalize(cursor.getString(1));
				if (number == null || number.length() == 0) {
					continue;
				}
				String name = cursor.getString(0);
				SongInfo info = new SongInfo();
				info.setTitle(name == null || name.trim().length() == 0 ? number : name);
				info.setAlias(number);
				info.setSortKey(cursor.getString(2));
				contacts.add(info);
			}
		} catch (SecurityException e) {
			Logger.log("ContactLoader", "no permission to read contacts");
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		Collections.sort(contacts, new Comparator() {
			@Override
			public int compare(Object a, Object b) {
				return pinyinOf((SongInfo) a).compareTo(pinyinOf((SongInfo) b));
			}
		});
		return contacts;
	}

	private static String pinyinOf(SongInfo info) {
		return PinyinUtils.toUpperPinyin(info.title).toUpperCase();
	}

	private static String normalize(String number) {
		if (number == null) {
			return null;
		}
		String n = number.replaceAll("[\\s()\\-]", "");
		if (n.startsWith("+86")) {
			n = n.substring(3);
		}
		return n;
	}

	private class LoadThread extends Thread {
		final Context context;
		final ContactLoadCallback callback;

		LoadThread(Context context, ContactLoadCallback callback) {
			this.context = context;
			this.callback = callback;
		}

		@Override
		public void run() {
			List contacts = readContacts(context);
			if (!cancelled && callback != null) {
				callback.onContactsLoaded(contacts);
			}
		}
	}
}
