/*
 * Lets the user build one audio work from a capped list of clips (written text, recordings, sound
 * effects) and play it back as a single PCM stream while the clip strip slides along. It then
 * saves the work as a color ring or as a local ringtone, alarm or SMS tone, and can share it to
 * Sina or Tencent weibo. onSave picks the path, and each path checks the account first. When a
 * login is needed, the path records pendingAction and pendingRequirement, and a later activity
 * result resumes the same step. Once the account is ready, uploadWork either encodes the clips or
 * uploads the files. Network, encoder, upload and audio callbacks arrive through listener methods
 * and are posted to the UI thread as task objects, which reach private state through the static
 * accessors at the end of the class.
 */
package com.iflytek.ui.create;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.format.Time;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.control.dialog.PhoneLoginDialog;
import com.iflytek.shring.R;
import com.iflytek.ui.LoginAndBindActivity;
import com.iflytek.ui.MenuActivity;
import com.iflytek.ui.setring.SetSpecialRingActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import unnamed.RingRegisterLauncher;
import unnamed.AddClipDialog;
import unnamed.AddClipListener;
import unnamed.LocalAudioSource;
import unnamed.PlaybackChecker;
import unnamed.AudioDataListener;
import unnamed.SoundDataListener;
import unnamed.WriteTextDialog;
import unnamed.SongSaveCallback;
import unnamed.LoginCallback;
import unnamed.SoundListResultTask;
import unnamed.ResultHandler;
import unnamed.ToastMessageTask;
import unnamed.ColorRingSuccessTask;
import unnamed.LoginConfirmListener;
import unnamed.RingtoneResultTask;
import unnamed.ShareSuccessTask;
import unnamed.VoiceMenuTask;
import unnamed.AddSongClipTask;
import unnamed.AddSoundClipTask;
import unnamed.ClipTimeProgressUpdateTask;
import unnamed.AddDownloadClipTask;
import unnamed.DispatchTask;
import unnamed.CreateWorkHttpErrorTask;
import unnamed.ComposeErrorTask;
import unnamed.StorageCheckTask;
import unnamed.UploadErrorToastTask;
import unnamed.QueryResultTask;
import unnamed.ShareListener;
import unnamed.WeiboShareListener;
import unnamed.ExitClickListener;
import unnamed.DismissClickListener;
import unnamed.CreateWorkContactLoadCallback;
import unnamed.CancelDialogListener;
import unnamed.SoundCategoryProgressCallback;
import unnamed.ProcessResultRunnable;
import unnamed.CreateWorkAnchorProgressCallback;
import unnamed.CreateWorkTimeoutHandler;
import unnamed.ProgressTimer;
import unnamed.ItemClickListener;
import unnamed.CreaterItemLongClickListener;
import unnamed.ClipSegment;
import unnamed.ClipComposer;
import unnamed.ComposeListener;
import unnamed.CurrentAnchorHolder;
import unnamed.ContactsState;
import unnamed.ResourceRegistry;
import unnamed.StoragePaths;
import unnamed.ConfigUpdateHandler;
import unnamed.FileUploader;
import unnamed.FileUploadStateListener;
import unnamed.SocialShareManager;
import unnamed.SongInfo;
import unnamed.SerializableList;
import unnamed.ContactLoader;
import unnamed.Logger;
import unnamed.SimManager;
import unnamed.RingtoneFileUtil;
import unnamed.SdCardUtils;
import unnamed.StatisticsUtil;
import unnamed.SaveWorkDialog;
import unnamed.SaveWorkListener;
import unnamed.CallerInputDialog;
import unnamed.ActionListener;
import unnamed.LoginResultListener;
import unnamed.RequestSender;
import unnamed.HttpRequestListener;
import unnamed.GetSystemTimeRequest;
import unnamed.SystemTimeResult;
import unnamed.AppConfig;
import unnamed.SetRingRequest;
import unnamed.MakeLocalRingRequest;
import unnamed.AnchorListRequest;
import unnamed.AnchorList;
import unnamed.UserProfile;
import unnamed.SoundCategoryRequest;
import unnamed.SoundCategoryResult;
import unnamed.SoundCategory;
import unnamed.SoundListResult;
import unnamed.ShareUrlResponse;
import unnamed.ApiResult;
import unnamed.ScriptItemList;
import unnamed.WorkClipScriptItem;
import unnamed.UploadPathResponse;
import unnamed.PlayerState;
import unnamed.MediaSource;
import unnamed.MultiFilePcmSource;
import unnamed.AccountSession;
import unnamed.TimeoutProgressDialog;
import unnamed.HttpRequest;
import unnamed.ListSelectDialog;

/**
 * Acts as the listener for the clip composer, the uploader, the HTTP layer, the add-clip dialogs
 * and the save dialog, so most results come back through the override methods below.
 */
public class CreateWorkActivity extends BaseCreateActivity implements AddClipListener, PlaybackChecker,
        AudioDataListener, SoundDataListener, SongSaveCallback, ItemClickListener,
        CreaterItemLongClickListener, ComposeListener, FileUploadStateListener, SaveWorkListener, HttpRequestListener {
	
	/**
	 * Holds the clip strip; its scroll position relative to getItemBoxWidth is the playback start
	 * point read by playWork.
	 */
	private CreaterView worksScrollView;
	private ImageView playWorkButton;             
	private TextView clipCountView, clipTimeView;
	
	private CreateWorkPlayerEventReceiver playerReceiver;
	/**
	 * Package-visible so CreateWorkPlayerEventReceiver can compare it with the service's current
	 * item; it is set to null after a playback error.
	 */
	MultiFilePcmSource player;
	/**
	 * Created on the first playWork and then reused; stopProgressTimer only cancels it.
	 */
	private ProgressTimer progressTimer;  
	
	/**
	 * Owns the clip segments, their PCM and MP3 directories, and the composed output; it calls
	 * back into this activity through ComposeListener.
	 */
	private ClipComposer clipList;    
	/**
	 * Prefix for the work directories and for every name from buildUniqueName; fixed in onCreate.
	 */
	private String workKey;
	
	private AddClipDialog loadingDialog;
	private CreateRecordDialog  recordDialog;
	private WriteTextDialog writeDialog;
	private CreateSoundDialog soundEffectDialog;
	private SaveWorkDialog shareDialog;
	
	private LinearLayout startCreateLayout;
	private String workId;
	private String ringTitle;
	private String ringFileName;
	private String remoteUrl = null;
	/**
	 * Clip count captured when the loading dialog opens; it is read back through getLoadingCount.
	 */
	private int loadingCount = 0;
	
	/**
	 * Step to resume after a login: -1 none, 0 color ring, 1 phone ringtone, 3 the SMS flow, as
	 * the switches below use it.
	 */
	private int pendingAction = -1;
	/**
	 * Account check to apply when the pending step resumes: -1 ring availability only, and 1, 2 or
	 * 3 the business-state checks in handleLoginResult.
	 */
	private int pendingRequirement = -1;
	/**
	 * Handle of the most recent request; each new request overwrites it, so cancelPendingTask can
	 * cancel only the latest one.
	 */
	public HttpRequest actionListener;
	private ListSelectDialog ringtoneHelper;
	
	private static final int REQUEST_CALLER = 100;
	private static final int REQUEST_LOGIN = 200;
	private static final int REQUEST_SET_SPECIAL_RING = 300;
	private static final int REQUEST_LOGIN_SINA = 400;
	private static final int REQUEST_LOGIN_TENCENT = 500;
	
	/**
	 * Preference file for the share toggles, with keys "sina" and "tencent"; a missing key counts
	 * as enabled.
	 */
	private static final String TAG_LOGIN_WEIBO_SHARED = "com.iflytek.weibo_share_status";
	private static final String TAG_FIRST_CREATE_WORK_WITH_PAGE = "com.iflytek.voice.is_create_started";
	
	/**
	 * Kept index-aligned with the clips: deleteClip removes the entry at the same index when it
	 * exists.
	 */
	private List pendingClips = new ArrayList();
	private FileUploader uploader = null;
	
	private PowerManager powerManager;
	private PowerManager.WakeLock wakeLock;
	private boolean paused = false;
	/**
	 * Stays true until a save succeeds; while true and clips exist, leaving the screen asks for
	 * confirmation.
	 */
	private boolean modified = true;
	
	/**
	 * Save target: -1 color ring, 0 or 1 incoming-call ring, 2 alarm, 3 SMS tone; startSmsRingFlow
	 * sets it to 4.
	 */
	private int ringType = -1;
	private boolean contactsRead = false;
	
	/**
	 * Start offset from the last playWork, in the same units as clipList.getTotalSize.
	 */
	private int playPosition = 0;   
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		System.gc();
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.creat_work_activity);
		
		// A fixed key keeps the same directories across launches, and onDestroy deletes the whole
		// works directory, so clips do not outlive the activity.
		workKey = "mywork";
		
		worksScrollView= (CreaterView) findViewById(R.id.works_scroll);
		worksScrollView.setItemClickListener(this);
		worksScrollView.setItemLongClickListener(this);
	
		playWorkButton= (ImageView) findViewById(R.id.play_work);
		playWorkButton.setOnClickListener(this);
		
		clipCountView= (TextView) findViewById(R.id.voice_clip_count);  
		clipTimeView = (TextView) findViewById(R.id.voice_clip_time); 
	
		startCreateLayout = (LinearLayout) findViewById(R.id.start_create);
		startCreateLayout.setOnClickListener(this);
		
		String pcmDirectory = StoragePaths.getInstance().getMyWorksPcmPath(workKey);
		String mp3Directory = StoragePaths.getInstance().getMyWorksMp3Path(workKey);
		clipList = new ClipComposer(pcmDirectory, mp3Directory);
		clipList.setListener(this);
		updateClipCountView();
		setProgressUi(0);
		// The receiver is registered before any playback can start, so completion and error
		// broadcasts are never missed.
		registerPlayerReceiver(this);
		
		// The start hint shows only on the first launch; the flag is stored right away, so later
		// launches hide it.
		if(isCreateStarted()){
			startCreateLayout.setVisibility(View.GONE);
		}else{
			startCreateLayout.setVisibility(View.VISIBLE);
			markCreateStarted();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (recordDialog != null)
			recordDialog.createContentView();
		if (player != null)
			stopPlayback();
		// Deletes every clip, PCM and MP3 file of the work when the activity goes away.
		StoragePaths paths = StoragePaths.getInstance();
		File dir = new File(paths.getMyWorksDir());
		paths.deleteRecursively(dir);
		unregisterPlayerReceiver();
		if (recordDialog != null)
			recordDialog.releaseVoiceLoader();
	}
	
	private void acquireWakeLock() {
	        powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
	        // The lock is not reference counted, so one release drops it even though onResume
	        // acquires it each time.
	        wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "CreateAcitivty");
	        wakeLock.setReferenceCounted(false);
	        wakeLock.acquire();
	}
	
	private void releaseWakeLock() {
		if (wakeLock != null) {
			wakeLock.release();
	        // Nulling the fields makes repeated calls no-ops, for example onClick followed by
	        // onPause.
	        powerManager = null;
	        wakeLock = null;
		}
	}
	
	private void cancelUpload() {
		if (uploader != null) {
			uploader.cancel();
			uploader = null;
		}
	}
	
	private void registerPlayerReceiver(Context context) {
		// The null check keeps a second call from registering a duplicate receiver.
		if (playerReceiver == null) {
           playerReceiver = new CreateWorkPlayerEventReceiver(this);
           IntentFilter filter = new IntentFilter();
           filter.addAction("com.iflytek.ringdiy.requesturl.start"); 
           filter.addAction("com.iflytek.ringdiy.requesturl.end");   
           filter.addAction("com.iflytek.ringdiy.playstatechanged");
           filter.addAction("com.iflytek.ringdiy.playbackcomplete");   
           filter.addAction("com.iflytek.ringdiy.playbackprepare");   
           filter.addAction("com.iflytek.ringdiy.playbackerror");     
           filter.addAction("com.iflytek.ringdiy.volchenged");
           filter.addAction("com.iflytek.ringdiy.buffering");
           context.registerReceiver(playerReceiver, filter);
		}
	}
	
	private void unregisterPlayerReceiver() {
	  if (playerReceiver != null) {
	     unregisterReceiver(playerReceiver);
	     playerReceiver = null;
	  }
	}
	
	/**
	 * Shows the clip count with the number in white; the span runs from character 2, so the format
	 * string must place the count at that offset (count 7 colors characters 2 to 3).
	 */
	private void updateClipCountView() {
		String count = clipList.getCount() + "";
		String countTips = String.format(getString(R.string.script_count), count);
		 
		SpannableString sp = new SpannableString(countTips);
		sp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.white)), 2, count.length() + 2, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		clipCountView.setText(sp);
		// Ten clips is the cap: the add button is hidden here, and deleteClip shows it again.
		if (clipList.getCount() == 10) { 
			worksScrollView.hideCreateButton();
		}
	}
	
	@Override
	public void onItemClick(int index, View view) {
	}

	@Override
	public void onItemLongClick(int index, View view) {
		// The clip menu opens only while the player is not playing, so a clip cannot be edited
		// during playback.
		if (getPlayerService().getState() != PlayerState.PLAYING)
			runOnUiThread(new VoiceMenuTask(this, index));
	}
	
	@Override
	public void onHttpRequestCompleted(ApiResult apiresult, int action) {
		// Both the result and the action code are handed to DispatchTask on the UI thread, which
		// routes them by action.
		runOnUiThread(new DispatchTask(this, apiresult, action));
	}

	@Override
	public void onHttpRequestError(int action, int exceptionCode, String msg) {
		// The action, code and message are dropped; every failure shows the same UI through
		// CreateWorkHttpErrorTask.
		runOnUiThread(new CreateWorkHttpErrorTask(this));
	}
	
	
	/**
	 * Resumes the saved step once, after a login. Both pending fields are cleared before anything
	 * is checked, so a failed check does not retry later.
	 */
	private void handleLoginResult() {
		if (this.pendingAction == -1)
			return;
		int pendingAction = this.pendingAction;
		int requirement = this.pendingRequirement;
		this.pendingAction = -1;
		this.pendingRequirement = -1;
		
		boolean ok = false;
		boolean alert = false;
		AccountSession session = AccountSession.getInstance();
		AppConfig currentUser = session.getAccount();
		// With no account the pending step has already been cleared, so it is simply lost.
		if (currentUser == null)
			return;
		
		// Requirement table: -1 needs isRingAvailable, 3 needs a business that is present and
		// valid, 2 needs it present, 1 needs it valid. Any other value leaves ok false, so nothing
		// happens.
		if (requirement == -1) {
			alert = false;
			ok = currentUser.isRingAvailable();
		} else if (requirement == 3) {
			ok = currentUser.hasUserBusiness() && currentUser.isUserBusinessValid();
			// The toast is shown only for a type-zero user whose business is invalid; for example,
			// requirement 1 with an invalid business on such a user toasts getUserBusinessId.
			if (currentUser.isUserTypeZero() && !currentUser.isUserBusinessValid()) {
				alert = true;
			} else {
				alert = false;
			}
		}  else if (requirement == 2) {
			ok = currentUser.hasUserBusiness();
			alert = false;
		} else if (requirement == 1) {
			ok = currentUser.isUserBusinessValid();
			if (currentUser.isUserTypeZero() && !currentUser.isUserBusinessValid()) {
				alert = true;
			} else {
				alert = false;
			}
		}
			
		if (ok) {
			// Only steps 0 and 1 are resumed here; step 3 is handled only in onActivityResult.
			switch (pendingAction) {
			case 0: // 彩铃
				requestColorRing();
				break;
			case 1: // 手机铃音
				createRingFile(ringType);
				break;
			default:
				break;
			}
		} else {
			if (alert) {
				String message = currentUser.getUserBusinessId();
				Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * Receives the delayed message 0 that requestWithTimeout posts.
	 */
	private CreateWorkTimeoutHandler messageHandler = new CreateWorkTimeoutHandler(this);
	
	public void postMessage(String message) {
		runOnUiThread(new ToastMessageTask(this, message));
	}
	
	private void postRingList(SoundCategoryResult response) {
		runOnUiThread(new ProcessResultRunnable(this, response));
	}
	
	private void postRingDetail(SoundListResult response) {
		runOnUiThread(new SoundListResultTask(this, response));
	}
	
	private void postRingDelete(ApiResult response) {
		runOnUiThread(new ShareSuccessTask(this, response));
	}
	
	private void postShareResult(ShareUrlResponse response) {
		// Sharing needs an account, its profile and a non-blank share URL; if any is missing,
		// nothing is posted.
		AccountSession session = AccountSession.getInstance();
		AppConfig user = session.getAccount();
		if (user == null)
			return;
		UserProfile account = user.getExtra();
		if (account == null)
			return;
		String shareUrl = getShareText(response);    
		if (shareUrl == null)
			return;
		String typeName;
		// pendingAction 0 wins over ringType, so a color-ring share is labelled as such whatever
		// ringType holds.
		if (pendingAction == 0)
			typeName = "彩铃";
		else if (ringType == 0 || ringType == 1)
			typeName = "来电铃音";
		else if (ringType == 2)
			typeName = "闹铃";
		else if (ringType == 3)
			typeName = "短信音";
		else
			typeName = "铃音";
		
		String ringName = "";
		// ringTitle must be non-null because it is trimmed directly; a blank title leaves the name
		// part empty, and any other title is wrapped in quotes.
		if (!"".equalsIgnoreCase(ringTitle.trim()))
			ringName = String.format("“%s”", ringTitle.trim());
		// The format arguments are the quoted title, the app name, the type label, the built ring
		// name and the share URL.
		final String shareText = String.format(getString(R.string.share_wbcontent_createring), ringName, getString(R.string.app_name),  
				   typeName, buildRingName(), shareUrl);
		// Each network needs its preference toggle and its profile binding, so one result can post
		// to both; the Tencent text gets an @-mention prefix.
		if (isShareEnabled("tencent") && account.hasBindingOfKindM()) {
			final String weiboText = "@diyring " + shareText;
			SocialShareManager.getInstance().shareToTencentWeiboWithListener(this, weiboText, new ShareListener(this));
		}
		if (isShareEnabled("sina") && account.hasBindingOfKindN()) {
			SocialShareManager.getInstance().shareToSinaWeiboWithListener(this, shareText, new WeiboShareListener(this));
		}
	}
	
	private void postRingUpdate(ApiResult response) {
		runOnUiThread(new RingtoneResultTask(this, response));
	}
	
	private void postRingSaved(ApiResult response) {
		runOnUiThread(new ColorRingSuccessTask(this, response));
	}
	
	private void postRingSavedWith(ApiResult response) {
		runOnUiThread(new ResultHandler(this, response));
	}
	
	private void handleClipListResult(AnchorList response) {
		dismissProgressDialog();
		if (!response.isSuccess()) {
			Toast.makeText(this, response.getErrorMessage(), Toast.LENGTH_SHORT).show();
			return;
		}
		int count = response.getAnchors().size();
		if (count > 0) {
			// Caching the anchors lets onWriteClip open the write dialog next time without another
			// request.
			CurrentAnchorHolder.getInstance(this).setAnchorList(response);
			showWriteDialog();
		} else {
			Toast.makeText(this, "返回的主播数量为0", Toast.LENGTH_LONG).show();
		}
	}
	
	private void handleColorRingResult(ApiResult response) {
		// The cast assumes this result came from GetSystemTimeRequest.
		SystemTimeResult result = (SystemTimeResult) response;
		// The time is used only when a color-ring save is pending; for other steps it is ignored.
		switch (pendingAction) {
		case 0:
			startSaveRequest(result);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Package-visible for the receiver. It stops the service, re-enables dragging, cancels the
	 * timer, resets the time text to 0 and clears the slide animation. The scroll position is
	 * kept.
	 */
	void stopPlayback() {
			if(getPlayerService() != null){
				getPlayerService().stop();
			}
			worksScrollView.setInteractive(true);
			stopProgressTimer();
			setProgressUi(0);
			clearScrollAnimation();
	}
	
	/**
	 * Moves the strip to the point reached, so the next playWork, which reads the scroll position,
	 * resumes near there.
	 */
	private void updatePlayProgress() {
			if(progressTimer != null){
				int maxWidth = worksScrollView.getItemBoxWidth();   
				int elapsed = getPlayerService().getDuration(); 
				int total = clipList.getTotalSize();
				
				if (total > 0) {
					// Maps the player value from getDuration to pixels: width 600, value 3000 and
					// total 9000 give 200. A total of 0 is skipped to avoid dividing by zero.
					int progress = maxWidth * elapsed / total;
					worksScrollView.setScrollPosition(progress);
				}
			}	
	}
	
	private void playWork() {
		if(!SdCardUtils.checkSdCardMounted(this)){
			Toast.makeText(this, getString(R.string.sd_inexistence_tips), Toast.LENGTH_SHORT).show();	
			return;
		}
		// Every clip must have its audio file ready before the clips can be played as one stream.
		if (!clipList.allTasksReady()) {
			Toast.makeText(this, "未找到相关音频文件，无法播放", Toast.LENGTH_SHORT).show();
			return;
		}
		
		int maxWidth = worksScrollView.getItemBoxWidth();  
		int progress = worksScrollView.getScrollPosition();
		int totalSize = clipList.getTotalSize();
		// Converts the strip position to a start point: scroll 150 of width 600 with total 8000
		// gives 2000.
		playPosition = progress * totalSize / maxWidth;    
		int remaining = totalSize - playPosition;
		
		// Zero or less remains when the strip is dragged to its end.
		if (remaining <= 0) {
			Toast.makeText(this, "向前拖动铃音片段再试试", Toast.LENGTH_SHORT).show();
			return;
		}
		
		// Stops whatever the service is playing before the new source replaces it.
		getPlayerService().stop();
		// Plays all clip files as one stream; 16000 and 16 are the same figures calcTotalSeconds
		// uses to turn bytes into milliseconds.
		player = new MultiFilePcmSource(1, clipList.getTaskNames(),
				16000, 1, 16);
		player.setSeconds(playPosition); 
		setProgressUi(playPosition);   
		
		getPlayerService().play(player);
		
		if(progressTimer == null){
			progressTimer = new ProgressTimer(this); 
		}
		// Only the part from playPosition on is animated, so the strip reaches its end when
		// playback does.
		int playRestTime = getTotalDuration() - playPosition;
		animateProgress(playRestTime);
		// The timer ticks every 1000 and starts from playPosition, so the time text continues from
		// the start point.
		progressTimer.startTimer(1000, playPosition);
		// Dragging is blocked during playback; stopPlayback enables it again.
		worksScrollView.setInteractive(false); 
	}

	private void stopProgressTimer() {
		if(progressTimer != null){
			progressTimer.cancelTimer();
		}
	}
	
	private void clearScrollAnimation() {
			worksScrollView.getContentLayout().clearAnimation();
	}

	// Slides the clip strip left over the remaining play time, rounded to whole seconds.
	private void animateProgress(int time) {
		// Rounds to the nearest second: 2499 gives 2 and 2500 gives 3.
		int seconds = (time + 500) / 1000;
		// The distance still to travel, so the animation ends at the full box width whatever the
		// start point.
		int distance = worksScrollView.getItemBoxWidth() - worksScrollView.getScrollPosition();
		LinearInterpolator interpolator = new LinearInterpolator();
		TranslateAnimation animation = new TranslateAnimation(0.0F, 0 - distance, 0.0F, 0.0F);
		animation.setInterpolator(interpolator);
		animation.setDuration(seconds * 1000);
		worksScrollView.getContentLayout().startAnimation(animation);
	}

	/**
	 * Turns milliseconds into mm:ss. Zero gives "00:00". A zero seconds field becomes 1, so 400
	 * shows "00:01" and 60000 shows "01:01".
	 */
	private String formatTime(int time) {
		String result;
		if (time == 0) {
			result = "00:00";
		} else {
			float seconds = time / 1000.0F;
			int minute = (int) (seconds / 60.0F);
			int second = (int) (seconds % 60.0F);
			if (second == 0) {
				second = 1;
			}
			String minuteText = minute < 10 ? "0" + minute : "" + minute;
			String secondText = second < 10 ? "0" + second : "" + second;
			result = minuteText + ":" + secondText;
		}
		return result;
	}

	@Override
	protected void onPause() {
		// Playback, the wake lock, recording and the write dialog's thumbnails are all released
		// before the activity leaves the foreground.
		System.gc();
		releaseWakeLock();
		paused = true;
		if (player != null) {
			stopPlayback();
		}
		if (recordDialog != null)
			recordDialog.stopRecordingAndFinish();
		if (writeDialog != null)
			writeDialog.releaseThumbnails();
		super.onPause();
	}


	@Override
	protected void onResume() {
		super.onResume();
		System.gc();
		paused = false;
		acquireWakeLock();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled result is ignored, so any pending step stays set until the next result or
		// login.
		if (Activity.RESULT_OK != resultCode)
			return;
		switch(requestCode) {
		case REQUEST_LOGIN_SINA:
			// Retries the share after login or binding; shareToSina checks the login and binding
			// again.
			shareToSina();
			break;
		case REQUEST_LOGIN_TENCENT:
			shareToTencent();
			break;
		case REQUEST_SET_SPECIAL_RING:
			if (data != null) {
				// Expects a non-empty contacts list in the result; buildSuccessText reads its
				// first entry.
				SerializableList contacts = (SerializableList) data.getSerializableExtra("contacts");
				if (shareDialog != null) {
					// A successful assignment counts as saved, so leaving no longer asks for
					// confirmation.
					modified = false;
					shareDialog.showSuccess(buildSuccessText(contacts.items));
				}
			}
			break;
		case REQUEST_CALLER:
			if (data != null) {
				Bundle bundle = data.getExtras();
				// This local shadows the remoteUrl field; the text goes only into the write
				// dialog's editor.
				String remoteUrl = bundle.getString("creat_work");
				if (writeDialog != null) {
					writeDialog.setEditorText(remoteUrl);
				}
			}
			break;
		// Handles REQUEST_LOGIN and any other request code, such as results of the page started by
		// RingRegisterLauncher.
		default:
			if (pendingAction != -1) {
				int action = pendingAction;
				int requirement = pendingRequirement;
				pendingAction = -1;
				pendingRequirement = -1;
				AppConfig account = AccountSession.getInstance().getAccount();
				if (account != null) {
					boolean ok;
					boolean alert;
					// Uses the same requirement table as handleLoginResult; an unknown requirement
					// leaves the switch without resuming anything.
					if (requirement == -1) {
						ok = account.isRingAvailable();
						alert = false;
					} else if (requirement == 3) {
						ok = account.hasUserBusiness() && account.isUserBusinessValid();
						alert = account.isUserTypeZero() && !account.isUserBusinessValid();
					} else if (requirement == 2) {
						ok = account.hasUserBusiness();
						alert = false;
					} else if (requirement == 1) {
						ok = account.isUserBusinessValid();
						alert = account.isUserTypeZero() && !account.isUserBusinessValid();
					} else {
						break;
					}
					if (ok) {
						switch (action) {
						case 0: // 彩铃
							requestColorRing();
							break;
						case 1: // 手机铃音
							// After a plain login the name check runs again through
							// createRingFile; after any other page the file is saved directly.
							if (requestCode == REQUEST_LOGIN)
								createRingFile(ringType);
							else
								saveRingtoneFile();
							break;
						// Step 3 is the SMS flow from startSmsRingFlow.
						case 3:
							startSmsRingFlow(ringType);
							break;
						default:
							break;
						}
					} else if (alert) {
						Toast.makeText(this, account.getUserBusinessId(), Toast.LENGTH_SHORT).show();
					}
				}
			}
			break;
		}
	}

	/**
	 * Expects at least one entry, since get(0) is read unconditionally. One contact gives its
	 * title; more give the first title followed by a suffix.
	 */
	private String buildSuccessText(List contacts) {
		String text; 
		if (contacts.size() == 1) {
			text = ((SongInfo) contacts.get(0)).title;
		} else {
			text = ((SongInfo) contacts.get(0)).title + "... 等";
		}
		return String.format(getString(R.string.custome_ringtone_success), text);
	}
	
	@Override
	public void onClick(View v) {     
		super.onClick(v);
		if(v== playWorkButton){
			if (!SdCardUtils.checkStorageAvailable(this))
				return;
			// Empty work: there is nothing to play.
			if (clipList.getCount() <= 0) {
				Toast.makeText(this, "您好像还没有添加片段，点击添加吧", Toast.LENGTH_SHORT).show();
				return;
			}
			if (getPlayerService() == null)
				return;
			
			MediaSource currentItem = getPlayerService().getCurrentItem();
			// A null player, or a different item in the service, means this work is not loaded, so
			// it starts from the strip position.
			if (currentItem == null || !currentItem.matches(player)) {
				playWork();
				return;
			}
			// While the work is playing or loading, a tap records the position in the strip and
			// stops; in any other state it plays again.
			switch (getPlayerService().getState()) {
			case PLAYING:
			case PREPARE:
			case OPENING:
				updatePlayProgress();
				releaseWakeLock();
				stopPlayback();
				break; 
			default:
				playWork();
				break;
			}
		}else if(v== startCreateLayout){
			startCreateLayout.setVisibility(View.GONE);
		}
	}

	private String getShareText(ShareUrlResponse response) {
		if (response != null && response.shareUrl != null &&
				response.shareUrl.trim().length() > 0) {
			return response.shareUrl;  
		}
		return null;
	}
	
	private String getRingName() {
		return buildRingName();
	}
	
	/**
	 * Builds the script sent to the server: one item per non-null clip, with workId as the path.
	 */
	private ScriptItemList buildRingData() {
		ScriptItemList list = new ScriptItemList();  
		list.setPath(workId);
		 
		for (int i = 0; i < clipList.getCount(); i++) {    
			ClipSegment task = clipList.getTask(i);
			if (task == null)
				continue;
			
			WorkClipScriptItem item = new WorkClipScriptItem();
			
			// Type 1 sends the temp path as text and the download URL as anchor id, type 2 sends
			// the recorded file's size, and type 3 sends the checksum as item id. Any other value
			// adds an item with no fields set here.
			switch (task.getIndex()) {
			case 1:
				item.setItemType(1);
				item.setItemText(task.getTempPath());
				item.setAnchorId(task.getDownloadUrl());
				break;
			case 2:
				item.setItemType(2);
				String file = task.getFilePath(); 
				long size = new File(file).length();
				item.setFileSize(size);
				break;
			case 3:
				item.setItemType(3);
				item.setItemId(task.getChecksum());
				break;
			}
			
			list.addItem(item);
		}
		
		return list;
	}
	
	/**
	 * Returns milliseconds, from 16-bit samples at 16000 per second: 32000 bytes give
	 * 32000*1000*8/16/16000 = 1000. Missing files add nothing.
	 */
	private int calcTotalSeconds() {
		List names = clipList.getTaskNames();
		long size = 0;
		for (int i = 0; i < names.size(); i++) {
			File file = new File((String) names.get(i));
			if (file.exists())
				size += file.length();
		}
		return (int) (size * 1000 * 8 / 16 / 16000) ;
	}
	
	private void startSaveRequest(SystemTimeResult response) {
		// Resetting ringType makes buildRingName use the color-ring label for this request.
		this.ringType = -1;
		// The time returned by GetSystemTimeRequest is passed as the time field. An account must
		// be logged in, because getAccount is dereferenced.
		String caller = response.getTime();
		ScriptItemList list = buildRingData();
		SetRingRequest request = new SetRingRequest();  
		request.setUserId(AccountSession.getInstance().getAccount().getCustomerCode());
		request.setApiPath(caller);
		request.setTag(AccountSession.getInstance().getAccount().getCaller());
		request.setRing(list);
		request.setName(getRingName());      // 列表中显示的名称
		request.setDesc(ringTitle);          // 铃音标题
		// The response comes back through onHttpRequestCompleted.
		actionListener = RequestSender.sendRequest(request, this, request.getBaseUrl(), this);
	}

	/**
	 * Copies the composed MP3 into the ring directory under a free name, then sets it according to
	 * ringType.
	 */
	private synchronized void saveRingtoneFile() { 
		StoragePaths.getInstance().ensureRingDir();
		String folder = StoragePaths.getInstance().getRingDir();
		String file = clipList.getFilePath();
		// A single clip is used as it is, without going through the composed file.
		if (clipList.getCount() == 1) {
			file = clipList.getTask(0).getFilePath();
		}
		
		if (!new File(file).exists()) {
			dismissProgressDialog();
			Toast.makeText(this, "没有找到您要设为彩铃的文件", Toast.LENGTH_SHORT).show();
			return;
		}
		String name = buildRingName();
		name = name.replaceAll("[*]", "");
		int i = 0;
		// Each clash appends "(i)" to the name built so far: if "a" and "a(1)" exist, the next try
		// is "a(1)(2)".
		File f = new File(folder + name + ".mp3");
		while (f.exists() == true) {
			i++;
			String num = "(" + String.valueOf(i) + ")";
			name += num;
			f = new File(folder + name + ".mp3");
		} 
		String path = folder + name + ".mp3";
		
		
		try {
			FileInputStream in = new FileInputStream(file);
			FileOutputStream out = null;
			try {
				out = new FileOutputStream(path);
				byte[] buffer = new byte[100*1024];
				
				int len = in.read(buffer);
			    while (len > 0) {
					out.write(buffer, 0, len);
					len = in.read(buffer);
				}
			} finally {
				// The nested finally closes the output even if closing the input throws.
				try {
					in.close();
				} finally {
					if (out != null)
						out.close();
				}
			}
			
			boolean ok = false;
			int tips = -1;
			// Type 1 goes on to the contact picker, and the progress dialog is not dismissed here.
			if (ringType == 1) {
				showSetSpecialRing(name, path);
				return;
			}
			// Types 0, 2 and 3 call a system setter; any other type leaves ok false and ends in
			// the failure toast.
			switch (ringType) {
				case 0:
					tips = R.string.ringtone_success_tip;
					ok = RingtoneFileUtil.setAsRingtone(this, path, name);
					break;
				case 2:
					tips = R.string.alarm_success_tip;
					ok = RingtoneFileUtil.setAsAlarm(this, path, name);
					break;
				case 3:
					tips = R.string.sms_success_tip;
					ok = RingtoneFileUtil.setAsSmsRingtone(this, path, name);
					break;
			} 
			
			if (ok) {
					dismissProgressDialog();
					modified = false;
					if (shareDialog != null) {
						shareDialog.showSuccess(getString(tips));
					}
					 
				} else {
					dismissProgressDialog();
					Toast.makeText(this, R.string.fail_tip, Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
			dismissProgressDialog();
			Toast.makeText(this, R.string.fail_tip, Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
	}
	
	private void showSetSpecialRing(String name, String file) {
		ContactsState appState = ContactsState.getInstance();
		// Cached contacts are used when present, or when a load has already finished even with
		// none found.
		if (appState.isEmpty() == false || contactsRead == true) {
			SerializableList list = new SerializableList(appState.getContacts());
			Intent intent = new Intent(this, SetSpecialRingActivity.class);
			intent.putExtra("name", name);
			intent.putExtra("path", file);
			intent.putExtra("contacts", list);
			intent.putExtra("self_make", true);
			startActivityForResult(intent, REQUEST_SET_SPECIAL_RING);
			return;
		}
		ContactLoader asyncTask = new ContactLoader();
		TimeoutProgressDialog progress = new TimeoutProgressDialog(this, -1);
		// Loads contacts in the background behind a progress dialog; the callback gets the name
		// and path for the picker.
		asyncTask.load(this, new CreateWorkContactLoadCallback(this, progress, name, file));
		// Cancelling the dialog cancels the load.
		progress.setOnCancelListener(new CancelDialogListener(this, asyncTask));
		progress.show();
		Toast.makeText(this, "正在读取您的联系人信息", Toast.LENGTH_SHORT).show();
	}
	
	private void requestColorRing() {
			if (!SdCardUtils.checkStorageAvailable(this))
				return;
			// Marked before the account checks so the login can resume this step; a failed storage
			// check returns earlier and leaves it unchanged.
			pendingAction = 0;
			AccountSession session = AccountSession.getInstance();
			AppConfig account = session.getAccount();
			if (account == null || account.isRingDisabled()) {
				pendingRequirement = -1;
				showLoginDialog(0);
				return;
			}
			String caller = account.getCaller();
			// An account without a caller number must first log in with a phone number.
			if (caller == null || caller.equalsIgnoreCase("")) {
				requestCallerLogin();
				return;
			}
			uploadWork(true);
	}
	
	/**
	 * Fetches the sound categories; the progress dialog uses the handler's timeout.
	 */
	private void requestRingtoneList() {
		SoundCategoryRequest request = new SoundCategoryRequest();
		ConfigUpdateHandler handler = new ConfigUpdateHandler(new SoundCategoryProgressCallback(this));
		actionListener = handler.start(request, this, request.getBaseUrl(), this);
		showProgressDialog(handler.getTimeout(), true, 0);
	}
	
	private void requestSoundList() {
		AnchorListRequest request = new AnchorListRequest();
		request.setStart(0);
		ConfigUpdateHandler handler = new ConfigUpdateHandler(new CreateWorkAnchorProgressCallback(this));
		actionListener = handler.start(request, this, request.getBaseUrl(), this);
		showProgressDialog(handler.getTimeout(), true, 0);
	}

	/**
	 * Needs a logged-in account, since getAccount is dereferenced. ringType 0 or 1 maps to "0", 2
	 * to "1" and 3 to "2"; any other value sends null.
	 */
	private void submitCreateRequest() {
		String setType = null;
		switch (ringType) {
		case 0: // 手机铃音
		case 1:
			setType = "0";
			break;
		case 2: // 闹钟
			setType = "1";
			break;
		case 3:
			setType = "2";
			break;
		}
		
		ScriptItemList list = buildRingData();
		
		MakeLocalRingRequest request = new MakeLocalRingRequest();
		request.setUserId(AccountSession.getInstance().getAccount().getCustomerCode());
		request.setTag(AccountSession.getInstance().getAccount().getCaller());
		request.setRing(list);
		request.setSetType(setType);    // 写入彩铃的业务类型
		request.setDesc(ringTitle);   // 铃音标题
		request.setName(getRingName());  // 列表显示的名称
		actionListener = RequestSender.sendRequest(request, this, request.getBaseUrl(), this);
	}
	
	/**
	 * Same request as submitCreateRequest, but with action 116 and set type "3".
	 */
	private void submitRecordRequest() {
		ScriptItemList list = buildRingData();
		
		MakeLocalRingRequest request = new MakeLocalRingRequest();
		request.setAction(116);
		request.setUserId(AccountSession.getInstance().getAccount().getCustomerCode());
		request.setTag(AccountSession.getInstance().getAccount().getCaller());
		request.setRing(list);
		request.setSetType("3");
		request.setDesc(ringTitle);      // 铃音标题
		request.setName(getRingName());  // 列表显示的名称
		actionListener = RequestSender.sendRequest(request, this, request.getBaseUrl(), this);
	}
	
	/**
	 * A non-blank ringFileName is used as it is. Otherwise the name is the type label, the date as
	 * yyyyMMdd in GMT+8, and the nickname, trimmed.
	 */
	private String buildRingName() {
		String result; 
		if (ringFileName == null || ringFileName.equalsIgnoreCase("") || ringFileName.trim().equalsIgnoreCase("")) {
			Time t = new Time("GMT+8");
			t.setToNow(); //取得系统时间。
			int year = t.year;
			// Time counts months from 0, so one is added.
			int month = t.month + 1; 
			int day = t.monthDay;
			String strTime = String.format("%1$04d%2$02d%3$02d", year, month, day);
			// 读取昵称
			AccountSession session = AccountSession.getInstance();
			String nickname = "";
			AppConfig config = session.getAccount();
			if (config != null) {
				UserProfile profile = config.getExtra();
				if (profile != null)
					nickname = profile.getNickname();
			}
			if (nickname == null)
				nickname = "";
			String typeName;
			switch (ringType) {
			case -1:
				typeName = "自制彩铃";
				break;
			case 0: // 手机铃音
			case 1:  // 来电铃声
				typeName = "自制来电";
				break;
			case 2: // 闹钟
				typeName = "自制闹铃";
				break;
			case 3: // 短信提示音
				typeName = "自制短信音";
				break;
			default:
				typeName = "自制铃音";
				break;
			}
			result = String.format("%1$s%2$s%3$s", typeName, strTime, nickname).trim();
		}else{
			result = ringFileName;
		}
		return result;
	}
	
	@Override 
	protected void onCompleteClick() {
		if (clipList.getCount() <= 0) {
			Toast.makeText(this, "您好像还没有添加片段，点击添加吧", Toast.LENGTH_SHORT).show();
			return;
		}
		showShareDialog();
	}
	
	/**
	 * Asks for the server time, which startSaveRequest needs; message 0 is posted 30000 ms after
	 * the handler's own timeout, and nothing here removes it.
	 */
	private void requestWithTimeout() {
		GetSystemTimeRequest request = new GetSystemTimeRequest();
		ConfigUpdateHandler handler = new ConfigUpdateHandler(null);
		actionListener = handler.start(request, this, request.getBaseUrl(), this);
		messageHandler.sendEmptyMessageDelayed(0, handler.getTimeout() + 30000);
	}
	
	private void cancelPendingTask() {
		if (actionListener != null)
			actionListener.cancel();
	}
	
	private int getTotalDuration() {
		return clipList.getTotalSize();
	}

	private void requestCallerLogin() {
		showSaveOrLoginDialog(0);
	}
	
	/**
	 * Opens only one write dialog at a time; each new one gets a fresh unique name and the URL
	 * from the last onSongFailed.
	 */
	private void showWriteDialog() {
		stopPlayback();
		System.gc();
		if (writeDialog == null || !writeDialog.isDialogShowing()) {
			writeDialog = new WriteTextDialog(this, "写一段", buildUniqueName(), remoteUrl);
			writeDialog.setTextSelectListener(this);
			writeDialog.showDialog();
		}
	}
	
	@Override
	public void onTimeout(TimeoutProgressDialog progressDialog, int waitedTime) {
		// Only the latest request can be cancelled, because actionListener holds just that one.
		cancelPendingTask();
		Toast.makeText(this, getString(R.string.network_timeout), Toast.LENGTH_SHORT).show();		
	}
	
	@Override
	public void onSinaChecked(boolean isChecked) {
		// A checked box means the user is turning sharing off, so the preference and box are
		// cleared. Turning it on may open login or binding first.
		if (isChecked) {
			setShareStatus("sina", false);
			shareDialog.setSinaChecked(false);
		} else {
			shareToSina();
		}
	}
	
	@Override
	public void onTxChecked(boolean isChecked) {
		if (isChecked) {
			setShareStatus("tencent", false);
			shareDialog.setTxChecked(false);
		} else {
			shareToTencent();
		} 
	}
	
	private boolean isLoggedIn() {
		AccountSession session = AccountSession.getInstance();
		AppConfig current = session.getAccount();
		// Logged in here means the account exists and isRingAvailable.
		if (current != null)
			return current.isRingAvailable();
		else
			return false;
	}
	 
	private boolean isShareEnabled(String type) {
		SharedPreferences prefrs = getSharedPreferences(TAG_LOGIN_WEIBO_SHARED, MODE_PRIVATE);
		return prefrs.getBoolean(type, true);
	}
	
	private void setShareStatus(String type, boolean isChecked) {
		SharedPreferences prefrs = getSharedPreferences(TAG_LOGIN_WEIBO_SHARED, MODE_PRIVATE);
		SharedPreferences.Editor editor = prefrs.edit();
		editor.putBoolean(type, isChecked);
		editor.commit();
	}
	
	/**
	 * Without a login, the login page opens with bind type 2. With a login, sharing is enabled if
	 * bound and signed in; otherwise the bind page opens with type 1. Both results return to
	 * REQUEST_LOGIN_TENCENT, which calls this again.
	 */
	private void shareToTencent() {
		if (!isLoggedIn()) {
			loginToShareTencent();
		} else {
			if ((canShareTencent()) && SocialShareManager.isTencentLoggedIn(this)) {
				setShareStatus("tencent", true);
				shareDialog.setTxChecked(true);
			} else {
				bindTencent();
			}
		}
	}
	
	private void loginToShareTencent() {
		Intent intent = new Intent(this, LoginAndBindActivity.class);
		intent.putExtra("login_bind_type", 2);
		startActivityForResult(intent, REQUEST_LOGIN_TENCENT);
	}
	
	private void bindTencent() {
		Intent intent = new Intent(this, LoginAndBindActivity.class);
		intent.putExtra("login_bind_type", 1);
		startActivityForResult(intent, REQUEST_LOGIN_TENCENT);
	}
	
	/**
	 * Sina uses bind type 4 for login and 3 for binding, and returns through REQUEST_LOGIN_SINA.
	 */
	private void loginToShareSina() {
		Intent intent = new Intent(this, LoginAndBindActivity.class);
		intent.putExtra("login_bind_type", 4);
		startActivityForResult(intent, REQUEST_LOGIN_SINA);
	}

	private void bindSina() {
		Intent intent = new Intent(this, LoginAndBindActivity.class);
		intent.putExtra("login_bind_type", 3);
		startActivityForResult(intent, REQUEST_LOGIN_SINA);
	}

	
	/**
	 * Requires an available account, a profile with the Sina binding and a Sina SDK session.
	 */
	private boolean canShareSina() {
		AccountSession sdkSession = AccountSession.getInstance();
		AppConfig account = sdkSession.getAccount();
		if (account != null && account.isRingAvailable()) {
			UserProfile profile = account.getExtra();
			return profile != null && profile.hasBindingOfKindN()
					&& SocialShareManager.isSinaLoggedIn(this);
		}
		return false;
	}
	
	private boolean canShareTencent() {
		AccountSession sdkSession = AccountSession.getInstance();
		AppConfig account = sdkSession.getAccount();
		if (account != null && account.isRingAvailable()) {
			UserProfile profile = account.getExtra();
			return profile != null && profile.hasBindingOfKindM()
					&& SocialShareManager.isTencentLoggedIn(this);
		}
		return false;
	}
	
	private void shareToSina() {
		if (!isLoggedIn()) {
			loginToShareSina();
		} else {
			if ((canShareSina()) && SocialShareManager.isSinaLoggedIn(this)) {
				setShareStatus("sina", true);
				shareDialog.setSinaChecked(true);
			} else {
				bindSina();
			}
		}
	}
	
	@Override
	public void onDymEntered() {
		shareDialog.dismiss();
		finish();
	}
	
	@Override
	public void onMyCenterEntered() {
		shareDialog.dismiss();
		// The static flag and the returned RESULT_OK tell the calling screen to open the user's
		// center.
		MenuActivity.loginRedirectPending = true;
		Intent intent = new Intent(this, MenuActivity.class);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}
	
	private LoginResultListener dialogListener = new LoginCallback(this);
	
	 /**
	  * Phone login is offered when isSmsUpAllowed accepts the SIM subscriber id; otherwise the
	  * caller-number dialog opens. Results go to LoginCallback.
	  */
	 public void showLoginDialog(int actionType) {
			pendingAction = actionType;
		    String number = SimManager.getInstance(this).getSubscriberId();
		    AccountSession sdkSession = AccountSession.getInstance();
		    AppConfig currentUser = sdkSession.getAccount();
			if (currentUser.isSmsUpAllowed(number)) {
				PhoneLoginDialog dlg = new PhoneLoginDialog(this, 5, dialogListener);
				if (pendingAction == 0)
					dlg.setNormalButtonText(getString(R.string.phone_login_changetype_normal_settip));
				dlg.showLoginPrompt();
			} else {
				CallerInputDialog dlg = new CallerInputDialog(this, 0, dialogListener);
				dlg.showCallerInput();
			}
	}
	 
	private ActionListener loginDialogListener = new LoginConfirmListener(this);
	
	/**
	 * A new dialog is built each time, so it shows the current title and name; each share box
	 * needs the binding and its preference.
	 */
	private void showShareDialog() {
		if(shareDialog != null){
			shareDialog.dismiss();
			shareDialog = null;
		}
		if ( shareDialog == null)
			shareDialog = new SaveWorkDialog(this, this, ringTitle, ringFileName);
		boolean shareTx = canShareTencent() && isShareEnabled("tencent");
		boolean shareSina = canShareSina() && isShareEnabled("sina");
		shareDialog.setTxChecked(shareTx);
		shareDialog.setSinaChecked(shareSina);
		shareDialog.show();
	}
	
	/**
	 * Login type 0; the result comes back under REQUEST_LOGIN and is handled by the default branch
	 * of onActivityResult.
	 */
	private void startLoginForResult() {
		Intent intent = new Intent(this, LoginAndBindActivity.class);
		intent.putExtra("login_bind_type", 0);
		startActivityForResult(intent, REQUEST_LOGIN);
	}
	
	/**
	 * Same choice as showLoginDialog, but with modes 4 and 1, and results go to
	 * LoginConfirmListener.
	 */
	private void showSaveOrLoginDialog(int actionType) {
		pendingAction = actionType;
		
		String number = SimManager.getInstance(this).getSubscriberId();
		AccountSession session = AccountSession.getInstance();
		AppConfig account = session.getAccount();
		if (account.isSmsUpAllowed(number)) {
			PhoneLoginDialog dlg = new PhoneLoginDialog(this, 4, null);
			dlg.setCallback(loginDialogListener);
			if (pendingAction == 0)
				dlg.setNormalButtonText(getString(R.string.phone_login_changetype_normal_settip));
		    dlg.showLoginPrompt();
		} else {
			CallerInputDialog dlg = new CallerInputDialog(this, 1, null);
			dlg.setListener(loginDialogListener);
			dlg.showCallerInput();
		}
	}

	// Remembers the action to resume after login only when the login page was started.
	private void preparePendingAction(int requirement, int action) {
		if (RingRegisterLauncher.startRegister(this, requirement) == 0) {
			pendingAction = action;
			pendingRequirement = requirement;
		} else {
			// When the page did not open, both fields are cleared so no stale step is resumed.
			pendingAction = -1;
			pendingRequirement = -1;
		}
	}

	public void continueColorRing() {
		if (pendingAction == 0) {
			requestColorRing();
		}
	}
	
	private void startSmsRingFlow(int ringtype) {
		// Sets ringType to 4 whatever is passed in.
		this.ringType = 4;
		if (!SdCardUtils.checkStorageAvailable(this))
			return;
		pendingAction = 3;
		AccountSession sdkSession = AccountSession.getInstance();
		AppConfig account = sdkSession.getAccount();
		// With no usable account, login opens and the default branch of onActivityResult resumes
		// step 3.
		if (account == null || account.isRingDisabled()) {
			pendingRequirement = -1;
			startLoginForResult();
			return;
		}
		uploadWork(true);
	}
	
	private void createRingFile(int type) {  
		ringType = type;
		if (!SdCardUtils.checkStorageAvailable(this))
			return;
		// 检查文件名是否重复。
		String name = StoragePaths.getInstance().getRingFile(ringFileName + ".mp3");
		File file = new File(name);
		int i = 0;
		while(file.exists()){
			i++;
			name = StoragePaths.getInstance().getRingFile(ringFileName + "(" + String.valueOf(i) + ")" + ".mp3");
			file = new File(name);
		}
		boolean ok = false;
		try {
			// Creating and deleting the file checks that the name is valid on the file system; the
			// name found here is not kept, because saveRingtoneFile works out its own.
			ok = file.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
			ok = false;
		}
		if (ok) {
			file.delete();
			Logger.log("liangma", "设为手机铃音");
			pendingAction = 1;
			AccountSession session = AccountSession.getInstance();
			AppConfig account = session.getAccount();
			if (account == null || account.isRingDisabled()) {
				pendingRequirement = -1;
				startLoginForResult();
				return;
			}
			uploadWork(true);
			
		} else { 
			Toast.makeText(this, "很抱歉失败了，名字好像太复杂了呀~", Toast.LENGTH_SHORT).show(); 
		}
	}
	
	private void markCreateStarted(){
		SharedPreferences prefrs = getSharedPreferences(TAG_FIRST_CREATE_WORK_WITH_PAGE, MODE_PRIVATE);
		SharedPreferences.Editor editor = prefrs.edit();
		editor.putBoolean("has_started", true);
		editor.commit();
	}
	
	private boolean isCreateStarted(){
		SharedPreferences prefrs = getSharedPreferences(TAG_FIRST_CREATE_WORK_WITH_PAGE, MODE_PRIVATE);
		return prefrs.getBoolean("has_started", false);
	}
	
	/**
	 * If encoding is needed, checkFilesAndSpace starts it and ClipComposer reports back through
	 * onFinished or onError. Otherwise the composed file and every recorded clip (type 2) are
	 * uploaded, and the result returns through onState or onCode.
	 */
	private void uploadWork(boolean showDialog) {
		boolean needConvert = clipList.checkFile(2);
		if (showDialog)
			showProgressDialog(-1, true);
		if (needConvert) {
			Logger.log("liangma", "作品需要编码MP3");
			clipList.checkFilesAndSpace();
		} else { 
			uploader = new FileUploader();
			uploader.addFile(clipList.getFilePath());
			for (int i = 0; i < clipList.getCount(); i++) {
				ClipSegment task = clipList.getTask(i);
				if (task != null && task.getIndex() == 2) {
					uploader.addFile(task.getFilePath());
				}
			}
			uploader.setListener(this);
			try {
				uploader.startUpload(true, this);
			} catch (IOException e) {
				e.printStackTrace();
				// Without the progress dialog the failure is silent.
				if (showDialog) {
					dismissProgressDialog();
					Toast.makeText(this, "作品上传失败，请稍后重试", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
	
	@Override
	public void onState(UploadPathResponse response) {
		runOnUiThread(new QueryResultTask(this, response));
	}
	
	@Override
	protected void onCancelClick() {
		// Leaves at once when the work is saved or empty; otherwise asks before discarding the
		// clips.
		if (!modified)
			finish();
		else if (clipList.getCount() > 0)
			showDeleteConfirm();
		else
			finish();
	}
	
	private void showDeleteConfirm(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.delete_script_title);
		builder.setMessage(R.string.delete_script_msg);
		builder.setPositiveButton(R.string.ok, new ExitClickListener(this));
		builder.setNegativeButton(R.string.cancel, new DismissClickListener(this));
		AlertDialog dlg = builder.create();
		dlg.show();
	}
	
	@Override  
	public void onDataChanged() {
		// The loading dialog opens whenever the composer's clip data changes.
		showLoadingDialog(clipList.getCount());
	}

	@Override
	public void onFinished() {   
		Logger.log("liangma", "作品编码成功");   
		// Encoding finished; StorageCheckTask continues on the UI thread.
		runOnUiThread(new StorageCheckTask(this));
	}

	@Override
	public void onError(int error) {    
		runOnUiThread(new ComposeErrorTask(this, error));
	}

	@Override
	public void onAudioData(ClipSegment task, byte[] data) {   
		runOnUiThread(new AddDownloadClipTask(this, task, data));
	}

	@Override
	public void onSoundData(LocalAudioSource source, byte[] data) {
		runOnUiThread(new AddSoundClipTask(this, source, data));
	}

	@Override
	public void onSongSaved(LocalAudioSource source, String filename, byte[] data) {
		runOnUiThread(new AddSongClipTask(this, filename ,source, data));
	}

	@Override
	public void onSongFailed(String url) {
		// Kept for the next write dialog, which receives it in its constructor.
		this.remoteUrl = url;
	}
	
	@Override
	public boolean isPlaybackReady() {
		// Returns true while the activity is paused.
		return paused;
	}
	
	@Override
	public void onWriteClip() {
		stopPlayback();
		AnchorList anchorList = CurrentAnchorHolder.getInstance(this).getAnchorList();
		// The cached anchor list is reused; otherwise it is requested, and handleClipListResult
		// opens the dialog.
		if(anchorList != null && anchorList.anchors != null && anchorList.anchors.size() > 0){
			showWriteDialog();
		}else{
			requestSoundList();
		}
	}
	
	@Override
	public void onRecordClip() {
		stopPlayback();
		System.gc();
		if(recordDialog == null || !recordDialog.isDialogShowing()){
			recordDialog = new CreateRecordDialog(this, "录一段", buildUniqueName(), this);
			recordDialog.setStateListener(this);
			recordDialog.showDialog();
		}
	}

	@Override
	public void onAddSound() {
		stopPlayback();
		// The dialog opens only when the first cached category already has sounds; otherwise the
		// categories are requested.
		SoundCategoryResult response = ResourceRegistry.getInstance().getListener();
		if (response != null) {
			List categories = response.getCategories();
			if (categories.size() > 0) {
				SoundCategory category = (SoundCategory) categories.get(0);
				if (category != null && category.id != null) {
					SoundListResult soundList = ResourceRegistry.getInstance().get(category.id);
					int count = (soundList != null ? soundList.getSounds().size() : 0);
					if (count > 0) {
						showSoundEffectDialog();
						return;
					}
				}
			}
		}
		requestRingtoneList();
	}

	@Override
	public void onCancelAdd() {
		// Only the reference is dropped; the dialog itself is not dismissed here.
		if (loadingDialog != null) {
			loadingDialog = null;
		}
	}
	
	private void showLoadingDialog(int count) {
		// A dialog already showing keeps its original count.
		if (loadingDialog != null && loadingDialog.isShowing())
			return;
		loadingCount = count;
		loadingDialog = new AddClipDialog(this);
		loadingDialog.setListener(this);
		loadingDialog.show();
	}
	
	private void deleteAllClipFiles() {
		deleteLocalFile(clipList.getFilePath());
		// Removes the composed file, the file at clipList.getUrl, and each clip's two files.
		deleteLocalFile(clipList.getUrl());
		deleteClipFiles();
	}
	
	private void deleteClipFiles() {
		for (int i = 0; i < clipList.getCount(); i++) {
			ClipSegment task = clipList.getTask(i);
			deleteLocalFile(task.getFilePath());
			deleteLocalFile(task.getName());
		}
	}

	private void deleteClip(int index) {
		modified = true;
		if (index < pendingClips.size()) {
			pendingClips.remove(index);
		}
		stopPlayback();
		ClipSegment task = clipList.getTask(index);
		// The byte size is read before removal because the strip needs it to shrink.
		int length = task.getByteSize();
		deleteLocalFile(task.getFilePath());
		deleteLocalFile(task.getName());
		clipList.removeTask(index);
		worksScrollView.removeItem(length, index);
		// Dropping below the cap of ten makes the add button usable again.
		worksScrollView.showCreateButton();
		setProgressUi(0);
		updateClipCountView();
	}

	@Override
	public void onCode(int code) {
		// Every upload error code gives the same toast.
		runOnUiThread(new UploadErrorToastTask(this));
	}
	
	private void setProgressUi(int progress) { 
		// Always posted, even from the UI thread, so the update runs after the current work.
		runOnUiThread(new ClipTimeProgressUpdateTask(this, progress));
	}
	
	@Override
	public void onSave(int type, String setType, String title) {
		// The dialog's setType argument becomes the ring file name used by buildRingName and
		// createRingFile.
		ringTitle = title;
		ringFileName = setType;
		switch (type) {
		case -1:
			StatisticsUtil.onEvent(this, "set_colorring_click");
			requestColorRing();
			return;
		// The cases fall through: 0 and 1 log all three events, 2 logs two, 3 logs one, and all
		// reach createRingFile.
		case 0: // 手机铃音
		case 1: // 来电铃音
			StatisticsUtil.onEvent(this, "set_phonering");
		case 2: // 闹钟
			StatisticsUtil.onEvent(this, "set_alarmring");
		case 3: // 短信提示音
			StatisticsUtil.onEvent(this, "set_smsring");
			createRingFile(type);
			return;
		case  4:
			startSmsRingFlow(type);
			return;
		} 
	}
	
	private void showSoundEffectDialog() {
		stopPlayback();
		System.gc();
		if (soundEffectDialog == null || !soundEffectDialog.isDialogShowing()) {
			soundEffectDialog = new CreateSoundDialog(this, "插入音效", buildUniqueName());
			soundEffectDialog.setClipListener(this);
			soundEffectDialog.showDialog();
		}
	}
	
	/**
	 * Retries until neither the MP3 nor the PCM path for workKey_time exists, spinning until the
	 * clock changes if one does.
	 */
	private String buildUniqueName() {
		String name;
		String file;
		
		while (true) {
			name = workKey + "_" + System.currentTimeMillis();
			file = StoragePaths.getInstance().getMyWorksMp3Path(name);
			File fp = new File(file);
			if (fp.exists())
				continue;
			file = StoragePaths.getInstance().getMyWorksPcmPath(name);
			File f = new File(file);
			if (f.exists())
				continue;
			break;
		}
		
		return name;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		 // Back goes through the same confirmation as the cancel button.
		 if (keyCode == KeyEvent.KEYCODE_BACK) {
			onCancelClick();
			return true;
		 } else {
			return super.onKeyDown(keyCode, event);

		 }
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		// Only the main progress dialog stops encoding, the upload and the pending request; other
		// dialogs are ignored.
		if (dialog == progressDialog) {
			clipList.markStopped();
			cancelUpload();
			cancelPendingTask();
		}
	}

	/**
	 * Static accessors let the task and listener classes reach private state and methods.
	 */
	public static ClipComposer getClipList(CreateWorkActivity a) { return a.clipList; }
	public static int getLoadingCount(CreateWorkActivity a) { return a.loadingCount; }
	public static void setModified(CreateWorkActivity a, boolean modified) { a.modified = modified; }
	public static SaveWorkDialog getShareDialog(CreateWorkActivity a) { return a.shareDialog; }
	public static CreateWorkTimeoutHandler getMessageHandler(CreateWorkActivity a) { return a.messageHandler; }
	public static CreaterView getWorksScrollView(CreateWorkActivity a) { return a.worksScrollView; }
	public static TextView getClipTimeView(CreateWorkActivity a) { return a.clipTimeView; }
	public static List getPendingClips(CreateWorkActivity a) { return a.pendingClips; }
	public static int getPendingAction(CreateWorkActivity a) { return a.pendingAction; }
	public static ListSelectDialog getRingtoneHelper(CreateWorkActivity a) { return a.ringtoneHelper; }
	public static void setRingtoneHelper(CreateWorkActivity a, ListSelectDialog dialog) { a.ringtoneHelper = dialog; }
	public static void setRemoteUrl(CreateWorkActivity a, String url) { a.remoteUrl = url; }
	public static void setWorkId(CreateWorkActivity a, String id) { a.workId = id; }
	public static void setContactsLoaded(CreateWorkActivity a, boolean loaded) { a.contactsRead = loaded; }
	public static void setPcmSource(CreateWorkActivity a, MultiFilePcmSource source) { a.player = source; }
	public static void setPendingActionFor(CreateWorkActivity a, int requirement, int action) { a.preparePendingAction(requirement, action); }
	/**
	 * stopPlaybackUi and refreshPlayViews both run stopPlayback; resetPlayer only cancels the
	 * timer.
	 */
	public static void stopPlaybackUi(CreateWorkActivity a) { a.stopPlayback(); }
	public static void resetPlayer(CreateWorkActivity a) { a.stopProgressTimer(); }
	public static void refreshPlayViews(CreateWorkActivity a) { a.stopPlayback(); }
	public static void updateClipCountViewFor(CreateWorkActivity a) { a.updateClipCountView(); }
	/**
	 * updateProgressUi and updateProgress do the same thing.
	 */
	public static void updateProgressUi(CreateWorkActivity a, int progress) { a.setProgressUi(progress); }
	public static void updateProgress(CreateWorkActivity a, int progress) { a.setProgressUi(progress); }
	public static String getFormattedTime(CreateWorkActivity a, int time) { return a.formatTime(time); }
	public static int calcTotalSecondsFor(CreateWorkActivity a) { return a.calcTotalSeconds(); }
	public static void showLoadingDialogFor(CreateWorkActivity a, int count) { a.showLoadingDialog(count); }
	public static void deleteClipFor(CreateWorkActivity a, int index) { a.deleteClip(index); }
	public static void cleanUp(CreateWorkActivity a) { a.deleteAllClipFiles(); }
	public static void cancelRequest(CreateWorkActivity a) { a.cancelPendingTask(); }
	public static void uploadWorkFor(CreateWorkActivity a, boolean showDialog) { a.uploadWork(showDialog); }
	public static void requestTimeoutFor(CreateWorkActivity a) { a.requestWithTimeout(); }
	public static void submitCreateRequestFor(CreateWorkActivity a) { a.submitCreateRequest(); }
	public static void submitRecordRequestFor(CreateWorkActivity a) { a.submitRecordRequest(); }
	public static void saveRingtoneFileFor(CreateWorkActivity a) { a.saveRingtoneFile(); }
	public static void openContacts(CreateWorkActivity a, String name, String path) { a.showSetSpecialRing(name, path); }
	public static void showSaveDialogFor(CreateWorkActivity a, int action) { a.showSaveOrLoginDialog(action); }
	public static void saveAfterCheckFor(CreateWorkActivity a) { a.requestCallerLogin(); }
	public static void handleLoginResultFor(CreateWorkActivity a) { a.handleLoginResult(); }
	public static void showSoundEffectDialogFor(CreateWorkActivity a) { a.showSoundEffectDialog(); }
	/**
	 * The cast assumes the result is a ShareUrlResponse.
	 */
	public static void postShareResultFor(CreateWorkActivity a, ApiResult result) { a.postShareResult((ShareUrlResponse) result); }
	public static void handleClipListResultFor(CreateWorkActivity a, AnchorList response) { a.handleClipListResult(response); }
	public static void handleColorRingResultFor(CreateWorkActivity a, ApiResult response) { a.handleColorRingResult(response); }
	/**
	 * postRingSavedFor posts ResultHandler, and postRingResultFor posts ColorRingSuccessTask.
	 */
	public static void postRingSavedFor(CreateWorkActivity a, ApiResult response) { a.postRingSavedWith(response); }
	public static void postRingResultFor(CreateWorkActivity a, ApiResult response) { a.postRingSaved(response); }
	public static void postRingDeleteFor(CreateWorkActivity a, ApiResult response) { a.postRingDelete(response); }
	public static void postRingUpdateFor(CreateWorkActivity a, ApiResult response) { a.postRingUpdate(response); }
	public static void postRingListFor(CreateWorkActivity a, SoundCategoryResult response) { a.postRingList(response); }
	public static void postRingDetailFor(CreateWorkActivity a, SoundListResult response) { a.postRingDetail(response); }
}
