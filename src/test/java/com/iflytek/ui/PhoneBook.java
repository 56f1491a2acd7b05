package com.iflytek.ui;

import java.util.Map;

import testsupport.Contacts;

/** The one contact the MenuActivity tests put on the phone, and the ring set for it. */
final class PhoneBook {
    static final String NAME = "张三";
    static final String NUMBER = "13900000002";
    static final String KEY = "zhangsan";
    static final Map<String, String> RINGS = Contacts.RINGS;

    private PhoneBook() {
    }

    static void install() {
        Contacts.install(new String[] { NAME, NUMBER, KEY });
    }
}
