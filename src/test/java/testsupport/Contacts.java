/*
 * A test contacts provider: install stores rows of name, number and sort key and registers it,
 * query serves those rows, and update records custom ringtones by sort key in RINGS. Tests call
 * install before the app reads contacts.
 */
package testsupport;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.robolectric.Robolectric;

import unnamed.ContactsState;

/**
 * The phone's contacts for the tests: a provider under ContactsContract's authority holding the
 * contacts install gives (name, number, sort key), keeping the ring set for a contact by its key.
 */
public class Contacts extends ContentProvider {
    public static final Map<String, String> RINGS = new ConcurrentHashMap<>();
    /**
     * Each row is {name, number, sort key}; empty until install, so query returns no rows before
     * then.
     */
    private static String[][] contacts = new String[0][];

    /** Puts the contacts on the phone; the app's cache of them starts empty, as in a new process. */
    public static void install(String[]... nameNumberKey) {
        contacts = nameNumberKey;
        RINGS.clear();
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        ContactsState.getInstance().setContacts(null);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        MatrixCursor cursor = new MatrixCursor(projection);
        for (String[] contact : contacts) {
            Object[] row = new Object[projection.length];
            for (int c = 0; c < projection.length; c++) {
                String column = projection[c];
                // NUMBER takes index 1, SORT_KEY_PRIMARY index 2, and any other column gets the
                // name; uri, selection and order are ignored, so every contact returns in install
                // order.
                row[c] = column.equals(ContactsContract.CommonDataKinds.Phone.NUMBER) ? contact[1]
                        : column.equals(ContactsContract.Contacts.SORT_KEY_PRIMARY) ? contact[2] : contact[0];
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        // Only one selection argument counts, matched against sort keys: the first match stores
        // the ringtone and returns 1, otherwise 0, e.g. args {"B"} with no key B leaves RINGS
        // unchanged.
        if (args != null && args.length == 1 && values.containsKey(ContactsContract.Contacts.CUSTOM_RINGTONE)) {
            for (String[] contact : contacts) {
                if (contact[2].equals(args[0])) {
                    RINGS.put(contact[2], values.getAsString(ContactsContract.Contacts.CUSTOM_RINGTONE));
                    return 1;
                }
            }
        }
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }
}
