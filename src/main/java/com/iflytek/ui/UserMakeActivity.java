/*
 * Builds a MyWorksPage from the intent's "result" extra. The BindInfo it passes is the signed-in
 * account's getExtra() when "isme" is true, otherwise the intent's "user" extra.
 */
package com.iflytek.ui;

import android.content.Intent;

import unnamed.AccountSession;
import unnamed.AppConfig;
import unnamed.BaseViewEntity;
import unnamed.BindInfo;
import unnamed.MyWorksPage;
import unnamed.UserActivityResult;

public class UserMakeActivity extends BasePH20Activity {

    @Override
    protected BaseViewEntity createController() {
        Intent intent = getIntent();
        UserActivityResult listResult = (UserActivityResult) intent
                .getSerializableExtra("result");
        if (listResult != null) {
            boolean isMine = intent.getBooleanExtra("isme", false);
            BindInfo bind = null;
            if (isMine) {
                AppConfig config = AccountSession.getInstance().getAccount();
                // With no account, or with isRingDisabled() true, no controller is built; a
                // missing "result" extra also yields null.
                if (config == null || config.isRingDisabled()) {
                    return null;
                }
                bind = config.getExtra();
            } else {
                // Passed on as is, so it is null when the extra is absent.
                bind = (BindInfo) intent.getSerializableExtra("user");
            }
            return new MyWorksPage(this, getApplication(), this, listResult,
                    isMine, bind);
        }
        return null;
    }
}
