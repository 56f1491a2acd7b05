/*
 * Plays an anchor's voice sample or text spoken in the anchor's voice through the shared
 * PlayerService, and shows a progress dialog while the audio loads. play uses the anchor's
 * audioUrl, and togglePlay synthesizes text via TtsTask; both use a cache file when one exists.
 * The fields item, playTask, filePath and tempFilePath are set by these calls and read by
 * PlayerEventReceiver. On stream end, the receiver moves the temp file into place and stores the
 * TTS URL in StringStore, where getPlayUrl reads it. registerReceiver must be called for any of
 * this feedback, and its receiver must later be passed to unregisterReceiver.
 */
package com.iflytek.ui.create;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.Toast;

import com.iflytek.player.PlayerService;
import com.iflytek.ui.MenuActivity;

import java.io.File;

import unnamed.Anchor;
import unnamed.AnchorCancelListener;
import unnamed.AnchorSelectListener;
import unnamed.AnchorTimeoutListener;
import unnamed.LocalFileSource;
import unnamed.Logger;
import unnamed.MediaSource;
import unnamed.PlayerState;
import unnamed.TimeoutProgressDialog;
import unnamed.StoragePaths;
import unnamed.StringStore;
import unnamed.TtsTask;
import unnamed.UrlSource;

public class AnchorAudioController {
	/**
	 * Gets onAnchorSelected when playback of item starts or is prepared, and onAnchorPlay when a
	 * request is stopped or ends; it may stay null.
	 */
	private AnchorSelectListener listener;
	
	/**
	 * The anchor of the last request; it is compared by identity to decide whether a new request
	 * toggles the current playback.
	 */
	private Anchor item;
	
	private String text;
	
	private Activity activity;
	/**
	 * filePath is the final cache file and tempFilePath is the file the stream writes into; the
	 * receiver renames one to the other on stream end and then nulls both.
	 */
	String filePath;
	String tempFilePath;
	/**
	 * The source this controller last handed to the player; the receiver ignores events unless the
	 * player's current item matches it, and clears it on a playback error.
	 */
	MediaSource playTask = null;
	
	private TimeoutProgressDialog progressDialog = null;
	
	public AnchorAudioController(Activity activity) {
		this.activity = activity;
	}
	
	/**
	 * The caller keeps the returned receiver for unregisterReceiver; otherwise the context keeps
	 * delivering events to this controller.
	 */
	public PlayerEventReceiver registerReceiver(Context context) {
		PlayerEventReceiver receiver = new PlayerEventReceiver(this);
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
		context.registerReceiver(receiver, filter);
		return receiver;
	}
	
	public void setListener(AnchorSelectListener listener) {
		this.listener = listener;
	}
	
	public void unregisterReceiver(Context context, PlayerEventReceiver receiver) {
		if (receiver != null) {
			context.unregisterReceiver(receiver);
		}
	}
	
	private PlayerService getPlayerService() {
		return MenuActivity.getPlayerService();
	}
	
	/**
	 * The key joins anchor id and text with @, so id 7 with text hi gives 7@hi; a null anchor
	 * yields a null path, which startPlayback treats as not cached.
	 */
	private String buildCachePath(Anchor item, String text) {
		String path = null;
		if (item != null) {
			String requestKey = item.id + "@" + text;
			path = StoragePaths.getInstance().getAudioCachePath(requestKey, ".mp3");
		}
		return path;
	}
	
	/**
	 * The key joins audioUrl and id with @, the reverse order of buildCachePath; a null argument
	 * falls back to the last played item.
	 */
	private String buildFilePath(Anchor anchor) {
		String path = null;
		if (anchor == null) {
			anchor = item;
		}
		if (anchor != null) {
			String requestKey = anchor.audioUrl + "@" + anchor.id;
			path = StoragePaths.getInstance().getAudioCachePath(requestKey, ".mp3");
		}
		return path;
	}
	
	/**
	 * Plays the cache file if it exists, otherwise streams audioUrl with a dialog; a repeat call
	 * on an anchor whose source is still current restarts when idle and stops when playing or
	 * paused. Returns quietly without a URL or a service.
	 */
	public void play(Anchor anchor) {
		String audioUrl = anchor.audioUrl;
		if (audioUrl == null) {
			return;
		}
		PlayerService service = getPlayerService();
		if (service == null) {
			return;
		}
		
		final MediaSource currentItem = service.getCurrentItem();
		filePath = buildFilePath(anchor);
		tempFilePath = filePath + ".temp";
		
		File destFile = new File(filePath);
		boolean fileExists = destFile.exists();
		// Both checks compare identity: the same Anchor object and the very source object the
		// player holds.
		if (item == anchor && playTask != null && playTask == currentItem) {
			final PlayerState state = service.getState();
			switch (state) {
			case UNINIT :
			case READY :
				if (fileExists) {
					service.stop();
					playTask = new LocalFileSource(filePath);
					service.play(playTask);
				} else {
					playTask = new UrlSource(audioUrl, activity);
					playTask.setTitle(tempFilePath);
					showProgressDialog();
					getPlayerService().play(playTask);
				}
				break;
			case PLAYING :
			case PAUSED :
				service.stop();
				cancelRequest();
				break;
			default :
				break;
			}
		} else {
			if (fileExists) {
				playTask = new LocalFileSource(filePath);
				getPlayerService().play(playTask);
			} else {
				playTask = new UrlSource(audioUrl, activity);
				playTask.setTitle(tempFilePath);
				showProgressDialog();
				getPlayerService().play(playTask);
			}
		}
		// Stored last so the next call can recognise a repeat on this anchor.
		item = anchor;
	}
	
	/**
	 * A repeat for the same anchor whose source matches the player restarts when idle and stops
	 * when playing or paused; any other request stops the player and starts fresh. Unlike play,
	 * this uses matches and never compares the text.
	 */
	public void togglePlay(Anchor item, String text) {
		PlayerService service = getPlayerService();
		if (service == null) {
			return;
		}
		
		final MediaSource currentItem = service.getCurrentItem();
		if (this.item == item && playTask != null && playTask.matches(currentItem)) {
			//正在播放同一个主播的同一句文本
			final PlayerState state = service.getState();
			switch (state) {
			case UNINIT :
			case READY :
				service.stop();
				startPlayback(item, text);
				break;
			case PLAYING :
			case PAUSED :
				service.stop();
				cancelRequest();
				break;
			default :
				break;
			}
		} else {
			//正在播放不同主播
			service.stop();
			startPlayback(item, text);
		}
	}
	
	public String getPlayUrl(Anchor item, String text) {
		String path = buildCachePath(item, text);
		return StringStore.getInstance().get(path);
	}
	
	/**
	 * True only when item is the last requested anchor, its source matches the current item and
	 * the state is PLAYING; PAUSED or PREPARE give false.
	 */
	public boolean isPlaying(Anchor item) {
		PlayerService service = getPlayerService();
		MediaSource currentItem = service.getCurrentItem();
		final boolean flag = this.item == item && playTask != null &&
				playTask.matches(currentItem) && service.getState() == PlayerState.PLAYING;
		return flag;
	}
	
	/**
	 * A cache file counts only when non-empty, so a zero-length leftover is synthesized again. For
	 * cache path P, synthesis writes P plus .tmp and filePath keeps P for the rename; when cached,
	 * both paths stay null so stream end leaves files alone.
	 */
	private void startPlayback(Anchor item, String text) {
		this.item = item;
		this.text = text;
		final String cachePath = buildCachePath(this.item, this.text);
		boolean fileExists = false;
		if (cachePath != null) {
			File destFile = new File(cachePath);
			fileExists = destFile.exists() && destFile.length() > 0;
		}
		
		filePath = null;
		tempFilePath = null;
		
		if (fileExists) {
			playTask = new LocalFileSource(cachePath);
			final PlayerService service = getPlayerService();
			if (service != null) {
				service.play(playTask);
			}
		} else {
			filePath = cachePath;
			tempFilePath = cachePath + ".tmp";
			playTask = new TtsTask(this.text, this.item.id, null, null, tempFilePath);
			final PlayerService service = getPlayerService();
			if (service != null) {
				showProgressDialog();
				service.play(playTask);
			}
		}
	}
	
	public String getCachePath(Anchor item, String text) {
		return buildCachePath(item, text);
	}

	/**
	 * 开始播放或准备播放时调用
	 */
	final void notifyComplete() {
		if (listener != null) {
			listener.onAnchorSelected(item);
		}
		dismissProgressDialog();
	}
	
	/**
	 * Tells the listener that the request for item ended, then closes the dialog.
	 */
	private void cancelRequest() {
		if (listener != null) {
			listener.onAnchorPlay(item);
		}
		dismissProgressDialog();
	}
	
	private void showProgressDialog() {
        // A dialog that is still showing is reused, so repeated requests never stack dialogs; its
        // cancel and timeout listeners receive this controller.
        if (progressDialog == null || !progressDialog.isShowing()) {
            progressDialog = null;
            progressDialog = new TimeoutProgressDialog(activity, 60000);
            progressDialog.setOnCancelListener(new AnchorCancelListener(this));
            progressDialog.setTimeoutListener(new AnchorTimeoutListener(this));
            progressDialog.show();
        }
    }
	
    /**
     * Nulling the field lets the next showProgressDialog build a fresh dialog.
     */
    private void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
    
    public static class PlayerEventReceiver extends BroadcastReceiver {
		final AnchorAudioController controller;
		
		public PlayerEventReceiver(AnchorAudioController controller) {
			this.controller = controller;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			// A missing service, action, own source or current item aborts the pending request and
			// closes the dialog.
			final PlayerService service = getPlayerServiceOf(controller);
			if (service == null || action == null) {
				cancelRequestOf(controller);
				return;
			}
			
			final MediaSource currentItem = service.getCurrentItem();
			if (controller.playTask == null || currentItem == null) {
				cancelRequestOf(controller);
				return;
			}
			
			if ("com.iflytek.ringdiy.requesturl.start".equals(action)
					|| "com.iflytek.ringdiy.requesturl.end".equals(action)) {
				// 请求url的开始与结束不做处理
			} else if ("com.iflytek.ringdiy.playstatechanged".equals(action)) {
				final PlayerState state = service.getState();
				if (state == null) {
			        //当前内部状态未知时，请求失败
					cancelRequestOf(controller);
				} else if (currentItem.matches(controller.playTask)) {
					if (state == PlayerState.PLAYING || state == PlayerState.PREPARE) {
						controller.notifyComplete();
					}
				}
			} else if ("com.iflytek.ringdiy.playbackcomplete".equals(action)) {
				cancelRequestOf(controller);
			} else if ("com.iflytek.ringdiy.streamdata_end".equals(action)) {
				boolean isSuccess = false;
				// Identity check: only the exact source this controller started may move its temp
				// file into place.
				if (currentItem == controller.playTask) {
					if (controller.filePath != null && controller.tempFilePath != null) {
						final File tempFile = new File(controller.tempFilePath);
						final File destFile = new File(controller.filePath);
						
						// The old destination is removed first; a missing or empty temp file
						// leaves no cache file, and nothing is stored.
						if (destFile.exists()) {
							destFile.delete();
						}
						
						if (tempFile.exists() && tempFile.length() > 0) {
							tempFile.renameTo(destFile);
							isSuccess = true;
						}
						
						if (isSuccess) {
							// Only TTS results record their URL, keyed by the final path, which
							// getPlayUrl reads back through buildCachePath.
							if (currentItem instanceof TtsTask) {
								TtsTask task = (TtsTask) currentItem;
								String url = task.getUrl();
								Logger.log("TTS合成", "保存的path：" + controller.filePath + "，保存的url：" + url);
								StringStore.getInstance().put(controller.filePath, url);
							}
						}
						// Cleared whether or not the rename happened, so a later stream-end event
						// cannot rename again.
						controller.filePath = null;
						controller.tempFilePath = null;
					}
				}
			} else if ("com.iflytek.ringdiy.playbackprepare".equals(action)) {//已准备好开始播放
				if (controller.playTask.matches(currentItem)) {
					controller.notifyComplete();
				}
			} else if ("com.iflytek.ringdiy.playbackerror".equals(action)) {
				// The message comes from playerrordesc, with a default when blank; dropping
				// playTask makes later events ignored, and the request is cancelled even when the
				// error belongs to another source.
				if (controller.playTask.matches(currentItem)) {
					String s = intent.getStringExtra("playerrordesc");
					if (s == null || s.trim().length() <= 0) {
						s = "播放出错";
					}
					Toast.makeText(getActivityOf(controller), s, Toast.LENGTH_SHORT).show();
					setPlayTask(controller, null);
				}
				cancelRequestOf(controller);
			}
		}
    }
    
    /**
     * These static accessors expose the controller's private player lookup, cancel step, playTask
     * and activity to the nested receiver.
     */
    public static PlayerService getPlayerServiceOf(AnchorAudioController controller) {
    	return controller.getPlayerService();
    }
    
    public static void cancelRequestOf(AnchorAudioController controller) {
    	controller.cancelRequest();
    }
    
    public static MediaSource setPlayTask(AnchorAudioController controller, MediaSource task) {
    	controller.playTask = task;
    	return controller.playTask;
    }
    
    public static Activity getActivityOf(AnchorAudioController controller) {
    	return controller.activity;
    }
}
