/*
 * Turns the player's broadcast actions into display updates on ColorRingManagerActivity. Each
 * event reads the shared PlayerService and compares its current item with the activity's
 * currentSource; when either is missing, any event is treated as playback stopped. Start and
 * prepare events call onPlaybackStarted, while pause, ready, null-state and completion events call
 * onPlaybackStopped. An error is shown for the matching source, and currentSource is then cleared
 * so later events fall into the stopped branch.
 */
package com.iflytek.ui.sh.colorring;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.iflytek.player.PlayerService;
import com.iflytek.ui.MainActivity;

import unnamed.Logger;
import unnamed.PlayerState;
import unnamed.MediaSource;

public class ColorRingPlayerEventReceiver extends BroadcastReceiver {

    /**
     * Screen whose currentSource and playback callbacks this receiver drives; it is set once in
     * the constructor.
     */
    final ColorRingManagerActivity activity;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        PlayerService player = MainActivity.getPlayerService();
        // Without a player or an action, the event is ignored entirely.
        if ((player != null) && (action != null)) {
            MediaSource playerSource = player.getCurrentItem();
            if ((activity.currentSource != null) && (playerSource != null)) {
                if (("com.iflytek.ringdiy.requesturl.start".equals(action)) || ("com.iflytek.ringdiy.requesturl.end".equals(action))) {
                    // URL request events need no handling here
                } else if ("com.iflytek.ringdiy.playstatechanged".equals(action)) {
                    PlayerState state = player.getState();
                    if (state == null) {
                        activity.onPlaybackStopped();
                    } else {
                        // PLAYING, PAUSED and READY (stopped) are handled; other states leave the display as it is.
                        switch (state) {
                        case PLAYING:
                            if (activity.currentSource.matches(playerSource)) {
                                activity.onPlaybackStarted();
                            }
                            break;
                        case PAUSED:
                        case READY:
                            if (activity.currentSource.matches(playerSource)) {
                                activity.onPlaybackStopped();
                            }
                            break;
                        default:
                            break;
                        }
                    }
                } else if ("com.iflytek.ringdiy.playbackcomplete".equals(action)) {
                    // Completion resets the display without the source match check that the other
                    // events use.
                    activity.onPlaybackStopped();
                } else if ("com.iflytek.ringdiy.playbackprepare".equals(action)) {
                    if (activity.currentSource.matches(playerSource)) {
                        activity.onPlaybackStarted();
                    }
                } else if ("com.iflytek.ringdiy.playbackerror".equals(action)) {

                    Logger.log("jdoe","播放出错");
                    // Only an error for this screen's source is shown; clearing currentSource
                    // afterwards sends later events to the stopped branch below.
                    if (activity.currentSource.matches(playerSource)) {
                                        String errorDesc =  intent.getStringExtra("playerrordesc");
                                        ColorRingManagerActivity.showPlayError(activity, errorDesc);
                                        activity.currentSource = null;
                    }
                }
            } else {
                // With no current source, for example after an error, every event resets the
                // display to stopped.
                activity.onPlaybackStopped();
            }
        }
    }

    public ColorRingPlayerEventReceiver(ColorRingManagerActivity activity) {
        this.activity = activity;
    }
}
