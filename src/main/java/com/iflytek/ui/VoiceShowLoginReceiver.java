/*
 * On a login-success broadcast, this takes the ring profile carried in the intent, stores it as
 * the user business on the current account's config, and saves that config. A null intent and any
 * other action are ignored, and a save failure is only printed.
 */
package com.iflytek.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.io.IOException;

import unnamed.AccountSession;
import unnamed.AppConfig;
import unnamed.UserRingProfile;

class VoiceShowLoginReceiver extends BroadcastReceiver {
    final VoiceShowFrameworkActivityGroup activity;

    VoiceShowLoginReceiver(VoiceShowFrameworkActivityGroup activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            if ("com.iflytek.ringdiyclient.login.success".equals(action)) {
                UserRingProfile ring = (UserRingProfile) intent
                        .getSerializableExtra("com.iflytek.ringdiyclient.login.return_info");
                AppConfig config = AccountSession.getInstance().getAccount();
                config.setUserBusiness(ring);
                try {
					// The owning activity serves as the context for saving; if an IOException is
					// thrown, the config object stays changed in memory but is not saved.
					AppConfig.saveConfig(activity, config);
				} catch (IOException e) {
					e.printStackTrace();
				}
            }
        }
    }

}
