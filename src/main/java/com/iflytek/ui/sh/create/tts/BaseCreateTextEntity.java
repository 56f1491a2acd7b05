/*
 * Provides the shared base for one page of a step-by-step text-to-ring editor, owned by a
 * CreateTextRingActivity that calls the abstract hooks. The first getView call builds the page and
 * registers a broadcast receiver for player events, which stays registered until release.
 * startPlayback stops the player and plays either an existing local audio file or a synthesis task
 * that writes to a ".temp" path. A progress dialog covers the wait and is dismissed when the
 * receiver sees the matching source prepared, playing, finished or failed. When streamed data
 * ends, the temp file replaces the final file so that later playback finds it locally.
 */
package com.iflytek.ui.sh.create.tts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.iflytek.player.PlayerService;
import com.iflytek.shring.R;
import com.iflytek.ui.MainActivity;

import java.io.File;

import unnamed.StoragePaths;
import unnamed.CreateTextCancelListener;
import unnamed.CreateTextTimeoutListener;
import unnamed.MediaSource;
import unnamed.LocalFileSource;
import unnamed.TtsTask;
import unnamed.TimeoutProgressDialog;
import unnamed.DialogTimeoutListener;
import unnamed.Logger;
import unnamed.PlayerState;

public abstract class BaseCreateTextEntity {

	public class PlayerEventReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			PlayerService player = MainActivity.getPlayerService();
			if (player == null || action == null) {
				return;
			}
			MediaSource norcurDataSource = player.getCurrentItem();
			// This is checked before the action is examined, so with no source of this page's own,
			// or no current item, any broadcast (stream-end included) dismisses the progress
			// dialog and reports the end of playback.
			if (dataSource == null || norcurDataSource == null) {
				dismissProgressDialog();
				onPlaybackEnded();
				return;
			}

			if ("com.iflytek.ringdiy.requesturl.start".equals(action)) {
				return;
			} else if ("com.iflytek.ringdiy.requesturl.end".equals(action)) {
				return;
			} else if ("com.iflytek.ringdiy.playstatechanged".equals(action)) {
				PlayerState state = player.getState();
				if (state == null) {
					dismissProgressDialog();
					onPlaybackEnded();
					return;
				}
				switch (state) {
				case PLAYING:
					// The reference test comes first, then matches, so a PLAYING state for any
					// other source object is ignored.
					if (dataSource != norcurDataSource) {
						return;
					}
					if (!dataSource.matches(norcurDataSource)) {
						return;
					}
					dismissProgressDialog();
					onPlaybackReady();
					break;
				}
			} else if ("com.iflytek.ringdiy.playbackcomplete".equals(action)) {
				dismissProgressDialog();
				onPlaybackEnded();
			} else if ("com.iflytek.ringdiy.playbackprepare".equals(action)) {
				// Prepare and error only require matches, not the same reference, so an equal but
				// distinct source object also ends the wait.
				if (!dataSource.matches(norcurDataSource)) {
					return;
				}
				dismissProgressDialog();
				onPlaybackReady();
			} else if ("com.iflytek.ringdiy.playbackerror".equals(action)) {
				Logger.log("lisi", "播放出错");
				if (!dataSource.matches(norcurDataSource)) {
					return;
				}
				String desc = intent
						.getStringExtra("playerrordesc");
				showError(desc);
				// Clearing the source makes every later broadcast take the early end path above
				// until startPlayback sets a new one.
				dataSource = null;
				
			} else if ("com.iflytek.ringdiy.streamdata_end".equals(action)) {
				// Both paths are set only by the synthesis branch of startPlayback. For example,
				// final path P streams into P.temp: here any old P is deleted, P.temp is renamed
				// to P, and both fields are cleared, so a second stream-end does nothing.
				if (filePath == null || tempPath == null)
					return ;
				
				File oldFile = new File(filePath);
				if (oldFile.exists()) {
					oldFile.delete();
				}
				
				File newFile = new File(tempPath);
				if (newFile.exists()) {
					newFile.renameTo(oldFile);
				}
				
				filePath = null;
				tempPath = null;
			}
		}
	}

	public CreateTextRingActivity activity;
	protected MediaSource dataSource = null;

	private PlayerEventReceiver playerReceiver = null;
	/**
	 * Set by the activity through setReady and read through isReady; this class never changes it
	 * by itself.
	 */
	private boolean ready = false;
	String tempPath;
	/**
	 * dialog is driven by showDialog and dismissDialog, while progressDialog covers only the wait
	 * for synthesized audio; each is nulled when dismissed, so a second dismiss does nothing.
	 */
	private TimeoutProgressDialog dialog;
	String filePath;
	protected View view;
	private TimeoutProgressDialog progressDialog;

	public BaseCreateTextEntity(CreateTextRingActivity activity) {
		this.activity = activity;
	}

	/**
	 * The activity asks the current page with the target index before changing steps; returning
	 * false keeps the current step.
	 */
	public abstract boolean canEnterStep(int index);

	protected String buildFilePath(String text, String anchorId, String bgUrl) {
		StoragePaths s = StoragePaths.getInstance();
		return s.getEncodedAudioPath(text, anchorId, bgUrl);
	}

	private void dismissProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	public void dismissDialog() {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}

	public abstract View createView();

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	/**
	 * The view and the receiver are created together on the first call, so the receiver is
	 * registered at most once per page until release.
	 */
	public View getView() {
		if (view == null) {
			view = createView();
			registerPlayerReceiver();
		}
		return view;
	}

	/**
	 * Also drops any synthesis progress dialog; returns null without stopping anything when no
	 * player service is available.
	 */
	public PlayerService getPlayerAndStop() {
		dismissProgressDialog();
		PlayerService player = MainActivity.getPlayerService();
		if (player == null) {
			return null;
		}
		player.stop();
		return player;
	}

	public abstract int getNextVisibility();

	public abstract String getNextText();

	public abstract String getPrevText();

	public abstract int getPrevVisibility();

	public abstract void onEnter();

	public abstract void onLeave();

	protected void showDialog(DialogInterface.OnCancelListener cancelListener,
			DialogTimeoutListener timeoutListener) {
		dialog = new TimeoutProgressDialog(activity);
		dialog.setCancelable(true);
		dialog.setOnCancelListener(cancelListener);
		dialog.setTimeoutListener(timeoutListener);
		dialog.show();
	}

	public void release() {
		unregisterPlayerReceiver();
	}

	private void registerPlayerReceiver() {
		if (playerReceiver == null) {
			playerReceiver = new PlayerEventReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.iflytek.ringdiy.requesturl.start");
			filter.addAction("com.iflytek.ringdiy.requesturl.end");
			filter.addAction("com.iflytek.ringdiy.playstatechanged");
			filter.addAction("com.iflytek.ringdiy.playbackcomplete");
			filter.addAction("com.iflytek.ringdiy.playbackprepare");
			filter.addAction("com.iflytek.ringdiy.playbackerror");
			filter.addAction("com.iflytek.ringdiy.volchenged");
			filter.addAction("com.iflytek.ringdiy.buffering");
			filter.addAction("com.iflytek.ringdiy.streamdata_end");
			activity.registerReceiver(playerReceiver, filter);
		}
	}

	public final void showError(String desc) {
		dismissProgressDialog();
		if (desc == null) {
			desc = activity.getString(R.string.playback_error);
		}
		Toast.makeText(activity, desc, Toast.LENGTH_LONG).show();
		onPlaybackEnded();
	}

	public void setReady(boolean b) {
		ready = b;
	}

	public abstract void onPlaybackReady();

	public abstract void onPlaybackEnded();

	/**
	 * Shows a dialog with no listeners and dismisses it at once, leaving dialog null.
	 */
	public void reset() {
		showDialog(null, null);
		dismissDialog();
	}

	private void unregisterPlayerReceiver() {
		if (playerReceiver != null) {
			activity.unregisterReceiver(playerReceiver);
			playerReceiver = null;
		}
	}

	public boolean isReady() {
		return ready;
	}
	
	protected PlayerService startPlayback() {
		PlayerService player = getPlayerAndStop();
		if (player == null) {
			return null;
		}
		String text = activity.getContent();
		String anchorId = activity.getRingSource();
		String bgUrl = activity.getRingTag();

		// Text and anchor must be non-blank, while the background URL may be null. If either check
		// fails, the player is still stopped and returned with nothing played.
		if (text != null && text.trim().length() > 0 && anchorId != null
				&& anchorId.trim().length() > 0) {

			String localFilePath = buildFilePath(text, anchorId, bgUrl);
			// A file already at the built path is played directly; otherwise synthesis streams
			// into the temp path, and the receiver later renames it on stream-end.
			boolean local = false;
			if (localFilePath != null) {
				File audioFile = new File(localFilePath);
				if (audioFile.exists()) {
					local = true;
				}
			}

			if (local) {
				dataSource = new LocalFileSource(localFilePath);
			} else {
				filePath = localFilePath;
				tempPath = filePath + ".temp";
				dataSource = new TtsTask(text, anchorId, bgUrl,
						"0", tempPath);
				showProgressDialog();

			}
			player.play(dataSource);
		}
		return player;
	}
	private void showProgressDialog() {
		progressDialog = new TimeoutProgressDialog(activity, 0);
		progressDialog.setCancelable(true);
		// Both listeners are handed this page.
		progressDialog.setOnCancelListener(new CreateTextCancelListener(this));
		progressDialog.setTimeoutListener(new CreateTextTimeoutListener(this));
		progressDialog.show();
	}

}
