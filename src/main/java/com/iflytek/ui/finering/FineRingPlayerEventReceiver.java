/*
 * Receives the player's broadcasts for FineRingActivity and turns them into its playback
 * callbacks. It also completes the caching of a streamed ring by moving the temp file to its final
 * path.
 */
package com.iflytek.ui.finering;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.iflytek.player.PlayerService;

import java.io.File;

import unnamed.PlayerState;
import unnamed.MediaSource;

/**
 * Holds the activity strongly; the activity registers the receiver in onCreate and removes it in
 * onDestroy.
 */
class FineRingPlayerEventReceiver extends BroadcastReceiver {

		private final FineRingActivity activity;

		FineRingPlayerEventReceiver(FineRingActivity activity) {
			this.activity = activity;

		}

		@Override
		public void onReceive(Context context, Intent intent) {

			String action = intent.getAction();
			PlayerService player = activity.getPlayer();

			if (player != null && action != null) {

				MediaSource item = player.getCurrentItem();

				// With no item of ours or none in the player, any broadcast counts as stopped, so
				// another screen's playback resets our highlight.
				if (activity.currentPlayable != null && item != null) {
				} else {
					activity.onPlaybackStopped();
					return;
				}

				if ("com.iflytek.ringdiy.requesturl.start".equals(action)) {

				} else if ("com.iflytek.ringdiy.requesturl.end".equals(action)) {

				} else if ("com.iflytek.ringdiy.playstatechanged".equals(action)) {
					PlayerState state = player.getState();
					if (state == null) {
						activity.onPlaybackStopped();
					} else {
						switch (state) {
						case PLAYING:
							// Only the item this screen started, per matches, may show as playing.
							if (activity.currentPlayable.matches(item)) {
								activity.onPlaybackStarted();
							}
							break;
						default:
							break;
						}
					}

				} else if ("com.iflytek.ringdiy.playbackcomplete".equals(action)) {

					activity.onPlaybackStopped();
				} else if ("com.iflytek.ringdiy.playbackprepare".equals(action)) {

					if (activity.currentPlayable.matches(item)) {
						activity.onPlaybackStarted();
					}

				} else if ("com.iflytek.ringdiy.playbackerror".equals(action)) {

					// currentPlayable is cleared first, so later broadcasts take the stopped path.
					if (activity.currentPlayable.matches(item)) {
						activity.currentPlayable = null;
						String errorDesc = intent.getStringExtra("playerrordesc");
						FineRingActivity.reportPlaybackError(activity, errorDesc);
					}
				} else if ("com.iflytek.ringdiy.streamdata_end".equals(action) && activity.finalPath != null
						&& activity.tempPath != null) {

					File finalFile = new File(activity.finalPath);

					if (finalFile.exists()) {
						finalFile.delete();
					}
					File tempFile = new File(activity.tempPath);
					if (tempFile.exists()) {
						tempFile.renameTo(finalFile);
					}
					activity.finalPath = null;
					activity.tempPath = null;

				}

			}

		}

	}
