package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;

import java.io.File;

/**
 * Reads the phone's current ringtones and sets a contact's own ringtone. Subclasses for phones
 * with per-SIM settings override setRingtone and checkRingtone; a type is the list of settings
 * names that hold one kind of tone.
 */
public class BaseRingtoneManager {

	protected String[] getRingtoneTypes() {
		return new String[] { Settings.System.RINGTONE };
	}

	protected String[] getNotificationTypes() {
		return new String[] { Settings.System.NOTIFICATION_SOUND };
	}

	/**
	 * The media store entry of the file at path, or null when it has none.
	 */
	protected static Uri getMediaUri(Context context, String path) {
		Uri base = MediaStore.Audio.Media.getContentUriForPath(path);
		Cursor c = context.getContentResolver().query(base,
				new String[] { MediaStore.Audio.Media._ID },
				MediaStore.Audio.Media.DATA + "=?", new String[] { path }, null);
		if (c == null)
			return null;
		try {
			return c.moveToFirst() ? Uri.withAppendedPath(base, c.getString(0)) : null;
		} finally {
			c.close();
		}
	}

	/**
	 * The file's media store entry, or its file URI when the media store has none.
	 */
	private static Uri toRingtoneUri(Context context, String path) {
		Uri uri = getMediaUri(context, path);
		return uri != null ? uri : Uri.fromFile(new File(path));
	}

	/**
	 * Sets the file as the ringtone of the contacts whose sort key is contactKey.
	 */
	public static boolean setSpecialRingtone(Context context, String path, String name, String contactKey) {
		if (path == null || contactKey == null)
			return false;
		ContentValues values = new ContentValues();
		values.put(ContactsContract.Contacts.CUSTOM_RINGTONE, toRingtoneUri(context, path).toString());
		int rows = context.getContentResolver().update(ContactsContract.Contacts.CONTENT_URI, values,
				ContactsContract.Contacts.SORT_KEY_PRIMARY + "=?", new String[] { contactKey });
		return rows > 0;
	}

	protected void setRingtone(Context context, String[] card, Uri ringtone) {
		for (int i = 0; i < card.length; i++) {
			Settings.System.putString(context.getContentResolver(), card[i], ringtone.toString());
		}
	}

	protected boolean checkRingtone(Context context, String type, String path, String name) {
		String current = Settings.System.getString(context.getContentResolver(), type);
		if (current == null || path == null)
			return false;
		return current.equals(toRingtoneUri(context, path).toString());
	}

	public SongItem getDefaultRing(Context context) {
		return getRing(context, RingtoneManager.TYPE_RINGTONE);
	}

	public SongItem getSmsRing(Context context) {
		return getRing(context, RingtoneManager.TYPE_NOTIFICATION);
	}

	public SongItem getAlarmRing(Context context) {
		return getRing(context, RingtoneManager.TYPE_ALARM);
	}

	/**
	 * Title and file of the tone set for the type; null when none is set or it can't be found.
	 */
	private SongItem getRing(Context context, int type) {
		Uri uri = RingtoneManager.getActualDefaultRingtoneUri(context, type);
		if (uri == null)
			return null;
		SongItem item = new SongItem();
		if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
			item.path = uri.getPath();
			item.title = new File(item.path).getName();
			return item;
		}
		Cursor c = context.getContentResolver().query(uri,
				new String[] { MediaStore.MediaColumns.TITLE, MediaStore.MediaColumns.DATA }, null, null, null);
		if (c == null)
			return null;
		try {
			if (!c.moveToFirst())
				return null;
			item.title = c.getString(0);
			item.path = c.getString(1);
			return item;
		} finally {
			c.close();
		}
	}
}
