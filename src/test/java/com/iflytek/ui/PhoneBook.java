package com.iflytek.ui;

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

/** The phone's contacts for the tests: one contact under ContactsContract's authority, keeping the ring set for it. */
public class PhoneBook extends ContentProvider {
    static final String NAME = "张三";
    static final String NUMBER = "13900000002";
    static final String KEY = "zhangsan";
    static final Map<String, String> RINGS = new ConcurrentHashMap<>();

    static void install() {
        RINGS.clear();
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
        ContactsState.getInstance().setContacts(null);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        MatrixCursor cursor = new MatrixCursor(projection);
        Object[] row = new Object[projection.length];
        for (int c = 0; c < projection.length; c++) {
            String column = projection[c];
            row[c] = column.equals(ContactsContract.CommonDataKinds.Phone.NUMBER) ? NUMBER
                    : column.equals(ContactsContract.Contacts.SORT_KEY_PRIMARY) ? KEY : NAME;
        }
        cursor.addRow(row);
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        if (args != null && args.length == 1 && KEY.equals(args[0]) && values.containsKey(ContactsContract.Contacts.CUSTOM_RINGTONE)) {
            RINGS.put(KEY, values.getAsString(ContactsContract.Contacts.CUSTOM_RINGTONE));
            return 1;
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
