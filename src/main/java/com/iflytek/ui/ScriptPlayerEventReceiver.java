/*
 * Keeps the owning list activity in step with the shared player's broadcasts. It updates the row
 * animation and the progress dialog, and moves a finished stream into its cache file. It reads and
 * writes the activity's currentPlayable, tempPath and finalPath, and calls refreshAfterStop,
 * refreshAdapter or resetPlaying. Most events are acted on only when both the activity and the
 * service have a current source.
 */
package com.iflytek.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.iflytek.player.PlayerService;

import java.io.File;

import unnamed.Logger;
import unnamed.PlayerState;
import unnamed.MediaSource;

class ScriptPlayerEventReceiver extends BroadcastReceiver {

	final BaseScriptListActivity activity;

	ScriptPlayerEventReceiver(BaseScriptListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		PlayerService player = VoiceShowFrameworkActivityGroup.getPlayerService();
		if (player != null && action != null) {
			MediaSource item = player.getCurrentItem();
			// If either side has no source, the row animation is simply refreshed.
			if (activity.currentPlayable != null && item != null) {
				if ("com.iflytek.ringdiy.requesturl.start".equals(action) || "com.iflytek.ringdiy.requesturl.end".equals(action)) {
					// nothing to do while the url is requested
				}
				else if ("com.iflytek.ringdiy.playstatechanged".equals(action)) {
					PlayerState playerState = player.getState();
					if (playerState == null) {
						activity.refreshAfterStop();
					} else {
						switch (playerState) {
							case PLAYING :
								if (activity.currentPlayable.matches(item)) {
									activity.refreshAdapter();
								}
								break;
							default :
								break;
						}
					}
				}
				else if ("com.iflytek.ringdiy.playbackcomplete".equals(action)) {
					activity.refreshAfterStop();
				} else if ("com.iflytek.ringdiy.playbackprepare".equals(action)) {
					if (activity.currentPlayable.matches(item)) {
						activity.refreshAdapter();
					}
				} else if ("com.iflytek.ringdiy.playbackerror".equals(action)) {
					Logger.log("jdoe", "播放出错");
					if (activity.currentPlayable.matches(item)) {
						String msg = intent.getStringExtra("playerrordesc");
						if (msg == null || msg.trim().length() <= 0) {
							msg = "播放出错";
						}
						Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
						// currentPlayable is cleared only when the failing source belongs to this
						// activity, but resetPlaying runs for any error.
						activity.currentPlayable = null;
					}
					activity.resetPlaying();
				}
				else if ("com.iflytek.ringdiy.streamdata_end".equals(action)) {
					// The stream has been fully written, so any old final file is replaced by the
					// temp file, and the next play of the same script finds it locally. Clearing
					// both paths makes this happen once.
					if (activity.finalPath != null && activity.tempPath != null) {
						File finalFile = new File(activity.finalPath);
						if (finalFile.exists()) {
							finalFile.delete();
						}
						File tmpFile = new File(activity.tempPath);
						if (tmpFile.exists()) {
							tmpFile.renameTo(finalFile);
						}
						activity.finalPath = null;
						activity.tempPath = null;
					}
				}
			}
			else {
				activity.refreshAfterStop();
			}
		}
		else {
			// With no player service or no action, the playing row is cleared.
			activity.resetPlaying();
		}
	}
}
