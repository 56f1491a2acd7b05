package testsupport;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

import org.robolectric.Robolectric;

/**
 * The phone's media library: MediaStore's audio table lists the audio files (MP3 and WAV) in the
 * phone's music folder (title, duration, artist, _id, _data), as the media scanner would.
 */
public class Songs extends ContentProvider {

    /** The phone's music folder, on its SD card. */
    public static File folder() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC);
    }

    /** The audio files (MP3 and WAV) in the music folder, by name. */
    public static File[] files() {
        File[] files = folder().listFiles((dir, name) -> name.matches("(?i).+\\.(mp3|wav)"));
        if (files == null) {
            return new File[0];
        }
        Arrays.sort(files);
        return files;
    }

    public static void install() {
        folder().mkdirs();
        Robolectric.setupContentProvider(Songs.class, MediaStore.AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        MatrixCursor cursor = new MatrixCursor(projection);
        File[] files = files();
        for (int id = 1; id <= files.length; id++) {
            File f = files[id - 1];
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                switch (projection[i]) {
                case MediaStore.Audio.Media.TITLE: row[i] = f.getName().replaceFirst("\\.[^.]*$", ""); break;
                case MediaStore.Audio.Media.DURATION: row[i] = duration(f); break;
                case MediaStore.Audio.Media.ARTIST: row[i] = MediaStore.UNKNOWN_STRING; break;
                case MediaStore.Audio.Media._ID: row[i] = id; break;
                case MediaStore.Audio.Media.DATA: row[i] = f.getPath(); break;
                default: break;
                }
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    private static int duration(File f) {
        try {
            return Media.duration(Files.readAllBytes(f.toPath()));
        } catch (IOException e) {
            return 0;
        }
    }

    @Override
    public String getType(Uri uri) {
        return MediaStore.Audio.Media.CONTENT_TYPE;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
