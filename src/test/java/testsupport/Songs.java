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

    /**
     * The songs that the uri (the table, or one song's row by its id) and a selection of the form
     * {@code column=?} name.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        String one = uri.getLastPathSegment();
        MatrixCursor cursor = new MatrixCursor(projection);
        File[] files = files();
        for (int id = 1; id <= files.length; id++) {
            File f = files[id - 1];
            if (one.matches("\\d+") && Integer.parseInt(one) != id) {
                continue;
            }
            if (selection != null && selection.matches("\\w+=\\?")
                    && !String.valueOf(value(selection.substring(0, selection.length() - 2), id, f)).equals(args[0])) {
                continue;
            }
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                row[i] = value(projection[i], id, f);
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    private static Object value(String column, int id, File f) {
        switch (column) {
        case MediaStore.Audio.Media.TITLE: return f.getName().replaceFirst("\\.[^.]*$", "");
        case MediaStore.Audio.Media.DURATION: return duration(f);
        case MediaStore.Audio.Media.ARTIST: return MediaStore.UNKNOWN_STRING;
        case MediaStore.Audio.Media._ID: return id;
        case MediaStore.Audio.Media.DATA: return f.getPath();
        default: return null;
        }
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
