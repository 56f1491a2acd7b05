/*
 * Turns player broadcasts into calls on the one BaseCreateRecordEntity that registered it. Each
 * event first needs a player service and an action. If the page has no currentSource or the player
 * has no current item, the page is told playback stopped. Otherwise a prepare event or a PLAYING
 * state reports started, completion reports stopped, and an error is shown through showError.
 * Start and error reports happen only when the player's current item matches the page's
 * currentSource, so events from another page's audio are ignored.
 */
package com.iflytek.ui.sh.create.record;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.iflytek.player.PlayerService;
import com.iflytek.ui.MainActivity;

import unnamed.Logger;
import unnamed.MediaSource;
import unnamed.PlayerState;

public class RecordEntityPlayerEventReceiver extends BroadcastReceiver
{

    final BaseCreateRecordEntity entity;

    public RecordEntityPlayerEventReceiver(BaseCreateRecordEntity owner)
    {
        super();
        entity = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        String action = intent.getAction();
        PlayerService service = MainActivity.getPlayerService();
        if(service == null || action == null)
            return;
        MediaSource mediasource = service.getCurrentItem();
        // This branch runs for every action, request-URL broadcasts included, whenever this page
        // has nothing playing.
        if(entity.currentSource == null || mediasource == null)
        {
            entity.onPlaybackStopped();
            return;
        }
        // URL request start/end broadcasts are ignored
        if("com.iflytek.ringdiy.requesturl.start".equals(action) || "com.iflytek.ringdiy.requesturl.end".equals(action))
            return;
        if("com.iflytek.ringdiy.playstatechanged".equals(action))
        {
            PlayerState state = service.getState();
            if(state == null)
            {
                entity.onPlaybackStopped();
            } else
            {
                // Only PLAYING is acted on; every other state leaves the page unchanged.
                switch(state)
                {
                case PLAYING:
                    if(entity.currentSource.matches(mediasource))
                        entity.onPlaybackStarted();
                    break;

                default:
                    break;
                }
            }
        } else
        if("com.iflytek.ringdiy.playbackcomplete".equals(action))
        {
            // Completion is reported without the source match that start and error events require.
            entity.onPlaybackStopped();
        } else
        if("com.iflytek.ringdiy.playbackprepare".equals(action))
        {
            if(entity.currentSource.matches(mediasource))
                entity.onPlaybackStarted();
        } else
        if("com.iflytek.ringdiy.playbackerror".equals(action))
        {
            Logger.log("jdoe", "\u64AD\u653E\u51FA\u9519");
            if(entity.currentSource.matches(mediasource))
            {
                String errorDesc = intent.getStringExtra("playerrordesc");
                entity.showError(errorDesc);
                // With currentSource cleared after the error, later broadcasts take the stopped
                // branch above.
                entity.currentSource = null;
            }
        }
    }
}
