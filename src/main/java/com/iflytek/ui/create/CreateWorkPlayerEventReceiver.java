/*
 * Receives the player broadcasts that CreateWorkActivity registers for, and acts only when the
 * service's current item is the activity's own player. On completion it posts PlayerResetRunnable
 * to the UI thread; on error it drops the player, stops playback and shows a toast. Other actions
 * are ignored.
 */
package com.iflytek.ui.create;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.iflytek.player.PlayerService;

import unnamed.PlayerResetRunnable;
import unnamed.MediaSource;

public class CreateWorkPlayerEventReceiver extends BroadcastReceiver {

	public final CreateWorkActivity activity;
	
	public CreateWorkPlayerEventReceiver(CreateWorkActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		
		String action = intent.getAction();
		PlayerService service = activity.getPlayerService();
		
		if(service != null && action != null) {
			MediaSource currentSource = service.getCurrentItem();
			if(currentSource != null) {
				if("com.iflytek.ringdiy.playbackcomplete".equalsIgnoreCase(action)) {
					if(currentSource.matches(activity.player)) {
						activity.runOnUiThread(new PlayerResetRunnable(this));
					}
				} else if("com.iflytek.ringdiy.playbackerror".equalsIgnoreCase(action)) {
					if(currentSource.matches(activity.player)) {
						// Clearing the player makes the next play tap start a new stream.
						activity.player = null;
						activity.stopPlayback();
						Toast.makeText(activity, "播放出错", Toast.LENGTH_SHORT).show();
					}
				} else if("com.iflytek.ringdiy.playstatechanged".equalsIgnoreCase(action)) {
				}
			}
		}
	}
}
