/*
 * Passes the main activity's three broadcasts to it. A system message updates the pending message
 * and badges, login refreshes the avatar, and logout clears the badges, the cached list types, the
 * pending message and my page's request.
 */
package com.iflytek.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.MainPageViewEntity;
import unnamed.SysMsgResult;

class MenuBroadcastReceiver extends BroadcastReceiver {
    final MenuActivity activity;

    MenuBroadcastReceiver(MenuActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("user_msg".equals(action)) {
            this.activity.pendingMsgInfo = (SysMsgResult)intent.getSerializableExtra("msg_info");
            // The message is stored even when it is null or empty, but the badges change only for
            // a positive count.
            if (this.activity.pendingMsgInfo != null && this.activity.pendingMsgInfo.getMessageCount() > 0) {
                this.activity.updateNewCountBadge();
            }
        } else if ("broadcast_login".equals(action)) {
            this.activity.refreshUserInfo();
        } else if ("broadcast_logout".equals(action)) {
            this.activity.clearNewCounts();
            this.activity.resetDymTypes();
            this.activity.pendingMsgInfo = null;
            if (this.activity.pages[4] != null) {
                ((MainPageViewEntity)this.activity.pages[4]).releaseRequest();
            }
        }

    }
}
