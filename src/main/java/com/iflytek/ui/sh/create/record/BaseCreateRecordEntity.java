/*
 * Base class for one step page of the record-ring flow. It builds its view lazily, and the first
 * getView call also registers a player broadcast receiver that reports playback start, stop and
 * errors back through the abstract callbacks. Subclasses start audio through startPlayback, which
 * remembers the source in currentSource so the receiver can tell whether a player event belongs to
 * this page; stopPlayback clears it. One progress dialog field is shared by the show and dismiss
 * helpers, and release must be called to unregister the receiver.
 */
package com.iflytek.ui.sh.create.record;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.Toast;

import com.iflytek.player.PlayerService;
import com.iflytek.shring.R;
import com.iflytek.ui.MainActivity;

import java.io.File;

import unnamed.MediaSource;
import unnamed.MultiFilePcmSource;
import unnamed.SingleFilePcmSource;
import unnamed.TimeoutProgressDialog;
import unnamed.DialogTimeoutListener;

public abstract class BaseCreateRecordEntity {

	public CreateRecordRingActivity activity;

	protected android.view.View contentView;
	/**
	 * Source last handed to the player by this page. The receiver compares the player's current
	 * item against it, treats null as stopped, and sets it back to null after a matching error.
	 */
	protected unnamed.MediaSource currentSource = null;

	/**
	 * Holds the dialog opened by showDialog or showTimedDialog until dismissDialog dismisses it
	 * and clears the reference.
	 */
	private unnamed.TimeoutProgressDialog progressDialog;
	private com.iflytek.ui.sh.create.record.RecordEntityPlayerEventReceiver playerReceiver = null;
	/**
	 * Set to true by the activity's activateEntities; within this class it is only read through
	 * isActive.
	 */
	private boolean active = false;

	public BaseCreateRecordEntity(CreateRecordRingActivity activity) {
		this.activity = activity;
	}

	private void registerPlayerReceiver() {
		// The null check means the receiver is registered at most once, until
		// unregisterPlayerReceiver clears the field.
		if (this.playerReceiver == null) {
			this.playerReceiver = new RecordEntityPlayerEventReceiver(this);
			// These are the player broadcasts the receiver reacts to; the two request-URL actions
			// are still delivered but ignored there.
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
			this.activity.registerReceiver(this.playerReceiver, filter);
		}
	}

	private void unregisterPlayerReceiver() {
		if (this.playerReceiver != null) {
			this.activity.unregisterReceiver(this.playerReceiver);
			// Clearing the field lets a later registerPlayerReceiver call create and register a
			// fresh receiver.
			this.playerReceiver = null;
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	protected void showDialog(DialogInterface.OnCancelListener listener, unnamed.DialogTimeoutListener timeoutListener) {
		this.progressDialog = new unnamed.TimeoutProgressDialog(this.activity);
		this.progressDialog.setCancelable(true);
		this.progressDialog.setOnCancelListener(listener);
		this.progressDialog.setTimeoutListener(timeoutListener);
		this.progressDialog.show();
	}

	protected void showTimedDialog(DialogInterface.OnCancelListener cancelListener, DialogTimeoutListener timeoutListener, int seconds) {
		this.progressDialog = new unnamed.TimeoutProgressDialog(this.activity);
		this.progressDialog.setCancelable(true);
		this.progressDialog.setOnCancelListener(cancelListener);
		this.progressDialog.setTimeoutListener(timeoutListener);
		// The only difference from showDialog is this explicit timeout in seconds.
		this.progressDialog.setTimeout(seconds);
		this.progressDialog.show();
	}

	public final void showError(String errorMsg) {
		// getStringExtra yields null when the error broadcast has no description, so a null
		// message falls back to the generic playback error string; the page is then told playback
		// stopped.
		if (errorMsg == null) {
			errorMsg = this.activity.getString(R.string.playback_error);
		}
		Toast.makeText(this.activity, errorMsg, Toast.LENGTH_LONG).show();
		onPlaybackStopped();
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public boolean isActive() {
		return this.active;
	}

	public abstract boolean selectStep(int i);

	/**
	 * A seconds value of 0 plays the whole file through one SingleFilePcmSource. Any other value uses a
	 * MultiFilePcmSource limited by setSeconds. Returns true whenever a player service exists.
	 */
	protected boolean startPlayback(String filePath, int seconds) {
		File f = new File(filePath);
		// A missing or empty file only prints a message; playback is still attempted below.
		if (!f.exists() || f.length() <= 0) {
			System.out.print("播放文件不存在");
		}
		boolean result = false;
		PlayerService player = getPlayerService();
		if (player != null) {
			if (seconds == 0) {
				unnamed.SingleFilePcmSource music = new SingleFilePcmSource();
				// Stored before play so that broadcasts sent while the source starts can already
				// be matched against it.
				this.currentSource = music;
				music.openFile(filePath);
				music.setSourceId(filePath);
				music.setFormatRate(16);
				music.setFormatChannels(1);
				music.setFormatCode(16000);
				player.play(music);
			} else {
				unnamed.MultiFilePcmSource music2 = new unnamed.MultiFilePcmSource(0, new String[] { filePath }, 16000, 1, 16);
				this.currentSource = music2;
				music2.setSeconds(seconds);
				player.play(music2);
			}
			result = true;
		}
		return result;
	}

	public android.view.View getView() {
		// View creation and receiver registration happen together on the first call, so a page
		// that is never shown never receives player events.
		if (this.contentView == null) {
			this.contentView = createView();
			registerPlayerReceiver();
		}
		return this.contentView;
	}

	public boolean play(String filePath) {
		return startPlayback(filePath, 0);
	}

	public abstract android.view.View createView();

	public abstract void onShow();

	public abstract void onHide();

	public void release() {
		unregisterPlayerReceiver();
	}

	public abstract void onPlaybackStarted();

	public abstract void onPlaybackStopped();

	public void dismissDialog() {
		if (this.progressDialog != null) {
			this.progressDialog.dismiss();
			this.progressDialog = null;
		}
	}

	protected PlayerService getPlayerService() {
		return MainActivity.getPlayerService();
	}

	/**
	 * Both navigation checks default to false; the activity calls them from the previous and next
	 * buttons, so pages that allow moving must override them.
	 */
	public boolean canGoPrev() {
		return false;
	}

	public boolean canGoNext() {
		return false;
	}

	protected void stopPlayback() {
		// Cleared before stopping so the broadcasts caused by stop reach the receiver's stopped
		// branch rather than being matched against an old source.
		this.currentSource = null;
		PlayerService player = getPlayerService();
		if (player != null) {
			player.stop();
		}
	}

	public void resetDialog() {
		// Leaves progressDialog null after creating and dismissing a dialog that has no listeners.
		showDialog(null, null);
		dismissDialog();
	}
}
