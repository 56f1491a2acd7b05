/*
 * Every public setter and checker is an alias that funnels into setTone or isSet for one of three
 * tone types. setTone needs an existing file, gets a URI from toMediaUri, which looks the file up
 * through findMediaUri, and writes that URI as the system default. isSet compares the current
 * default with the same two URI forms. applySkin and clear share one preferences file: applySkin
 * snapshots the defaults before its first run, and clear restores that snapshot and then erases
 * it.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * Makes a sound file the phone's ringtone, SMS (notification) tone or alarm through
 * RingtoneManager. The file goes into the media store first, flagged for that use; when the media
 * store takes no entry (it refuses file paths since Android 11) its file URI is used. A voice skin sets all three at once and remembers
 * what it replaced, so clear can put it back.
 */
public class RingtoneFileUtil {

	private static final String PREFS = "ringtone_file_util";

	/**
	 * The name is used only as the title when toMediaUri inserts a new media entry.
	 */
	public static boolean setRingtone(Context context, String path, String name) {
		return setTone(context, path, name, RingtoneManager.TYPE_RINGTONE);
	}

	public static boolean setAsRingtone(Context context, String path, String name) {
		return setRingtone(context, path, name);
	}

	public static boolean setRingtoneFile(Context context, String path, String name) {
		return setRingtone(context, path, name);
	}

	public static boolean setAlarm(Context context, String path, String name) {
		return setTone(context, path, name, RingtoneManager.TYPE_ALARM);
	}

	public static boolean setAsAlarm(Context context, String path, String name) {
		return setAlarm(context, path, name);
	}

	public static boolean setAlarmRing(Context context, String path, String name) {
		return setAlarm(context, path, name);
	}

	public static boolean setSms(Context context, String path, String name) {
		return setTone(context, path, name, RingtoneManager.TYPE_NOTIFICATION);
	}

	public static boolean setAsSms(Context context, String path, String name) {
		return setSms(context, path, name);
	}

	public static boolean setSmsRing(Context context, String path, String name) {
		return setSms(context, path, name);
	}

	public static boolean setAsSmsRingtone(Context context, String path, String name) {
		return setSms(context, path, name);
	}

	/**
	 * Every checker ignores the name argument.
	 */
	public static boolean checkRingtone(Context context, String path, String name) {
		return isSet(context, path, RingtoneManager.TYPE_RINGTONE);
	}

	public static boolean isRingtoneReady(Context context, String path, String name) {
		return checkRingtone(context, path, name);
	}

	public static boolean checkAlarm(Context context, String path, String name) {
		return isSet(context, path, RingtoneManager.TYPE_ALARM);
	}

	public static boolean isAlarmReady(Context context, String path, String name) {
		return checkAlarm(context, path, name);
	}

	public static boolean checkNotification(Context context, String path, String name) {
		return isSet(context, path, RingtoneManager.TYPE_NOTIFICATION);
	}

	public static boolean isNotificationReady(Context context, String path, String name) {
		return checkNotification(context, path, name);
	}

	/**
	 * Sets a voice skin: ringtone, alarm and SMS tone. The tones in use before the first skin are
	 * kept for clear.
	 */
	public static boolean applySkin(Context context, String ringPath, String ringName, String alarmPath,
			String alarmName, String notificationPath, String notificationName) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		// The ringtone key marks the whole snapshot: once it is saved, later applySkin calls keep
		// the first pre-skin tones instead of saving the previous skin.
		if (!prefs.contains(key(RingtoneManager.TYPE_RINGTONE))) {
			SharedPreferences.Editor editor = prefs.edit();
			int[] types = { RingtoneManager.TYPE_RINGTONE, RingtoneManager.TYPE_ALARM, RingtoneManager.TYPE_NOTIFICATION };
			for (int type : types) {
				Uri current = RingtoneManager.getActualDefaultRingtoneUri(context, type);
				// A missing default is stored as an empty string, so the key still exists and
				// clear can restore "no tone".
				editor.putString(key(type), current == null ? "" : current.toString());
			}
			// commit writes synchronously, so the snapshot is stored before any tone changes.
			editor.commit();
		}
		// The && chain stops at the first failure. If the alarm fails, the SMS tone is not set,
		// the ringtone already set stays, and false is returned.
		return setRingtone(context, ringPath, ringName) && setAlarm(context, alarmPath, alarmName)
				&& setSms(context, notificationPath, notificationName);
	}

	/**
	 * Takes the voice skin off: the tones kept by applySkin come back.
	 */
	public static void clear(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		int[] types = { RingtoneManager.TYPE_RINGTONE, RingtoneManager.TYPE_ALARM, RingtoneManager.TYPE_NOTIFICATION };
		for (int type : types) {
			String saved = prefs.getString(key(type), null);
			// Null means there is no snapshot for this type, as when clear runs without applySkin,
			// and that type is left alone.
			if (saved != null) {
				try {
					RingtoneManager.setActualDefaultRingtoneUri(context, type, saved.length() == 0 ? null : Uri.parse(saved));
				} catch (SecurityException e) {
					Logger.log("RingtoneFileUtil", "cannot restore tone " + type + ": " + e.getMessage());
				}
			}
		}
		// This runs even when a restore threw, so that tone's saved value is dropped; the next
		// applySkin then takes a fresh snapshot.
		prefs.edit().clear().commit();
	}

	private static String key(int type) {
		return "saved_" + type;
	}

	private static boolean setTone(Context context, String path, String name, int type) {
		// A null path or a missing file returns false before any media or settings write.
		if (path == null || !new File(path).exists()) {
			return false;
		}
		try {
			RingtoneManager.setActualDefaultRingtoneUri(context, type, toMediaUri(context, path, name, type));
			return true;
		} catch (SecurityException e) {
			Logger.log("RingtoneFileUtil", "cannot set tone " + type + ": " + e.getMessage());
			return false;
		}
	}

	private static boolean isSet(Context context, String path, int type) {
		if (path == null || !new File(path).exists()) {
			return false;
		}
		Uri current = RingtoneManager.getActualDefaultRingtoneUri(context, type);
		if (current == null) {
			return false;
		}
		Uri media = findMediaUri(context, path);
		// Either form that setTone may have stored counts: the media entry's content URI or, when
		// the lookup finds nothing, the plain file URI.
		return current.equals(media) || current.equals(Uri.fromFile(new File(path)));
	}

	private static Uri findMediaUri(Context context, String path) {
		Uri base = MediaStore.Audio.Media.getContentUriForPath(path);
		// Looks up the audio row whose DATA column equals the path exactly and builds its URI from
		// the first match's _ID.
		Cursor c = context.getContentResolver().query(base, new String[] { MediaStore.Audio.Media._ID },
				MediaStore.Audio.Media.DATA + "=?", new String[] { path }, null);
		if (c == null) {
			return null;
		}
		try {
			return c.moveToFirst() ? Uri.withAppendedPath(base, c.getString(0)) : null;
		} finally {
			c.close();
		}
	}

	private static Uri toMediaUri(Context context, String path, String name, int type) {
		// Any type other than alarm or notification gets the ringtone flag.
		String flag = type == RingtoneManager.TYPE_ALARM ? MediaStore.Audio.Media.IS_ALARM
				: type == RingtoneManager.TYPE_NOTIFICATION ? MediaStore.Audio.Media.IS_NOTIFICATION
						: MediaStore.Audio.Media.IS_RINGTONE;
		ContentValues values = new ContentValues();
		values.put(flag, true);
		Uri uri = findMediaUri(context, path);
		// An existing entry only gets the flag set; its title and other columns keep their values.
		if (uri != null) {
			context.getContentResolver().update(uri, values, null, null);
			return uri;
		}
		values.put(MediaStore.MediaColumns.DATA, path);
		values.put(MediaStore.MediaColumns.TITLE, name);
		// The MIME type is audio/mpeg whatever the file's format, and the next line marks the
		// entry as not music.
		values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mpeg");
		values.put(MediaStore.Audio.Media.IS_MUSIC, false);
		try {
			uri = context.getContentResolver().insert(MediaStore.Audio.Media.getContentUriForPath(path), values);
		} catch (IllegalArgumentException e) {
			// media stores since Android 11 take no file paths
			uri = null;
		}
		// Falls back to the file URI when the insert returned null or threw.
		return uri != null ? uri : Uri.fromFile(new File(path));
	}
}
