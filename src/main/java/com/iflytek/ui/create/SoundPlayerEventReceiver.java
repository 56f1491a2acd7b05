/*
 * Updates the owning dialog from player broadcasts. It acts only when the player service, the
 * action, the player's current item and the dialog's currentSource are all present. A PLAYING
 * state for the matching source closes the streaming progress. streamdata_end for the same source
 * object moves the temp download into the cache. A playback error closes the progress, shows a
 * toast and clears currentSource.
 */
package com.iflytek.ui.create;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.iflytek.player.PlayerService;

import java.io.File;

import unnamed.Logger;
import unnamed.MediaSource;
import unnamed.PlayerState;

public class SoundPlayerEventReceiver extends BroadcastReceiver {
    final CreateSoundDialog dialog;

    public SoundPlayerEventReceiver(CreateSoundDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Logger.log("sounddev", "播放通知");
        PlayerService playerService = this.dialog.getPlayerService();
        if (playerService != null && action != null) {
            MediaSource mediaSource = playerService.getCurrentItem();
            if (this.dialog.currentSource != null && mediaSource != null) {
                // The request-url start and end, playback complete, prepare and any other actions
                // fall through without effect.
                if (!"com.iflytek.ringdiy.requesturl.start".equals(action) && !"com.iflytek.ringdiy.requesturl.end".equals(action)) {
                    if ("com.iflytek.ringdiy.playstatechanged".equals(action)) {
                        PlayerState playerState = playerService.getState();
                        // The streaming progress closes only once the player is PLAYING the same
                        // source the dialog started.
                        if (playerState != null && mediaSource.matches(this.dialog.currentSource) && playerState == PlayerState.PLAYING) {
                            this.dialog.dismissPlaybackProgressDialog();
                        }
                    } else if (!"com.iflytek.ringdiy.playbackcomplete".equals(action)) {
                        if ("com.iflytek.ringdiy.streamdata_end".equals(action)) {
                            // Compared by identity, so only the exact source object built in
                            // playSound triggers the move.
                            if (mediaSource == this.dialog.currentSource) {
                                if (this.dialog.localPath != null && this.dialog.tempFilePath != null) {
                                    // Streaming finished: move the temporary download into the cache file
                                    File tempFile = new File(this.dialog.tempFilePath);
                                    File localFile = new File(this.dialog.localPath);
                                    // The old cache file is deleted first so the rename does not
                                    // meet an existing target.
                                    if (localFile.exists()) {
                                        localFile.delete();
                                    }

                                    // An absent or empty temp file is not moved, so playSound
                                    // streams that sound again next time.
                                    if (tempFile.exists() && tempFile.length() > 0L) {
                                        tempFile.renameTo(localFile);
                                    }

                                    // Cleared whether or not the rename happened, so a later
                                    // stream-end event cannot repeat it.
                                    this.dialog.localPath = null;
                                    this.dialog.tempFilePath = null;
                                }
                            }
                        } else if (!"com.iflytek.ringdiy.playbackprepare".equals(action)
                                && "com.iflytek.ringdiy.playbackerror".equals(action)) {
                            if (this.dialog.currentSource.matches(mediaSource)) {
                                this.dialog.dismissPlaybackProgressDialog();
                                String playerrordesc = intent.getStringExtra("playerrordesc");
                                // Falls back to a fixed message when the broadcast carries no
                                // error description.
                                if (playerrordesc == null) {
                                    playerrordesc = "播放出错";
                                }

                                Toast.makeText(this.dialog.context, playerrordesc, Toast.LENGTH_SHORT).show();
                                // With currentSource null, this receiver ignores later events
                                // until the next preview starts.
                                this.dialog.currentSource = null;
                            }
                        }

                    }
                }
            }

        }
    }
}
