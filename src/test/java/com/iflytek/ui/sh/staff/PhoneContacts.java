package com.iflytek.ui.sh.staff;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import org.robolectric.Robolectric;

import unnamed.ContactsState;

/** The phone's contacts for the tests: a provider under ContactsContract's authority with the numbers in NAMES/NUMBERS. */
public class PhoneContacts extends ContentProvider {
    static final String[] NAMES = { "李四", "王五" };
    static final String[] NUMBERS = { "137-0000-0021", "6512 3456" };

    /** Puts the contacts on the phone; the app's cache of them starts empty, as in a new process. */
    static void install() {
        Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
        ContactsState.getInstance().setContacts(null);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        MatrixCursor cursor = new MatrixCursor(projection);
        for (int i = 0; i < NAMES.length; i++) {
            Object[] row = new Object[projection.length];
            for (int c = 0; c < projection.length; c++) {
                String column = projection[c];
                row[c] = column.equals(ContactsContract.CommonDataKinds.Phone.NUMBER) ? NUMBERS[i]
                        : column.equals(ContactsContract.Contacts.SORT_KEY_PRIMARY) ? "sk" + i : NAMES[i];
            }
            cursor.addRow(row);
        }
        return cursor;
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

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
