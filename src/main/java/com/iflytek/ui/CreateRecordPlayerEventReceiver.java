/*
 * Follows player broadcasts for the record screen and keeps its state and progress timer in step
 * with playback of its own PCM item. Each broadcast is dropped unless the activity has a player,
 * an action and a current item. Each branch checks the current item against pcmConfig, so events
 * for other items are ignored. Completion and error end playback for the screen, while a state
 * change only starts or stops the timer.
 */
package com.iflytek.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.iflytek.player.PlayerService;

import unnamed.MediaSource;
import unnamed.PlayerState;

public class CreateRecordPlayerEventReceiver extends BroadcastReceiver 
{
    final CreateRecordActivity activity;

    public CreateRecordPlayerEventReceiver(final CreateRecordActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        final String action = intent.getAction();
        final PlayerService p = this.activity.getPlayer();
        if (p == null || action == null) {
            return;
        }
        final MediaSource ph = p.getCurrentItem();
        if (ph == null) {
            return;
        }
        // Completion or error for this activity's PCM moves to state 4 and clears pcmConfig, so
        // later broadcasts no longer match it. The timer is stopped as well.
        if ("com.iflytek.ringdiy.playbackcomplete".equalsIgnoreCase(action)) {
            // The action is compared ignoring case, so a differently cased action still matches.
            if (ph.matches(this.activity.pcmConfig)) {
                this.activity.setState(4);
                this.activity.pcmConfig = null;
                CreateRecordActivity.getProgressTimer(this.activity).stopTimer();
            }
        } else if ("com.iflytek.ringdiy.playbackerror".equalsIgnoreCase(action)) {
            if (ph.matches(this.activity.pcmConfig)) {
                this.activity.setState(4);
                this.activity.pcmConfig = null;
                CreateRecordActivity.getProgressTimer(this.activity).stopTimer();

                // Only the error branch shows a toast, and its text is fixed; no description is
                // read from the intent.
                Toast.makeText(this.activity, "播放出错", Toast.LENGTH_SHORT).show();
            }
        } else if ("com.iflytek.ringdiy.playstatechanged".equalsIgnoreCase(action) && ph.matches(this.activity.pcmConfig)) {
            // flag maps the player state: PLAYING gives 0, PAUSED gives 1, and any other state
            // gives -1. At -1 the timer is left as it is.
            int flag = -1;
            final PlayerState ps = p.getState();
            switch (ps) {
                case PLAYING: {
                    flag = 0;
                    break;
                }
                case PAUSED: {
                    flag = 1;
                    break;
                }
            }

            switch (flag) {
                case 0:
                    if (CreateRecordActivity.getProgressTimer(this.activity) != null) {
                        // Playback resuming restarts the timer, and a pause below stops it, so the
                        // progress moves only while playing.
                        CreateRecordActivity.getProgressTimer(this.activity).startTimer();
                        break;
                    }
                    break;
                case 1:
                    if (CreateRecordActivity.getProgressTimer(this.activity) != null) {
                        CreateRecordActivity.getProgressTimer(this.activity).stopTimer();
                        break;
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
