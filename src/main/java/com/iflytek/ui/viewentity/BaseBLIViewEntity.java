/*
 * Base logic for list screens that play ring tracks, set ringtones and share or set rings through
 * account-gated network requests. An action method first checks the account; when there is none or
 * the ring is disabled, it stores its arguments in the pending fields, records an action code in
 * pendingAction and opens a login or bind screen or dialog. onActivityResult or retryPendingAction
 * later reads pendingAction and pendingSubAction, resets both to -1, checks the account condition
 * and replays the stored call. For playback, playTrack hands a source to PlayerService and shows a
 * progress dialog. Broadcasts registered in onViewReady reach handlePlayerEvent, which dismisses
 * that dialog and, when a stream ends, moves the temporary file onto the target path. Subclasses
 * supply file paths, playable sources, track identity and reloadData.
 */
package com.iflytek.ui.viewentity;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.Toast;

import com.iflytek.control.DropDownToRefreshListView2;
import com.iflytek.control.dialog.PhoneLoginDialog;
import com.iflytek.player.PlayerService;
import com.iflytek.share.ShareInvoker;
import com.iflytek.share.sina.SsoHandler;
import com.iflytek.share.tencent.TencentWeibo;
import com.iflytek.shring.R;
import com.iflytek.ui.DynamicDetailActivity;
import com.iflytek.ui.LoginAndBindActivity;
import com.iflytek.ui.MenuActivity;
import com.iflytek.ui.setring.SetSpecialRingActivity;
import com.iflytek.util.imagefetcher.ImageCache;
import com.iflytek.util.imagefetcher.ImageFetcher;
import com.iflytek.util.imagefetcher.InputStreamProvider;
import com.tencent.weibo.oauthv2.OAuthV2;

import java.io.File;
import java.util.List;

import unnamed.AppConfig;
import unnamed.AccountSession;
import unnamed.AddCommentRequest;
import unnamed.ActionListener;
import unnamed.ApiResult;
import unnamed.BaseViewEntity;
import unnamed.CallerInputDialog;
import unnamed.CommentListResult;
import unnamed.CompletionCallback;
import unnamed.ContactLoader;
import unnamed.BaseBLIContactsLoadCallback;
import unnamed.DateUtil;
import unnamed.BaseBLIContactsLoadingTask;
import unnamed.DownloadCallback;
import unnamed.DownloadDialogTask;
import unnamed.DownloadInfo;
import unnamed.DymDetailRequest;
import unnamed.DymItem;
import unnamed.EntityRefreshListener;
import unnamed.EntityStreamProvider;
import unnamed.ColorRingSetSuccessRunnable;
import unnamed.FileNameUtils;
import unnamed.HttpRequest;
import unnamed.HttpResponseListener;
import unnamed.LocalFileSource;
import unnamed.LoginManagerCallback;
import unnamed.LoginErrorListener;
import unnamed.LoginListener;
import unnamed.LoginResult;
import unnamed.LoginResultListener;
import unnamed.Logger;
import unnamed.MediaSource;
import unnamed.OnErrorMessageListener;
import unnamed.OnSubscribeRequiredListener;
import unnamed.OpenRingBusiness;
import unnamed.PlayerState;
import unnamed.RequestSender;
import unnamed.RingtoneActionListener;
import unnamed.RingtoneFileUtil;
import unnamed.ScriptEventListener;
import unnamed.StartRegisterTask;
import unnamed.SerializableList;
import unnamed.ServiceLocator;
import unnamed.SetColorRingV3Request;
import unnamed.SetEnjoyWorkRequest;
import unnamed.SetLocalRingRequest;
import unnamed.SetMyWorkPopup;
import unnamed.SetRingBusiness;
import unnamed.SetRingListener;
import unnamed.BaseBLISetRingtoneTask;
import unnamed.ShareBindListener;
import unnamed.ShareManager;
import unnamed.ShareUrlResponse;
import unnamed.ShareUserNameListener;
import unnamed.ShowAlertTask;
import unnamed.SimManager;
import unnamed.SmsLoginCallback;
import unnamed.StoragePaths;
import unnamed.ToastRunnable;
import unnamed.ToastRunnable2;
import unnamed.TimeoutListener;
import unnamed.ViewEventListener;
import unnamed.LoginTypeDialogRunnable;
import unnamed.WapAccessChecker;
import unnamed.AuthorizeListener;
import unnamed.ResultTextCallback;
import unnamed.TimeoutProgressDialog;
import unnamed.ResumePlaybackCancelDialogListener;

/**
 * 列表的视图逻辑类基类
 * 
 */

public abstract class BaseBLIViewEntity extends BaseViewEntity implements
		OnSubscribeRequiredListener, OnErrorMessageListener, SetRingListener,
		CompletionCallback, ScriptEventListener, DownloadCallback {
	/**
	 * Built by startUploader around the ring directory and popupMenu, and reports back to this
	 * entity as its DownloadCallback.
	 */
	public DownloadDialogTask uploader;
	/**
	 * Replaced on each showPopupMenu call, dismissed before the special-ring screen opens, and
	 * handed to the uploader.
	 */
	public SetMyWorkPopup popupMenu;

	/**
	 * setAsAlarmOrSms treats "1" as alarm and "2" as SMS tone, and sets nothing for null or "0".
	 * shareToWeibo overwrites it, and startUploader passes it on as the message.
	 */
	public String ringSetType;// 是否需要设置来电铃声或者闹铃
	/**
	 * Arguments of a deferred action, replayed after login: action 1 uses id, key, source and save
	 * flag; 2 uses id, key, extra and ringSetType; 3 uses id, key and bind flag; 4 uses title,
	 * subtitle and detail; 5 uses id, key and extra.
	 */
	private String pendingSource, pendingExtra, pendingKey,
			pendingId, pendingTitle, pendingSubtitle, pendingDetail;
	private boolean pendingBindFlag;
	private boolean pendingSaveFlag;
	public ShareInvoker shareInvoker;

	/**
	 * Contact load in progress, set by startLoading or the static setter; cancel and timeout
	 * handling stop it and clear it.
	 */
	private ContactLoader loadingTask;
	protected ViewEventListener eventListener;
	/**
	 * Callback for the dialogs opened by showPhoneLoginDialog and showLoginTypeDialog.
	 */
	private ActionListener loginDialogListener = new EntityRefreshListener(
			this);
	/**
	 * Callback passed into the dialogs that showBindDialog opens.
	 */
	private LoginResultListener loginDialogCallback = new LoginErrorListener(
			this);

	/**
	 * Cancels the request stored by the send methods. Nulling it afterwards makes a second call,
	 * such as a cancel followed by a timeout, do nothing.
	 */
	private void releaseRequest() {
		if (currentRequest != null) {
			currentRequest.cancel();
			currentRequest = null;
		}
	}

	/**
	 * Source this entity last started. handlePlayerEvent compares it with the service's current
	 * item so that playback started elsewhere is not treated as its own. While it is null, every
	 * event takes the completion branch.
	 */
	protected MediaSource currentTrack = null;
	/**
	 * Tag given to playTrack; resumePlayback passes it to isSameTrack.
	 */
	protected int currentTrackIndex = -1;
	/**
	 * Non-null while the receiver is registered, so registering and unregistering each happen only
	 * once per registration.
	 */
	private BaseBLIPlayerEventReceiver playerReceiver = null;
	private TimeoutProgressDialog progressDialog;

	public BaseBLIViewEntity(final Context ctx, Application app, Activity act) {
		super(ctx, app, act);
		// Field initializers run before the constructor body, so streamProvider is already set
		// here even though it is declared further down. The fetcher reads through it, keeps a disk
		// cache under "icon/" and uses an HTTP cache size of 0.
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(ctx, "icon/");
		imageFetcher = new ImageFetcher(ctx, 48);
		imageFetcher.setInputStreamProvider(streamProvider);
		imageFetcher.setHttpCacheSize(0);
		imageFetcher.addImageCache(cacheParams);
	}

	/**
	 * Static pass-throughs that give helper classes, which receive this entity, access to its
	 * private members.
	 */
	public static String getShareText(BaseBLIViewEntity e, ShareUrlResponse r, int mediaType) { return e.getShareText(r, mediaType); }
	public static void showLoginFailureFor(BaseBLIViewEntity e, LoginResult r) { e.showLoginFailure(r); }
	public static void showBindFailureFor(BaseBLIViewEntity e, LoginResult r) { e.showBindFailure(r); }
	public static SmsLoginCallback getLoginCallback(BaseBLIViewEntity e) { return e.loginCallback; }
	public static LoginManagerCallback getBindCallback(BaseBLIViewEntity e) { return e.bindCallback; }
	public static void setRingtoneFor(BaseBLIViewEntity e, String name, String path, List contacts) { e.setRingtone(name, path, contacts); }
	public static void openDynamicDetailFor(BaseBLIViewEntity e, CommentListResult detail) { e.openDynamicDetail(detail); }
	public static ContactLoader getLoadingTask(BaseBLIViewEntity e) { return e.loadingTask; }
	public static void setLoadingTask(BaseBLIViewEntity e, ContactLoader task) { e.loadingTask = task; }

	/**
	 * Posts a StartRegisterTask to the handler instead of running it on the caller's thread.
	 * onProgress passes kind 1 and onStatus passes kind 2.
	 */
	private void postStateChange(final int progress, final int update) {
		handler.post(new StartRegisterTask(this, progress, update));
	}

	/**
	 * -1 means no pending action. Only 1 to 8 pass isValidActionType, so the 101 set by
	 * openDynamicDetail is ignored by the replay in onActivityResult.
	 */
	public int pendingAction = -1;
	/**
	 * -1 means none. Values 1, 2 and 3 choose which account condition must hold before a replay;
	 * any other value drops the replay.
	 */
	public int pendingSubAction = -1;
	protected ImageFetcher imageFetcher = null;
	public DymItem selectedItem = null;
	private InputStreamProvider streamProvider = new EntityStreamProvider(
			this);

	/**
	 * Returns null when getErrorMessage yields no URL. Otherwise it fills the share template with
	 * the app name, a ring-type word chosen from mediaType, and the URL, in that order.
	 */
	private String getShareText(final ShareUrlResponse hasShareInfoResponse,
			final int mediaType) {
		final String url = getErrorMessage(hasShareInfoResponse);
		if (url == null) {
			return null;
		}
		String msgType;
		// Media types 0 and 3 share the same label. For example, 3 gives "来电铃音" and 60 gives "彩铃".
		// Any unlisted type falls back to the generic "铃音".
		switch (mediaType) {
		case 60:
			msgType = "彩铃";
			break;
		case 0:
		case 3:
			msgType = "来电铃音";
			break;
		case 1:
			msgType = "闹铃";
			break;
		case 2:
			msgType = "短信音";
			break;
		default:
			msgType = "铃音";
			break;
		}
		final String format = context
				.getString(R.string.share_wbcontent_setring);
		final String appName = context.getString(R.string.app_name);
		final String shareText = String.format(format, appName, msgType, url);
		return shareText;
	}

	/**
	 * Creates and registers the receiver only when none is held, subscribing it to nine player
	 * actions that all end up in handlePlayerEvent.
	 */
	private void registerPlayerReceiver() {
		if (playerReceiver == null) {
			final BaseBLIPlayerEventReceiver receiver = new BaseBLIPlayerEventReceiver(
					this);
			playerReceiver = receiver;
			final IntentFilter filter = new IntentFilter();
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
			return;
		}
	}

	/**
	 * Hides the loading indicator, then toasts the result's return code, or the generic
	 * login-failed string when no result came back.
	 */
	private void showLoginFailure(final LoginResult loginResult) {
		this.dismissLoading();
		final String defaultMsg = context.getString(R.string.login_failed);
		String message;
		if (loginResult != null) {
			message = loginResult.getReturnCode();
		} else {
			message = defaultMsg;
		}
		final Toast toast = Toast.makeText(context, message,
				Toast.LENGTH_SHORT);
		toast.show();
	}

	/**
	 * Same as showLoginFailure, but the fallback text is the bind-failed string.
	 */
	private void showBindFailure(final LoginResult loginResult) {
		this.dismissLoading();
		final String defaultMsg = context.getString(R.string.bind_failed);
		String message;
		if (loginResult != null) {
			message = loginResult.getReturnCode();
		} else {
			message = defaultMsg;
		}
		final Toast toast = Toast.makeText(context, message,
				Toast.LENGTH_SHORT);
		toast.show();
	}

	private HttpRequest currentRequest = null;

	/**
	 * One listener serves every request sent through RequestSender here.
	 */
	private HttpResponseListener requestCallback = new HttpResponseListener(
			this, null);

	private void unregisterPlayerReceiver() {
		if (playerReceiver != null) {
			context.unregisterReceiver(playerReceiver);
			playerReceiver = null;
			return;
		}
	}

	/**
	 * Reads "time" from the preferences file named by getPreferenceName. Returns null when the
	 * subclass names no file or nothing has been saved yet.
	 */
	protected String getLastUpdateTime() {
		final String preferenceName = getPreferenceName();
		String result;
		if (preferenceName != null) {
			final SharedPreferences sp = context.getSharedPreferences(
					preferenceName, Context.MODE_PRIVATE);
			result = sp.getString("time", null);
		} else {
			result = null;
		}
		return result;
	}

	/**
	 * The default of null turns off both reading and saving of the update time.
	 */
	protected String getPreferenceName() {
		return null;
	}

	public abstract void reloadData();

	/**
	 * Stops with a toast when the file at tonePath is gone. Otherwise it dismisses the popup and
	 * opens the special-ring screen with the display name, the path and the contacts wrapped in a
	 * SerializableList so the list can travel as an intent extra.
	 */
	private void setRingtone(final String toneName, final String tonePath,
			final List contacts) {
		final File ringFile = new File(tonePath);
		if (!ringFile.exists()) {
			final Context context = this.context;
			String text = "文件已经被删除";
			final Toast toast = Toast.makeText(context, text,
					Toast.LENGTH_LONG);
			toast.show();
			return;
		}
		final String name = FileNameUtils.toDisplayName(toneName);
		if (popupMenu != null) {
			popupMenu.dismiss();
		}
		final Intent intent = new Intent(context, SetSpecialRingActivity.class);
		intent.putExtra("name", name);
		intent.putExtra("path", tonePath);
		intent.putExtra("contacts", new SerializableList(contacts));
		context.startActivity(intent);
		return;
	}

	/**
	 * Uses 101 as both pendingAction and request code; onActivityResult rejects it because it lies
	 * outside 1 to 8.
	 */
	private void openDynamicDetail(final CommentListResult detail) {
		pendingAction = 101;
		final Intent intent = new Intent(context, DynamicDetailActivity.class);
		intent.putExtra("detail", detail);
		final Activity activity = this.activity;
		activity.startActivityForResult(intent, 101);
	}

	/**
	 * Starts the contact load with its callback, keeps the loader so cancel or timeout can stop
	 * it, then queues BaseBLIContactsLoadingTask on the UI thread.
	 */
	public void startLoading() {
		final Context context = this.context;
		final ContactLoader loadTask = new ContactLoader();
		loadingTask = loadTask;
		final BaseBLIContactsLoadCallback callback = new BaseBLIContactsLoadCallback(this);
		loadTask.load(context, callback);
		final Activity activity = this.activity;
		final BaseBLIContactsLoadingTask delayedTask = new BaseBLIContactsLoadingTask(this);
		activity.runOnUiThread(delayedTask);
		return;
	}

	/**
	 * Records bindType as the action to replay, but always launches the screen with
	 * login_bind_type 0, using request code 1.
	 */
	protected void startLoginActivity(int bindType) {
		pendingAction = bindType;
		Context context = this.context;
		Intent intent = new Intent(context, LoginAndBindActivity.class);
		intent.putExtra("login_bind_type", 0);
		final Activity activity = this.activity;
		activity.startActivityForResult(intent, 1);
		return;
	}

	/**
	 * Takes one of three paths: result code 2 carries Tencent OAuth data, request code 32973 goes
	 * to the SSO handler, and any other result may replay the pending action.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// This path reads extras from data without a null check, so it needs the returning screen
		// to supply them.
		if (resultCode == 2) {
			final Bundle mExtras = data.getExtras();
			final OAuthV2 o = (OAuthV2) mExtras.getSerializable("oauth");
			final TencentWeibo tencent = new TencentWeibo();
			if (o != null && tencent.saveTencentWeiboUserInfo(context, o)) {
				// The Tencent user name is fetched only when the authorization was saved and the
				// request code was 1.
				if (requestCode == 1) {
					shareInvoker.getTencentUserName();
				}
			} else {
				Toast.makeText(context, "授权失败", Toast.LENGTH_SHORT).show();
			}
			return;
		} else {
			if (requestCode == 32973) {
				if (ssoHandler != null) {
					ssoHandler.authorizeCallBack(requestCode, resultCode, data);
				}
				return;
			}
		}
		// Requires RESULT_OK and a pending action from 1 to 8. Otherwise it returns early and
		// leaves the pending state untouched for a later retry.
		if (resultCode != Activity.RESULT_OK
				|| !isValidActionType(pendingAction)) {
			return;
		}
		int action = pendingAction;
		final boolean available;
		final boolean showBusiInvalid;
		final int secondaryActionType = pendingSubAction;
		// Both values are cleared before the replay, so a second result cannot replay the action
		// again. A replayed call that still lacks an account can then record a fresh pending
		// action.
		pendingAction = -1;
		pendingSubAction = -1;
		final AppConfig config = AccountSession.getInstance().getAccount();
		// The sub-action is consulted only for actions 1 and 2. For example, action 5 with
		// sub-action 3 still checks isRingAvailable.
		if (-1 != secondaryActionType && isSecondaryAction(action)) {
			switch (secondaryActionType) {
			case 1:
				available = config.isUserBusinessValid();
				showBusiInvalid = config.isUserTypeZero()
						&& !config.isUserBusinessValid();
				break;
			case 2:
				available = config.hasUserBusiness();
				showBusiInvalid = false;
				break;
			case 3:
				available = config.hasUserBusiness()
						&& config.isUserBusinessValid();
				showBusiInvalid = config.isUserTypeZero()
						&& !config.isUserBusinessValid();
				break;
			// An unknown sub-action drops the replay, and the pending values stay cleared.
			default:
				return;
			}
		} else {
			available = config.isRingAvailable();
			showBusiInvalid = false;
		}
		// Only actions 1 to 5 map to a call here. Actions 6 to 8 pass the range check, clear the
		// pending state and do nothing else.
		if (available) {
			// 重新执行登录前未完成的操作
			if (action == 1) {
				sendShareRequest(pendingId, pendingKey, pendingSource,
						pendingSaveFlag);
			} else if (action == 2) {
				shareToWeibo(pendingId, pendingKey, ringSetType, pendingExtra);
			} else if (action == 3) {
				startSinaBind(pendingId, pendingKey, pendingBindFlag);
			} else if (action == 4) {
				startMusicRequest(pendingTitle, pendingSubtitle, pendingDetail);
			} else if (action == 5) {
				startShareRequest(pendingId, pendingKey, pendingExtra);
			}
		} else if (showBusiInvalid) {
			Toast.makeText(context, config.getUserBusinessId(),
					Toast.LENGTH_SHORT).show();
		}
		return;
	}

	protected boolean isValidActionType(int actionType) {
		if (actionType < 1 || actionType > 8) {
			return false;
		}
		return true;
	}

	protected boolean isSecondaryAction(int actionType) {
		if (actionType < 1 || actionType > 2) {
			return false;
		}
		return true;
	}

	/**
	 * Returns when there is no player service or the intent has no action. When either this
	 * entity's track or the service's item is null, the event is handled as a completion, which
	 * closes the progress dialog.
	 */
	protected void handlePlayerEvent(Context context, Intent mediaIntent) {
		final String action = mediaIntent.getAction();
		final PlayerService service = MenuActivity.getPlayerService();
		if (service == null || action == null) {
			return;
		}
		final MediaSource current = service.getCurrentItem();
		if (currentTrack != null && current != null) {
			// The start and end of URL requests are ignored.
			if ("com.iflytek.ringdiy.requesturl.start".equals(action)) {
				return;
			} else if ("com.iflytek.ringdiy.requesturl.end".equals(action)) {
				return;
			} else if ("com.iflytek.ringdiy.playstatechanged".equals(action)) {
				// Only PLAYING on this entity's own track closes the dialog; other states do
				// nothing. A null state is handled as a completion.
				PlayerState status = service.getState();
				if (status != null) {
					switch (status) {
					case PLAYING:
						if (currentTrack.matches(current)) {
							dismissAndStop();
						}
						break;
					default:
						break;
					}
				} else {
					onPlaybackCompleted();
				}
			} else if ("com.iflytek.ringdiy.playbackcomplete".equals(action)) {
				onPlaybackCompleted();
			} else if ("com.iflytek.ringdiy.playbackprepare".equals(action)) {
				if (currentTrack.matches(current)) {
					dismissAndStop();
				}
			} else if ("com.iflytek.ringdiy.playbackerror".equals(action)) {
				Logger.log("jdoe", "播放出错");
				// An error on this entity's track toasts the intent's description, or the default
				// text. Clearing currentTrack sends later events to the completion branch.
				if (currentTrack.matches(current)) {
					// 播放失败
					String errMsg = mediaIntent
							.getStringExtra("playerrordesc");
					this.onPlaybackError(errMsg);
					this.currentTrack = null;
				}
			} else if ("com.iflytek.ringdiy.streamdata_end".equals(action)) {
				// 流数据读取完
				if (targetPath != null && tempPath != null) {
					File targetFile = new File(targetPath);
					if (targetFile.exists()) {
						targetFile.delete();
					}
					File tempFile = new File(tempPath);
					if (tempFile.exists()) {
						tempFile.renameTo(targetFile);
					}
					targetPath = null;
					tempPath = null;
				}
			}
		} else {
			onPlaybackCompleted();
		}
	}

	/*
	 * 展示菜单
	 */
	public void showPopupMenu(View view, DymItem item) {

		// Shows the menu below the view. For example, a view at screen position (20, 300) with
		// height 80 puts the menu at (20, 380). The previous menu reference is simply replaced.
		if (view == null) {
			return;
		}
		if (item == null) {
			return;
		}
		if (popupMenu != null) {
			popupMenu = null;
		}
		popupMenu = new SetMyWorkPopup(this.context, new RingtoneActionListener(
				this, item));

		int[] array_new = new int[2];
		view.getLocationOnScreen(array_new);

		int height = view.getHeight();
		popupMenu.show(view, array_new[0], array_new[1] + height);

		popupMenu.setAnchorView(view);

	}

	public void setEventListener(final ViewEventListener listener) {
		eventListener = listener;
		return;
	}

	/**
	 * Acts only for a non-null ring when ringSetType is set and is not "0", and only when the file
	 * exists under the ring directory. The title drops its extension, so "song.mp3" becomes
	 * "song". A name such as ".mp3" has its dot at index 0 and stays whole.
	 */
	protected void setAsAlarmOrSms(DownloadInfo ring) {
		if (ring != null && ringSetType != null
				&& !"0".equals(ringSetType)) {
			String ringTitle = ring.getFileName();
			final StoragePaths paths = StoragePaths.getInstance();
			final File ringFile = new File(paths.getRingDir()
					+ ringTitle);
			if (ringFile.exists()) {
				final int pos = ringTitle.lastIndexOf('.');
				if (pos > 0) {
					ringTitle = ringTitle.substring(0, pos);
				}
				boolean successed = false;
				int messageResId = 0;
				int failResId = 0;
				if ("1".equals(ringSetType)) {
					successed = RingtoneFileUtil.setAlarmRing(context,
							ringFile.getAbsolutePath(), ringTitle);
					messageResId = R.string.set_alarm_success;
					failResId = R.string.set_alarm_failed;
				} else if ("2".equals(ringSetType)) {
					successed = RingtoneFileUtil.setSmsRing(context,
							ringFile.getAbsolutePath(), ringTitle);
					messageResId = R.string.set_sms_success;
					failResId = R.string.set_sms_failed;
				} else {
					return;
				}
				if (successed) {
					Toast.makeText(context, context.getString(messageResId),
							Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(context, context.getString(failResId),
							Toast.LENGTH_LONG).show();
				}
			}
		}

	}

	@Override
	public void onItemAdded(ApiResult req) {
		// DO NOTHING
	}

	/**
	 * May return null; playTrack then takes the streaming path with a null temp path.
	 */
	protected abstract String getFilePath(final Object item);

	/**
	 * Receives the temp path from buildTempPath, which is null when getFilePath was null.
	 * Returning null means nothing is played and no dialog is shown.
	 */
	protected abstract MediaSource createPlayable(final Object item,
			final String filePath);

	/**
	 * Set only while a non-local track streams; the streamdata_end event consumes them.
	 */
	private String targetPath;
	private String tempPath;

	/**
	 * Works as a toggle. When the service's item matches this entity's track for this tag and is
	 * preparing or playing, it stops playback. Otherwise it plays the local file if one exists, or
	 * streams into a temp file. For example, tapping tag 4 twice while it plays stops it on the
	 * second tap.
	 */
	protected void playTrack(final Object item, final int tag) {
		if (item == null) {
			return;
		}
		final PlayerService service = MenuActivity.getPlayerService();
		if (service != null) {
			final PlayerState status = service.getState();
			final MediaSource nextTrack = service.getCurrentItem();
			if (isSameTrack(nextTrack, currentTrack, tag)
					&& (status == PlayerState.PREPARE || status == PlayerState.PLAYING)) {
				service.stop();
				onPlaybackCompleted();
			} else {
				// Clears the paths left by a previous track so a late stream-end event cannot move
				// the wrong file.
				targetPath = null;
				tempPath = null;
				final String filePath = getFilePath(item);
				boolean fieldLocal = false;
				if (filePath != null) {
					final File ringFile = new File(filePath);
					if (ringFile.exists()) {
						fieldLocal = true;
					}
				}
				// The index is recorded before the source is built, so it is updated even if
				// createPlayable returns null.
				currentTrackIndex = tag;
				if (fieldLocal) {
					MediaSource playable = new LocalFileSource(filePath);
					this.currentTrack = playable;
					service.play(playable);
				} else {
					String tmpPath = buildTempPath(filePath);
					targetPath = filePath;
					tempPath = tmpPath;
					// Removes any leftover temp file so the new stream starts without old data at
					// that path.
					if (tempPath != null) {
						File file = new File(tempPath);
						if (file.exists()) {
							file.delete();
						}
					}
					MediaSource playable = createPlayable(item, tmpPath);
					this.currentTrack = playable;
					if (playable != null) {
						playable.setTitle(tempPath);
						service.play(playable);
						// Only the streaming path shows the dialog; the player events in
						// handlePlayerEvent close it.
						showProgressDialog();
					}
				}
			}
		}
		return;
	}

	/**
	 * Posts the toast through the handler rather than showing it on the calling thread.
	 */
	@Override
	public void onTitleChanged(final String title) {
		final Handler handler = this.handler;
		final ToastRunnable2 runnable = new ToastRunnable2(this, title);
		handler.post(runnable);
		return;
	}

	/**
	 * With no adapter or no rows, it clears the label. Otherwise the label is time, or "内容更新于"
	 * plus the current time when time is null. Only the original time is passed to saveUpdateTime,
	 * which skips null, so a generated label is never stored.
	 */
	protected void refreshListView(String time,
			final DropDownToRefreshListView2 listView) {
		if (listView != null) {
			final ListAdapter adapter = listView.getAdapter();
			int size = 0;
			if (adapter != null) {
				size = adapter.getCount();
			}
			if (size <= 0) {
				listView.setLastUpdatedText((CharSequence) null);
			} else {
				String text = time;
				if (time == null) {
					text = "内容更新于" + DateUtil.nowDateTime();
				}
				saveUpdateTime(time);
				listView.setLastUpdatedText(text);
			}
		}
		return;
	}

	/**
	 * The customer code stays null without an account, and the request is still sent. The
	 * in-flight request is kept so dialog cancel or timeout can cancel it.
	 */
	protected void startLoginRequest(String id, String setType) {
		final AppConfig config = AccountSession.getInstance().getAccount();
		String customerCode = null;
		if (config != null) {
			customerCode = config.getCustomerCode();
		}
		final DymDetailRequest req = new DymDetailRequest(id, setType,
				customerCode);
		final String url = req.getBaseUrl();
		final HttpResponseListener callback = requestCallback;
		currentRequest = RequestSender.sendRequest(req, callback,
				url, context);
		showLoading(30 * 1000, true, req.getRequestType());
		return;
	}

	/**
	 * Without an account, or with the ring disabled, it stores the arguments and opens login with
	 * action 5. Otherwise it sends a SetLocalRingRequest with an empty phone number.
	 */
	protected void startShareRequest(final String musicId,
			final String musicName, final String spectraId) {
		final AppConfig config = AccountSession.getInstance().getAccount();
		if (config == null || config.isRingDisabled()) {
			pendingId = musicId;
			pendingKey = musicName;
			pendingExtra = spectraId;
			startLoginActivity(5);
			return;
		}
		final String customerCode = config.getCustomerCode();
		final String phoneNo = "";
		final SetLocalRingRequest req = new SetLocalRingRequest(customerCode,
				musicId, musicName, phoneNo, spectraId);
		final String url = req.getBaseUrl();
		final Context context = this.context;
		final HttpResponseListener callback = requestCallback;
		currentRequest = RequestSender.sendRequest(req, callback,
				url, context);
		showLoading(0, true, req.getRequestType());
		return;
	}

	/**
	 * Created on demand by startSinaAuth; onActivityResult forwards request code 32973 to it.
	 */
	private SsoHandler ssoHandler;

	/**
	 * Checks storage first. The arguments are stored before the account check so that a replay of
	 * action 2 has them, and the global ringSetType is overwritten. The ring business reports back
	 * to this entity as listener, subscribe listener and error listener, and ResultTextCallback
	 * parses the result.
	 */
	protected void shareToWeibo(final String musicId, final String musicName,
			final String ringType, final String spectraId) {
		if (!StoragePaths.getInstance().isStorageAvailable()) {
			final Context context = this.context;
			final int sd_inexistence_tips = R.string.sd_inexistence_tips;
			final Toast toast = Toast.makeText(context,
					sd_inexistence_tips, Toast.LENGTH_SHORT);
			toast.show();
			return;
		}
		pendingAction = -1;
		pendingId = musicId;
		pendingKey = musicName;
		ringSetType = ringType;
		pendingExtra = spectraId;
		final AppConfig config = AccountSession.getInstance().getAccount();
		if (config == null || config.isRingDisabled()) {
			this.startLoginActivity(2);
			return;
		}
		final String customerCode = config.getCustomerCode();
		final SetLocalRingRequest req = new SetLocalRingRequest(customerCode,
				musicId, musicName, ringType, null);
		final SetRingBusiness business = ServiceLocator.getInstance()
				.getSetRingBusiness();
		business.setListener(this);
		final ResultTextCallback textCallback = new ResultTextCallback(this,
				ringType, spectraId);
		business.setParser(textCallback);
		business.setSubscribeListener(this);
		business.setErrorListener(this);
		business.setRing(context, req, false);
		return;
	}

	/**
	 * Stores the arguments for action 1. Without an account it opens the bind dialog, not the
	 * login screen. Otherwise it starts OpenRingBusiness on the activity with this entity as
	 * listener and callback.
	 */
	protected void sendShareRequest(final String musicId,
			final String musicName, final String svcId, final boolean isWallPaper) {
		pendingAction = -1;
		pendingId = musicId;
		pendingKey = musicName;
		pendingSource = svcId;
		pendingSaveFlag = isWallPaper;
		final AppConfig config = AccountSession.getInstance().getAccount();
		if (config == null || config.isRingDisabled()) {
			this.showBindDialog(1);
			return;
		}
		final String customerCode = config.getCustomerCode();
		final SetColorRingV3Request req = new SetColorRingV3Request(
				customerCode, musicId, musicName, svcId, null, isWallPaper);

		final OpenRingBusiness business = ServiceLocator.getInstance()
				.getOpenRingBusiness(null);
		business.setListener(this);
		business.setCallback(this);
		business.start(activity, req);
		return;
	}

	/**
	 * Aborts when WapAccessChecker returns false. The authorization result comes back through
	 * onActivityResult with result code 2.
	 */
	public void startTencentAuth() {
		boolean wap_net = WapAccessChecker.ensureNonWapNetwork(context);
		if (!wap_net) {
			return;
		}
		if (shareInvoker == null) {
			shareInvoker = new ShareInvoker(this.context);
		}
		ShareManager.initShareConfig(context);
		shareInvoker
				.setGetUserNameListener(new ShareUserNameListener(this, null));
		shareInvoker.authorizeTencentWeibo();
	}

	/**
	 * Here the login screen is opened before the arguments are stored; both happen before any
	 * result can come back.
	 */
	protected void startSinaBind(String musicId, String musicName,
			boolean useTxtOnly) {
		final AppConfig config = AccountSession.getInstance().getAccount();
		if (config == null || config.isRingDisabled()) {
			startLoginActivity(3);
			pendingId = musicId;
			pendingKey = musicName;
			pendingBindFlag = useTxtOnly;
			return;
		}
		final String customerCode = config.getCustomerCode();
		final SetEnjoyWorkRequest req = new SetEnjoyWorkRequest(customerCode,
				musicId, musicName, useTxtOnly);
		final String url = req.getBaseUrl();
		final Context context = this.context;
		final HttpResponseListener callback = requestCallback;
		currentRequest = RequestSender.sendRequest(req, callback,
				url, context);
		showLoading(30 * 1000, true, req.getRequestType());
		return;
	}

	/**
	 * Maps the item's workId to the id, workType to the name and audioUrl to the spectra id, and
	 * keeps the item as selectedItem.
	 */
	public void applyItem(String ringType, final DymItem item) {
		if (item == null)
			return;
		selectedItem = item;
		shareToWeibo(item.workId, item.workType, ringType, item.audioUrl);
	}

	/**
	 * The item's name goes in as the service id, and flag as the wallpaper flag.
	 */
	public void applyItemWithFlag(final DymItem item, final boolean flag) {
		if (item == null) {
			return;
		}
		sendShareRequest(item.workId, item.workType, item.name, flag);
	}

	/**
	 * Stores title, singer and album id for action 4 when login is needed. Otherwise it sends an
	 * AddCommentRequest and keeps it cancellable.
	 */
	protected void startMusicRequest(final String title, final String singer,
			final String albumId) {
		final AppConfig config = AccountSession.getInstance().getAccount();
		if (config == null || config.isRingDisabled()) {
			pendingTitle = title;
			pendingSubtitle = singer;
			pendingDetail = albumId;
			startLoginActivity(4);
			return;
		}
		final String customerCode = config.getCustomerCode();
		final AddCommentRequest req = new AddCommentRequest(customerCode,
				title, singer, albumId);
		final String url = req.getBaseUrl();
		final Context context = this.context;
		final HttpResponseListener callback = requestCallback;
		currentRequest = RequestSender.sendRequest(req, callback,
				url, context);
		showLoading(0, true, req.getRequestType());
		return;
	}

	/**
	 * Decides whether the service's item is this entity's track at the given position; both
	 * playTrack and resumePlayback rely on it.
	 */
	protected abstract boolean isSameTrack(MediaSource t, MediaSource current,
			int position);

	public void onTrackChanged(ShareUrlResponse hasShareInfoResponse) {
	}

	/**
	 * A finished download is offered to setAsAlarmOrSms, which acts only when ringSetType asks for
	 * alarm or SMS.
	 */
	@Override
	public void onFileReady(final DownloadInfo ringTone) {
		setAsAlarmOrSms(ringTone);
		return;
	}

	/**
	 * Posts ColorRingSetSuccessRunnable to the handler with the result.
	 */
	@Override
	public void onItemRemoved(ApiResult req) {
		final Handler handler = this.handler;
		final ColorRingSetSuccessRunnable runnable = new ColorRingSetSuccessRunnable(this, req);
		handler.post(runnable);
		return;
	}

	@Override
	public void onMessage(final String message) {
		final Handler handler = this.handler;
		final ToastRunnable runnable = new ToastRunnable(this, message);
		handler.post(runnable);
		return;
	}

	/**
	 * Each call builds a new uploader in the ring directory, attached to the current popup, with
	 * this entity as listener.
	 */
	public void startUploader(boolean ring) {
		uploader = new DownloadDialogTask(context,
				StoragePaths.getInstance().getRingDir(), popupMenu, ring);
		uploader.setListener(this);
		uploader.setMessage(ringSetType);
	}

	/**
	 * Each call replaces the held dialog, so dismissProgressDialog closes only the latest one.
	 * Cancel goes to ResumePlaybackCancelDialogListener and timeout to TimeoutListener, both built
	 * around this entity.
	 */
	protected void showProgressDialog() {
		// 弹出等待界面
		progressDialog = new TimeoutProgressDialog(context, 0);

		progressDialog.setCancelable(true);
		progressDialog.setOnCancelListener(new ResumePlaybackCancelDialogListener(this));

		progressDialog.setTimeoutListener(new TimeoutListener(this));

		progressDialog.show();

	}

	/**
	 * Unlike startLoginActivity, it passes the given type as login_bind_type and leaves
	 * pendingAction unchanged.
	 */
	protected void startLoginActivityWithType(int bindType) {
		Context context = this.context;
		Intent intent = new Intent(context, LoginAndBindActivity.class);
		intent.putExtra("login_bind_type", bindType);
		final Activity activity = this.activity;
		activity.startActivityForResult(intent, 1);
		return;
	}

	/**
	 * Casts context to Activity, so it requires this entity to have been built with an Activity
	 * context.
	 */
	@Override
	public void onError(final String msg) {
		final Context context = this.context;
		final Runnable action = new BaseBLISetRingtoneTask(this, msg);
		((Activity) context).runOnUiThread(action);
		return;
	}

	/**
	 * Appends ".tmp": "/r/a.mp3" becomes "/r/a.mp3.tmp". A null path gives null.
	 */
	protected String buildTempPath(final String targetPath) {
		if (targetPath == null) {
			return null;
		}
		return targetPath + ".tmp";
	}

	protected void dismissProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	/**
	 * Launches with the caller's bind type and request code 1 without recording a pending action.
	 */
	protected void startBindActivity(int bindType) {
		Context context = this.context;
		Intent intent = new Intent(context, LoginAndBindActivity.class);
		intent.putExtra("login_bind_type", bindType);
		final Activity activity = this.activity;
		activity.startActivityForResult(intent, 1);
		return;
	}

	protected void onCleanup() {
		return;
	}

	/**
	 * Handed out through the static getters getLoginCallback and getBindCallback.
	 */
	private SmsLoginCallback loginCallback = new LoginListener(this);
	private LoginManagerCallback bindCallback = new ShareBindListener(this);

	/**
	 * Records the action, then picks login type 1, or 4 when the account allows SMS upload for the
	 * SIM's subscriber id. Type 4 also changes the button text. It reads the account without a
	 * null check.
	 */
	protected void showPhoneLoginDialog(final int actionType) {
		pendingAction = actionType;
		int loginType = 1;
		final SimManager simManager = SimManager.getInstance(context);
		final String smsUp = simManager.getSubscriberId();
		final AppConfig config = AccountSession.getInstance().getAccount();
		if (config.isSmsUpAllowed(smsUp)) {
			loginType = 4;
		}

		PhoneLoginDialog mDLG = new PhoneLoginDialog(context, loginType,
				null);
		if (loginType == 4) {
			mDLG.setNormalButtonText(context
					.getString(R.string.phone_login_changetype_normal_settip));
		}
		mDLG.setCallback(loginDialogListener);
		mDLG.showLoginPrompt();
	}

	/**
	 * Closes the progress dialog, then toasts the player's message, or the default playback-error
	 * text when the message is null.
	 */
	protected void onPlaybackError(final String message) {
		this.dismissProgressDialog();
		if (message != null) {
			final Context context = this.context;
			final Toast toast = Toast.makeText(context, message,
					Toast.LENGTH_LONG);
			toast.show();
		} else {
			final Context context = this.context;
			final int playback_error = R.string.playback_error;
			final Toast toast = Toast.makeText(context, playback_error,
					Toast.LENGTH_LONG);
			toast.show();
		}
	}

	/**
	 * Stops the service only when its current item is this entity's track at currentTrackIndex, so
	 * other screens' playback continues. onDestroy calls it.
	 */
	public void resumePlayback() {
		PlayerService service = MenuActivity.getPlayerService();
		if (service == null) {
			return;
		}
		MediaSource item = service.getCurrentItem();
		if (isSameTrack(item, currentTrack, currentTrackIndex)) {
			service.stop();
		}
	}

	/**
	 * Cleared in onPause.
	 */
	public boolean isVisible = false;

	/**
	 * With SMS upload allowed it shows phone login type 4; otherwise it shows caller input type 1.
	 * Both report to loginDialogListener.
	 */
	public void showLoginTypeDialog(int actionType) {
		pendingAction = actionType;
		final SimManager simManager = SimManager.getInstance(this.context);
		final String smsUp = simManager.getSubscriberId();
		boolean smsUpAllowed = AccountSession.getInstance().getAccount()
				.isSmsUpAllowed(smsUp);
		if (smsUpAllowed) {
			PhoneLoginDialog dialog = new PhoneLoginDialog(context, 4, null);
			dialog.setCallback(loginDialogListener);
			dialog.setNormalButtonText(context
					.getString(R.string.phone_login_changetype_normal_settip));
			dialog.showLoginPrompt();
		} else {
			CallerInputDialog dialog = new CallerInputDialog(this.context, 1,
					null);
			dialog.setListener(loginDialogListener);
			dialog.showCallerInput();
		}
	}

	/**
	 * Null times and a null preference name are skipped. commit writes synchronously.
	 */
	protected void saveUpdateTime(final String lastUpdateTime) {
		if (lastUpdateTime != null) {
			final String preferenceName = getPreferenceName();
			if (preferenceName != null) {
				final SharedPreferences sp = context.getSharedPreferences(
						preferenceName, Context.MODE_PRIVATE);
				final SharedPreferences.Editor e = sp.edit();
				e.putString("time", lastUpdateTime);
				e.commit();
			}
		}
	}

	/**
	 * Stops whatever the service is playing, with no track comparison.
	 */
	protected void pausePlayback() {
		PlayerService service = MenuActivity.getPlayerService();
		if (service != null) {
			service.stop();
		}
	}

	/**
	 * Records the action, then shows phone login type 5 or caller input type 0. Both report to
	 * loginDialogCallback instead of loginDialogListener.
	 */
	public void showBindDialog(int actionType) {
		pendingAction = actionType;
		final SimManager simManager = SimManager.getInstance(this.context);
		final String smsUp = simManager.getSubscriberId();
		boolean smsUpAllowed = AccountSession.getInstance().getAccount()
				.isSmsUpAllowed(smsUp);
		if (smsUpAllowed) {
			PhoneLoginDialog dialog = new PhoneLoginDialog(context, 5,
					loginDialogCallback);
			dialog.setNormalButtonText(context.getString(
					R.string.phone_login_changetype_normal_settip));
			dialog.showLoginPrompt();
		} else {
			CallerInputDialog dialog = new CallerInputDialog(context, 0,
					loginDialogCallback);
			dialog.showCallerInput();
		}
	}

	/**
	 * Queues ShowAlertTask on the activity's UI thread.
	 */
	@Override
	public void onKnownErrorCode() {
		this.activity.runOnUiThread(new ShowAlertTask(this));
		return;
	}

	/**
	 * Hook for when this entity's track starts preparing or playing; by default it only closes the
	 * dialog.
	 */
	protected void dismissAndStop() {
		this.dismissProgressDialog();
	}

	/**
	 * Hook for completion, and for any event while either track is null.
	 */
	protected void onPlaybackCompleted() {
		this.dismissProgressDialog();
	}

	/**
	 * The receiver is registered only once the view is ready, and onDestroy unregisters it.
	 */
	@Override
	protected void onViewReady() {
		super.onViewReady();
		registerPlayerReceiver();
	}

	/**
	 * Opens login for action 2.
	 */
	@Override
	public void onSubscribeRequired() {
		startLoginActivity(2);
	}

	/**
	 * Forwarded as kind 1 to StartRegisterTask.
	 */
	@Override
	public void onProgress(final int total) {
		this.postStateChange(total, 1);
		return;
	}

	public void onResumeExtra(){}
	
	@Override
	public void onPause() {
		super.onPause();
		isVisible = false;
	}

	public void onSaveExtra(){}
	
	public void onLoadExtra(){}
	
	public void onClearExtra(){}
	
	/**
	 * Forwarded as kind 2 to StartRegisterTask.
	 */
	@Override
	public void onStatus(final int status) {
		this.postStateChange(status, 2);
		return;
	}

	public void onAfterLogin(){}
	
	/**
	 * Posts LoginTypeDialogRunnable to the handler.
	 */
	@Override
	public void onLoginRequired() {
		final Handler handler = this.handler;
		final LoginTypeDialogRunnable runnable = new LoginTypeDialogRunnable(this);
		handler.post(runnable);
		return;
	}

	/**
	 * Opens the phone login dialog for action 2.
	 */
	@Override
	public void onDismissed() {
		showPhoneLoginDialog(2);
	}

	/**
	 * Only TimeoutProgressDialog tags matter. Tag -100 cancels the contact load. Tag 10 cancels
	 * the share bind and then also the contact load. Tag 123 cancels only the load. Tags 144, 145,
	 * 146 and 148 cancel the HTTP request. Any other tag, 147 included, does nothing.
	 */
	@Override
	public void onCancel(DialogInterface dialog) {
		if (dialog != null && dialog instanceof TimeoutProgressDialog) {
			switch (((TimeoutProgressDialog) dialog).getTag()) {
			case -100:
				break;
			case 10:
				if (shareInvoker != null) {
					shareInvoker.cancelBind();
				}
				break;
			case 123:
				if (loadingTask != null) {
					loadingTask.cancel();
					loadingTask = null;
				}
				return;
			case 144:
			case 145:
			case 146:
			case 148:
				releaseRequest();
				return;
			default:
				return;
			}
			if (loadingTask != null) {
				loadingTask.cancel();
				loadingTask = null;
			}
		}
	}

	/**
	 * Mirrors onCancel with a toast per tag. Here tag 10 cancels only the share bind, not the
	 * contact load, and tags 144 to 148 except 147 report a network timeout.
	 */
	@Override
	public void onTimeout(TimeoutProgressDialog dialog, int dialogId) {
		switch (dialogId) {
		case -100:
			if (loadingTask != null) {
				loadingTask.cancel();
				loadingTask = null;
			}
			Toast.makeText(context, "未获取到联系人", Toast.LENGTH_LONG).show();
			break;
		case 10:
			if (shareInvoker != null) {
				shareInvoker.cancelBind();
			}
			Toast.makeText(context, "未获到微博好友动态", Toast.LENGTH_LONG).show();
			break;
		case 123:
			if (loadingTask != null) {
				loadingTask.cancel();
				loadingTask = null;
			}
			Toast.makeText(context, "未获取到通讯录好友", Toast.LENGTH_LONG).show();
			break;
		case 144:
		case 145:
		case 146:
		case 148:
			releaseRequest();
			Toast.makeText(context, R.string.network_timeout,
					Toast.LENGTH_LONG).show();
			break;
		default:
			break;
		}
	}

	/**
	 * Only hides loading; the pending fields and pendingAction stay as they are.
	 */
	public void clearPendingRequest() {
		this.dismissLoading();
	}

	/**
	 * Replays action 1 without any account check. sendShareRequest resets pendingAction itself.
	 */
	public void retryAlarmAction() {
		if (pendingAction == 1) {
			sendShareRequest(pendingId, pendingKey, pendingSource,
					pendingSaveFlag);
		}
	}

	/**
	 * Like the replay in onActivityResult, but it needs no activity result and replays only
	 * actions 1 and 2. It reads the account without a null check. An unknown sub-action leaves
	 * both pending values cleared and replays nothing.
	 */
	public void retryPendingAction() {
		if (pendingAction == 1 || pendingAction == 2) {
			final int actionType = pendingAction;
			final boolean matched;
			final int secondaryActionType = pendingSubAction;
			final boolean showBusiInvalid;
			pendingAction = -1;
			pendingSubAction = -1;
			final AppConfig config = AccountSession.getInstance().getAccount();
			if (-1 == secondaryActionType) {
				matched = config.isRingAvailable();
				showBusiInvalid = false;
			} else {
				switch (secondaryActionType) {
				case 1:
					matched = config.isUserBusinessValid();
					showBusiInvalid = config.isUserTypeZero()
							&& !config.isUserBusinessValid();
					break;
				case 2:
					matched = config.hasUserBusiness();
					showBusiInvalid = false;
					break;
				case 3:
					matched = config.hasUserBusiness()
							&& config.isUserBusinessValid();
					showBusiInvalid = config.isUserTypeZero()
							&& !config.isUserBusinessValid();
					break;
				default:
					return;
				}
			}
			if (matched) {
				if (actionType == 1) {
					sendShareRequest(pendingId, pendingKey, pendingSource,
							pendingSaveFlag);
				} else if (actionType == 2) {
					this.shareToWeibo(pendingId, pendingKey, ringSetType,
							pendingExtra);
				}
			} else if (showBusiInvalid) {
				Toast.makeText(context, config.getUserBusinessId(),
						Toast.LENGTH_SHORT).show();
			}

		}
	}

	/**
	 * Unregisters first so no events arrive during teardown, then stops this entity's own track
	 * and closes the progress dialog.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterPlayerReceiver();
		resumePlayback();
		this.dismissProgressDialog();
	}

	/**
	 * Casts context to Activity for the SSO handler, which is then reused. The result returns
	 * through onActivityResult request code 32973.
	 */
	public void startSinaAuth() {
		boolean wap_net = WapAccessChecker.ensureNonWapNetwork(context);
		if (!wap_net) {
			return;
		}
		if (shareInvoker == null) {
			shareInvoker = new ShareInvoker(this.context);
		}
		if (ssoHandler == null) {
			ssoHandler = new SsoHandler((Activity) this.context);
		}
		ShareManager.initShareConfig(context);
		shareInvoker
				.setGetUserNameListener(new ShareUserNameListener(this, null));
		shareInvoker.setAuthorizeResultListener(authorizeListener);
		shareInvoker.authorizeSinaWeiboWithSso(ssoHandler);
	}

	/**
	 * Passed to shareInvoker in startSinaAuth to receive Sina authorization results.
	 */
	private ShareInvoker.AuthorizeResultListener authorizeListener = new AuthorizeListener(
			this);

}
