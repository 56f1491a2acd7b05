/*
 * Builds this screen's controller from the launch intent's extras: two serialized
 * UserActivityResult values, an int type and a SongInfo are read and passed to a
 * RingChooserViewEntity.
 */
package com.iflytek.ui.setring;

import android.content.Intent;

import com.iflytek.ui.BasePH20Activity;

import unnamed.BaseViewEntity;
import unnamed.RingChooserViewEntity;
import unnamed.SongInfo;
import unnamed.UserActivityResult;

public class SelectRingActivity extends BasePH20Activity {

    @Override
    protected BaseViewEntity createController() {
        final Intent intent = getIntent();
        final UserActivityResult make = (UserActivityResult)intent.getSerializableExtra("make");
        final UserActivityResult like = (UserActivityResult)intent.getSerializableExtra("like");
        final int type = intent.getIntExtra("type", -1);
        final SongInfo info = (SongInfo)intent.getSerializableExtra("contact");
        // Only types 0 to 3 get a controller; a missing type defaults to -1, so it and any other
        // value yield null.
        if (type == 0 || type == 1 || type == 2 || type == 3) {
            return new RingChooserViewEntity(this, getApplication(), this, type, make, like, info);
        }
        return null;
    }

}
