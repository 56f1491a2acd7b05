/*
 * Lazily created singleton that pairs an in-memory contacts list with a flag kept in the
 * SharedPreferences file "has_start_get_contacts.xml". The flag records whether turning contacts
 * into app data has started. It survives restarts, while the list does not. The flag is written
 * with commit(), so it is stored before the setter returns. Reading it gives false when it was
 * never saved.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.List;

public class ContactsState {
    public static final ContactsState getInstance() {
        if (instance == null) {
            instance = new ContactsState();
        }

        return instance;
    }

    /**
     * 保存是否开始转化联系人
     */
    public void setHasStartedGetContacts(Context context, boolean hasStarted) {
        SharedPreferences prefs = context.getSharedPreferences("has_start_get_contacts.xml", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("has_start_get_contacts", hasStarted);
        editor.commit();
    }

    public void setContacts(List contacts) {
        this.contacts = contacts;
    }

    /**
     * 是否开始转化联系人
     */
    public boolean hasStartedGetContacts(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("has_start_get_contacts.xml", Context.MODE_PRIVATE);
        boolean hasStart = prefs.getBoolean("has_start_get_contacts", false);

        return hasStart;
    }

    /**
     * 是否还没有取到联系人
     */
    public boolean isEmpty() {
        // True both for a list never set and for an empty list.
        return (contacts == null || contacts.isEmpty());
    }

    public List getContacts() {
        return this.contacts;
    }

    List contacts;
    private static ContactsState instance;
}
