/*
 * Builds a MainPageViewEntity from the intent's "bindinfo" UserProfile and "mainpage"
 * MainPageResponse extras.
 */
package com.iflytek.ui;

import android.content.Intent;
import android.view.View;

import unnamed.BaseViewEntity;
import unnamed.MainPageResponse;
import unnamed.MainPageViewEntity;
import unnamed.UserProfile;

public class UserMainPageActivity extends BasePH20Activity implements
        View.OnClickListener {

    @Override
    protected BaseViewEntity createController() {
        Intent intent = getIntent();
        UserProfile bind = (UserProfile) intent.getSerializableExtra("bindinfo");
        MainPageResponse page = (MainPageResponse) intent
                .getSerializableExtra("mainpage");

        // Never returns null: absent extras go through as null, and the second argument is null
        // rather than the Application.
        return new MainPageViewEntity(this, null, this, false, bind, page, null);
    }

}
