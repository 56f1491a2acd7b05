/*
 * Gives subclass activities a shared base for ring-setting requests, sharing and tracking playback
 * of one item. onCreate registers PlayEventListener for the player's broadcast actions, and
 * onDestroy unregisters it and stops playback. The listener compares the player's current item
 * with currentSource and calls the abstract onPlaybackStarted or onPlaybackStopped.
 * startPathRequest and startBaseRequest keep their request; when the account is missing or
 * ring-disabled they call requestLogin, which records the pending type. onActivityResult then
 * re-runs the kept request once a successful login passes the account check.
 */
package com.iflytek.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.Toast;

import com.iflytek.player.PlayerService;
import com.iflytek.shring.R;

import java.io.File;

import unnamed.AccountSession;
import unnamed.AppConfig;
import unnamed.BaseRequest;
import unnamed.DownloadDialogHelper;
import unnamed.HttpRequest;
import unnamed.OnErrorMessageListener;
import unnamed.OpenRingBusiness;
import unnamed.PathRequest;
import unnamed.PlayableHttpCallback;
import unnamed.PlayerState;
import unnamed.TimeoutProgressDialog;
import unnamed.ResponseMessageParser;
import unnamed.ScriptEventListener;
import unnamed.ServiceLocator;
import unnamed.SetRingBusiness;
import unnamed.SetRingListener;
import unnamed.StringInfo;
import unnamed.MediaSource;

/**
 * 类名称：BasePlayableBussnessActivity
 * 类描述：功能：支持 彩铃设置、播放、分享 业务。
 * 使用：继承该类，实现抽象方法即可在子Activity 中直接有播放状态、播放权限判断能力。
 */
public abstract class BasePlayableBussnessActivity extends CustomBaseActivity implements OnErrorMessageListener, SetRingListener, ScriptEventListener {

	/**
	 * Item this screen plays; events about other items report stopped, and while it is null every
	 * event reports stopped.
	 */
	MediaSource currentSource = null;
	/**
	 * Paths used when streamed data ends; both are cleared after that file step or after any
	 * playback error.
	 */
	String tempPath = null;
	String finalPath = null;
	//加载中对话框
	private TimeoutProgressDialog loadingDialog = null;

	/**
	 * Chooses which account check onActivityResult applies, with -1 meaning the ring-available
	 * check; requestLogin and onActivityResult both reset it to -1.
	 */
	private int loginMode = -1;

	/**
	 * 1 while a path request waits for login, 2 for a base request, -1 for none; onActivityResult
	 * resets it before acting, so a later result cannot re-run the request.
	 */
	private int pendingRequestType = -1;
	protected abstract void onPlaybackStopped();
	protected abstract void onPlaybackStarted();
	
	// retain data
	private PathRequest pathRequest;
	/**
	 * Kept so the same request can be started again after login succeeds.
	 */
	private BaseRequest baseRequest;
	private HttpRequest request = null;
	private PlayableHttpCallback playableCallback = null;
	
	/**
	 * Returns null when songName is null; otherwise fills the share format with the name and the
	 * download URL, each padded with one space on both sides.
	 */
	private String buildShareText(String songName) {
		String result = null;
		if (songName != null) {
			result = String.format(getString(R.string.singtts_share_format), " " + songName + " ", " " + getString(R.string.apk_download_url) + " ");
			return result;
		}

		return result;
	}

	private PlayEventListener playEventListener;

	/**
	 * The null check means repeated calls register only one receiver; these actions must match the
	 * strings tested in PlayEventListener.onReceive.
	 */
	private void registerPlayEvents() {
		// 监听播放器广播Action
		if (playEventListener == null) {
			playEventListener = new PlayEventListener(this);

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

			registerReceiver(playEventListener, filter);
		}
	}

	/**
	 * Clearing the field lets registerPlayEvents register again and keeps a second call from
	 * unregistering twice.
	 */
	private void unregisterPlayEvents() {
		if (playEventListener != null) {
			unregisterReceiver(playEventListener);
			playEventListener = null;
		}
	}

	/**
	 * Stops the shared player only when it has no current item or its item matches currentSource,
	 * so playback started by another screen keeps running.
	 */
	public void stopPlayback() {
		PlayerService player = VoiceShowFrameworkActivityGroup.getPlayerService();
		if (player != null) {
			MediaSource currentItem = player.getCurrentItem();
			if (currentItem == null || currentItem.matches(currentSource)) {
				player.stop();
			}
		}
	}

	/**
	 * Records which request waits, resets loginMode and lets DownloadDialogHelper offer the client
	 * and MO login activities, both carrying request code 1 in the tag_request_code extra.
	 */
	public void requestLogin(int requestType) {
		loginMode = -1;
		pendingRequestType = requestType;
		Intent intentSoft = new Intent(this, ClientLoginActivity.class);
		intentSoft.putExtra("tag_request_code", 1);
		Intent intentMO = new Intent(this, MOLoginActivity.class);
		intentMO.putExtra("tag_request_code", 1);

		DownloadDialogHelper helper = new DownloadDialogHelper();
		helper.begin(this, intentSoft, intentMO, 1);
	}

	/**
	 * Null requests are ignored. Without an account, or with ring disabled, the request is stored
	 * and login type 1 is requested; otherwise it is tagged with the caller and started by
	 * OpenRingBusiness with this activity as listener.
	 */
	public void startPathRequest(PathRequest request) {
		if (request != null) {
			pathRequest = request;
			AppConfig account = AccountSession.getInstance().getAccount();
			if (account == null || account.isRingDisabled()) {
				requestLogin(1);
			} else {
				pathRequest.setTag(account.getCaller());
				OpenRingBusiness bussiness = ServiceLocator.getInstance().getOpenRingBusiness(null);
				bussiness.setListener(this);
				bussiness.start(this, request);
			}
		}
	}

	/**
	 * Same flow as startPathRequest with login type 2, but it runs SetRingBusiness with the
	 * subclass parser and this activity as error listener.
	 */
	public void startBaseRequest(BaseRequest baseRequest) {
		if (baseRequest != null) {
			this.baseRequest = baseRequest;
			AppConfig account = AccountSession.getInstance().getAccount();
			if (account == null || account.isRingDisabled()) {
				requestLogin(2);
			} else {
				this.baseRequest.setTag(account.getCaller());
				SetRingBusiness bussiness = ServiceLocator.getInstance().getSetRingBusiness();
				bussiness.setListener(this);
				bussiness.setParser(createResponseParser());
				bussiness.setErrorListener(this);
				bussiness.execute(this, baseRequest);
			}
		}		
	}

	@Override
	public PlayerService getPlayer() {		
		return VoiceShowFrameworkActivityGroup.getPlayerService();
	}

	/**
	 * Continues only for RESULT_OK with a pending type of 1 or 2. Type and mode are copied and
	 * reset first, then the check chosen by mode decides: a pass re-runs the kept request, and a
	 * fail may toast the user business id. For example, mode 1 with user type zero and an invalid
	 * business gives result false and showToast true.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK) {
			return;
		}
		
		// 1：startPathRequest 触发的登录；2：startBaseRequest 触发的登录
		if (pendingRequestType == 1 || pendingRequestType == 2) {
			int type = pendingRequestType;
			int mode = loginMode;

			pendingRequestType = -1;
			loginMode = -1;

			AppConfig account = AccountSession.getInstance().getAccount();

			boolean result = false;
			boolean showToast = false;
			if (-1 == mode) {
				result = account.isRingAvailable();
			} else if (1 == mode) {
				result = account.isUserBusinessValid();
				showToast = account.isUserTypeZero() && !account.isUserBusinessValid();
			} else if (2 == mode) {
				result = account.hasUserBusiness();
				showToast = false;
			} else if (3 == mode) {
				result = account.hasUserBusiness() && account.isUserBusinessValid();
				showToast = account.isUserTypeZero() && !account.isUserBusinessValid();
			} else {
				// An unknown mode returns without re-running anything; the pending state is
				// already cleared.
				return;
			}

			if (result) {
				if (type == 2) {
					startBaseRequest(baseRequest);
				} else if (type == 1) {
					startPathRequest(pathRequest);
				}
			} else {
				if (showToast) {
					Toast.makeText(this, account.getUserBusinessId(), Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	/**
	 * Supplies the parser that startBaseRequest gives SetRingBusiness on each run.
	 */
	protected abstract ResponseMessageParser createResponseParser();

	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);

		// Cancels the outstanding request and drops the reference, so it is not cancelled again.
		if (request != null) {
			request.cancel();
			request = null;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		registerPlayEvents();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Removing the receiver first means no broadcast caused by stopping reaches the subclass
		// callbacks.
		unregisterPlayEvents();

		stopPlayback();
	}

	@Override
	public void onTimeout(TimeoutProgressDialog dialog, int dialogId) {
		super.onTimeout(dialog, dialogId);

		// After a dialog timeout the pending request is cancelled, then a network-timeout toast is
		// shown.
		if (request != null) {
			request.cancel();
			request = null;
		}

		Toast.makeText(this, getString(R.string.network_timeout), Toast.LENGTH_SHORT).show();
	}
	
	public void shareInfo(StringInfo songName) {
		// songName must be non-null; a null value gives null share content in the
		// key_share_content extra.
		String shareText = buildShareText(songName.getValue());

		Intent intent = new Intent(this, ShareListActivity.class);
		Bundle b = new Bundle();
		b.putString("key_share_content", shareText);
		intent.putExtras(b);
		startActivity(intent);
	}
	
	public void dismissLoading() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}
	
	//-------------------------------------------------------------------
	// inner class
	//-------------------------------------------------------------------

	/**
	 * 类名称：PlayEventListener 
	 * 类描述：提供播放事件监听服务，即播放器通知相关播放状态变化。
	 * 使用：子Activity 继承 BasePlayableBussnessActivity 后，可在 onPlaybackStarted/onPlaybackStopped 中响应播放状态变化。
	 */
	public static class PlayEventListener extends BroadcastReceiver {

		/**
		 * The receiver reads and clears the activity's currentSource and path fields directly.
		 */
		final BasePlayableBussnessActivity activity;

		public PlayEventListener(BasePlayableBussnessActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing player or action, or no currentSource, reports stopped. The requesturl
			// start and end actions do nothing, and volume-change and buffering match no branch.
			final String action = intent.getAction();

			PlayerService player = VoiceShowFrameworkActivityGroup.getPlayerService();
			if (player == null || action == null) {
				activity.onPlaybackStopped();
			} else {
				MediaSource currentItem = player.getCurrentItem();
				if (activity.currentSource == null) {
					activity.onPlaybackStopped();
				} else if ("com.iflytek.ringdiy.requesturl.start".equals(action)) {

				} else if ("com.iflytek.ringdiy.requesturl.end".equals(action)) {

				} else if ("com.iflytek.ringdiy.playstatechanged".equals(action)) {
					PlayerState state = player.getState();
					if (state == null) {
						activity.onPlaybackStopped();
					} else {
						// Only PLAYING or PREPARE of the matching item reports started. Any other
						// state or item reports stopped.
						if (activity.currentSource.matches(currentItem) && (state == PlayerState.PLAYING || state == PlayerState.PREPARE)) {
							activity.onPlaybackStarted();
						} else {
							activity.onPlaybackStopped();
						}
					}
				} else if ("com.iflytek.ringdiy.playbackcomplete".equals(action)) {
					activity.onPlaybackStopped();
				} else if ("com.iflytek.ringdiy.streamdata_end".equals(action)) {
					// Uses reference equality with currentSource, unlike the matches calls
					// elsewhere. The temp file is deleted, then a non-empty final file is renamed
					// to the temp path; both paths are cleared whether or not a file moved.
					if (currentItem == activity.currentSource && activity.tempPath != null && activity.finalPath != null) {
						File finalFile = new File(activity.finalPath);
						File tempFile = new File(activity.tempPath);
						if (tempFile.exists()) {
							tempFile.delete();
						}
						boolean existFinal = finalFile.exists();
						long finalFileLen = finalFile.length();
						if (existFinal && finalFileLen > 0) {
							finalFile.renameTo(tempFile);
						}
						activity.tempPath = null;
						activity.finalPath = null;
					}
				} else if ("com.iflytek.ringdiy.playbackprepare".equals(action)) {
					// Prepare reports started only for the matching item and reports nothing
					// otherwise.
					if (activity.currentSource.matches(currentItem)) {
						activity.onPlaybackStarted();
					}
				} else if ("com.iflytek.ringdiy.playbackerror".equals(action)) {
					// Paths are cleared on every error, even one for another item.
					activity.tempPath = null;
					activity.finalPath = null;

					if (activity.currentSource.matches(currentItem)) {
						
						String errorStr = intent.getStringExtra("playerrordesc");
						// A missing or blank description falls back to a fixed message.
						if (errorStr == null || errorStr.trim().length() <= 0) {
							errorStr = "\u64ad\u653e\u51fa\u9519";
						}
						Toast.makeText(activity, errorStr, Toast.LENGTH_SHORT).show();
						
						// Clearing currentSource makes every later event report stopped until a
						// new source is set.
						activity.currentSource = null;
					}
					// Loading is dismissed and stopped is reported for every error, whether or not
					// the item matches.
					activity.dismissLoading();
					activity.onPlaybackStopped();
				}
			}
		}

	}
}
