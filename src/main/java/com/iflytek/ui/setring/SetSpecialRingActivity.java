/*
 * Builds a RingContactPickerPage from a ring name, a file path, a self-made flag and a serialized
 * contact list, all taken from the launch intent.
 */
package com.iflytek.ui.setring;

import android.content.Intent;

import com.iflytek.ui.BasePH20Activity;

import java.util.List;

import unnamed.BaseViewEntity;
import unnamed.RingContactPickerPage;
import unnamed.SerializableList;

public class SetSpecialRingActivity extends BasePH20Activity {

    @Override
    protected BaseViewEntity createController() {
        final Intent intent = getIntent();
        final String name = intent.getStringExtra("name");
        final String path = intent.getStringExtra("path");
        final boolean make = intent.getBooleanExtra("self_make", false);
        final SerializableList contacts = (SerializableList)intent.getSerializableExtra("contacts");
        if (contacts == null) {
            return null;
        }
        final List list = contacts.items;
        // A controller is made only when name, path and a non-empty contact list are all present;
        // a missing self_make extra counts as false.
        if (name == null || path == null || list == null || list.isEmpty()) {
            return null;
        }
        return new RingContactPickerPage(this, getApplication(), this, name, path, list, make);
    }

}
