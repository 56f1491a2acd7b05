package com.iflytek.ui.sh.staff;

import testsupport.Contacts;

/** The two contacts the staff tests put on the phone, their numbers written as people write them. */
final class PhoneContacts {
    private PhoneContacts() {
    }

    static void install() {
        Contacts.install(new String[] { "李四", "137-0000-0021", "sk0" }, new String[] { "王五", "6512 3456", "sk1" });
    }
}
