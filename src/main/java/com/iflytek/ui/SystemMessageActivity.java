/*
 * Builds this screen's controller from the launching intent. createController casts the
 * "msg_result" extra to SysMsgResult, keeps it in messageResult and wraps it in a SysMsgFragment.
 */
package com.iflytek.ui;

import android.os.Bundle;
import android.view.View;

import unnamed.BaseViewEntity;
import unnamed.SysMsgFragment;
import unnamed.SysMsgResult;

public class SystemMessageActivity extends BasePH20Activity implements View.OnClickListener {

    private SysMsgResult messageResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected BaseViewEntity createController() {
        messageResult = (SysMsgResult) getIntent().getSerializableExtra("msg_result");
        if (messageResult != null) {
            return new SysMsgFragment(this, getApplication(), this, messageResult);
        }
        // Without a "msg_result" extra no fragment is built and the controller is null.
        return null;
    }

}
