/*
 * Declares what a ringtone backend offers: adding an audio file to the media store, setting it as
 * a call, notification, alarm or contact tone, and deleting it, each reporting success as a
 * boolean.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;

public interface RingtoneOperations {
    boolean isSupported(Context context);

    boolean addToMediaStore(Context context, String path, String title);

    boolean addRingtone(Context context, String path, String title, String album,
            String artist, String extra, String date);

    boolean setAsRingtone(Context context, String path, String title);

    boolean setAsNotification(Context context, String path, String title);

    boolean setAsAlarm(Context context, String path, String title);

    boolean setAsContact(Context context, String number, String path);

    boolean deleteRingtone(Context context, String path, String title);

    /**
     * Fields in an interface are implicitly static and final, so every implementation shares this
     * external audio URI.
     */
    final Uri audioUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
}
