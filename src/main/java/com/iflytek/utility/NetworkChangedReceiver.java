/*
 * Handles connectivity-change broadcasts by asking NetworkMonitor for the current connected type
 * and passing the result to ConnectionController: type 0 calls its no-network handler, type 1 its
 * Wi-Fi handler, and other types make no controller call.
 */
package com.iflytek.utility;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import unnamed.ApnType;
import unnamed.NetworkMonitor;
import unnamed.ConnectionController;
import unnamed.Logger;

/**
 * 监听网络状态变化
 */
public class NetworkChangedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        // Broadcasts with any other action are ignored.
        if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            int type = NetworkMonitor.getInstance(context).getConnectedType();

            Logger.debug("liangma", ConnectivityManager.CONNECTIVITY_ACTION + ": " + type);

            // A missing EXTRA_NO_CONNECTIVITY defaults to false, so it counts as connected; this
            // flag is only logged, while the switch decides by type.
            final boolean isConnected = !intent.getBooleanExtra(
                    ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);

            Logger.debug("fgtian", "网络状态：" + isConnected);

            ApnType apnType = ApnType.WIFI;

            switch (type) {
                case 0:
                    ConnectionController.getInstance(context).onNoNetwork();
                    break;
                case 1:
                    ConnectionController.getInstance(context).onWifiConnected();
                    break;
                default:
                    break;
            }
        }
    }
}
