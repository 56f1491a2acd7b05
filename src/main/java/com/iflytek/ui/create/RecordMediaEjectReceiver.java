/*
 * Stops an active recording when storage media is ejected: it stops capture, shows the dialog's
 * stopped panel and disarms the next voice selection.
 */
package com.iflytek.ui.create;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.Logger;

/**
 * 监听录音时SD卡被突然拔出操作
 */
public class RecordMediaEjectReceiver extends BroadcastReceiver {

    /**
     * 所属的 CreateRecordDialog 对象
     */
    final CreateRecordDialog dialog;

    RecordMediaEjectReceiver(CreateRecordDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.log("jdoe", (new StringBuilder()).append("SD卡被拔出").append(intent.getAction()).toString());
        // The action is checked again before acting, so other broadcasts are ignored.
        if (intent.getAction().equals(android.content.Intent.ACTION_MEDIA_EJECT)) {
            dialog.createContentView();
            CreateRecordDialog.callShowStoppedState(dialog);
            CreateRecordDialog.setSelectionArmed(dialog, false);
        }
    }
}
