/*
 * This receiver follows the PCM playback started by a CreateRecordDialog. It acts only when the
 * player's current item matches the dialog's pcmRequest. Completion and error both clear
 * pcmRequest and stop the dialog's timer through CreateRecordDialog.callStopTimer, and an error
 * also shows a toast. State-change broadcasts are accepted but do nothing.
 */
package com.iflytek.ui.create;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.iflytek.player.PlayerService;

import unnamed.MediaSource;

// 加入用于请求处理音频服务的消息监听
public class RecordDialogPlayerEventReceiver extends BroadcastReceiver {
    final CreateRecordDialog dialog;

    public RecordDialogPlayerEventReceiver(CreateRecordDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        PlayerService player = dialog.getPlayerService();
        // Events are ignored when there is no player, no action or no current item.
        if (player == null || action == null)
            return;
        MediaSource current = player.getCurrentItem();
        if (current == null) {
            return;
        }

        // Action names are compared ignoring case, unlike the receivers that use equals.
        if ("com.iflytek.ringdiy.playbackcomplete".equalsIgnoreCase(action)) {
            // 播放完成
            if (current.matches(dialog.pcmRequest)) {
                dialog.pcmRequest = null;
                CreateRecordDialog.callStopTimer(dialog);
            }
        } else if ("com.iflytek.ringdiy.playbackerror".equalsIgnoreCase(action)) {
            // 播放出错
            if (current.matches(dialog.pcmRequest)) {
                // An error does the same cleanup as completion and also shows a toast.
                dialog.pcmRequest = null;
                CreateRecordDialog.callStopTimer(dialog);
                // The toast uses the dialog's context field, not the context argument passed to
                // onReceive.
                Toast.makeText(dialog.context, "播放出错", Toast.LENGTH_SHORT).show();
            }
        } else if ("com.iflytek.ringdiy.playstatechanged".equalsIgnoreCase(action)) {
        }
    }
}
