/*
 * Listens for broadcasts and, only when the action is "broadcast_login", tells its SettingsPage to
 * refresh its bindings. Every other action is ignored.
 */
package com.iflytek.ui.viewentity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.SettingsPage;

public class SettingsLoginReceiver extends BroadcastReceiver {
    final SettingsPage owner;

    public SettingsLoginReceiver(SettingsPage page) {
        super();
        this.owner = page;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String loginAction = "broadcast_login";
        if (!loginAction.equals(intent.getAction())) {
            return;
        }
        this.owner.refreshBindings();
    }
}
