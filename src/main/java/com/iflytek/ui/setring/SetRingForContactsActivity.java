/*
 * Builds a ContactRingView controller from the SongItem in the key_default_ring extra, finishing
 * the activity and returning null when there is no launch intent.
 */
package com.iflytek.ui.setring;

import android.content.Intent;

import com.iflytek.ui.BasePH20Activity;

import unnamed.BaseViewEntity;
import unnamed.ContactRingView;
import unnamed.SongItem;

public class SetRingForContactsActivity extends BasePH20Activity {

    @Override
    protected BaseViewEntity createController() {
        final Intent intent = getIntent();
        if (intent == null) {
            finish();
            return null;
        }
        final SongItem item = (SongItem)intent.getSerializableExtra("key_default_ring");
        return new ContactRingView(this, getApplication(), this, item);
    }

}
