/*
 * Shows one sound skin (a ringtone, an alarm and a notification sound) passed in as the
 * "voice_apply" extra, lets the user preview each sound through a shared PlayerService, and
 * applies the skin. Applying is a chain of steps. applySkinFiles checks the three mp3 files in the
 * ring directory in the order ringtone, alarm, notification. It starts a download for the first
 * file that is missing. Once all three exist, it hands them to RingtoneFileUtil.applySkin. The
 * public static triggerApply re-enters that check, and each download listener is built with this
 * activity. VoiceSkinPlayerEventReceiver reads and writes the package-visible fields playingType,
 * the three MediaSource fields, targetPath and tempPath to keep the dialog, the buttons and the
 * streamed files in step with playback.
 */
package com.iflytek.ui;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.player.PlayerService;
import com.iflytek.shring.R;

import java.io.File;

import unnamed.SkinRingtoneDownloadListener;
import unnamed.SkinAlarmDownloadListener;
import unnamed.SkinNotificationDownloadListener;
import unnamed.RingtoneType;
import unnamed.RingRegisterLauncher;
import unnamed.DownloadController;
import unnamed.DownloadDialogHelper;
import unnamed.StoragePaths;
import unnamed.BitmapSizeProcessor;
import unnamed.Logger;
import unnamed.RingtoneFileUtil;
import unnamed.StatisticsUtil;
import unnamed.ImageLoader;
import unnamed.ImageLoaderListener;
import unnamed.DownloadInfo;
import unnamed.SoundSkinItem;
import unnamed.MediaSource;
import unnamed.LocalFileSource;
import unnamed.UrlSource;
import unnamed.AccountSession;
import unnamed.TimeoutProgressDialog;

/**
 * 声音皮肤应用界面
 */
public class VoiceSkinItemActivity extends CustomBaseActivity implements View.OnClickListener, ImageLoaderListener {
	/**
	 * Created by showLoadingDialog with a 60000 ms timeout. It is null whenever no dialog is
	 * owned, because dismissBufferingDialog nulls it, so the next show builds a fresh dialog.
	 */
	private TimeoutProgressDialog bufferingDialog; // 缓冲进度条提示框
	private ImageLoader logoLoader;
	/**
	 * Created once by registerPlayerReceiver and dropped in onDestroy. The null check there keeps
	 * the receiver from being registered twice.
	 */
	private VoiceSkinPlayerEventReceiver playerEventReceiver; // 播放器广播事件接收器
	private PlayerService playerService = null; //播放器服务
		
	/**
	 * When the extra is missing, onCreate finishes before any view is looked up. For that reason
	 * onDestroy checks this field before touching the buttons.
	 */
	private SoundSkinItem applyInfo = null; //当前应用信息 

	private ImageView skinPicView = null; //缩略图
	private TextView ringNameView = null; //来电铃声名称
	private TextView alarmNameView = null; //闹钟名称
	private TextView notificationNameView = null; //通知音名称
	private ImageButton ringPlayButton = null; //播放来电铃声
	private ImageButton alarmPlayButton = null; //播放闹钟
	private ImageButton notificationPlayButton = null; //播放通知音
	private Button applyButton = null; //应用按钮

	/**
	 * Each play click replaces the field with a new object. The click keeps the old one as prev so
	 * that a second click on the same button can be detected.
	 */
	MediaSource ringMedia = null; //来电铃声音源
	MediaSource alarmMedia = null; //闹铃音源
	MediaSource notificationMedia = null; //通知音音源
	/**
	 * Set while applying waits for login or registration. onResume continues the apply once all
	 * three checks pass, and applySkinFiles clears it.
	 */
	private boolean pendingApply = false; //注册后接着应用
	/**
	 * Only the latest play click's paths are kept: each play method resets both fields to null and
	 * fills them only when it streams from a URL. For example, targetPath ".../x.mp3" gives
	 * tempPath ".../x.mp3.tmp".
	 */
	String targetPath; //网络播放时下载完成后的本地文件
	String tempPath; //临时文件名[targetPath + .tmp]，下载完成后重命名为[targetPath]
	/**
	 * The receiver reads this on playbackprepare to pick which button gets the stop icon.
	 */
	RingtoneType playingType = RingtoneType.None; //记录正在播放的类型
	
	@Override
	public void onLoadStart(ImageLoader loader) {
	}

	/**
	 * onPause cancels the load in flight and onResume resumes it. After releaseLogoLoader nulls
	 * the loader in onDestroy, both become no-ops.
	 */
	private void pauseLogoLoader(){
		if(logoLoader!=null)logoLoader.cancelCurrent();
	}
	
	private void resumeLogoLoader(){
		if(logoLoader!=null)logoLoader.resume();
	}
	
	private void releaseLogoLoader(){
		if(logoLoader!=null){
			logoLoader.clear();
			logoLoader = null;
		}
	}
	
	@Override
	public void onItemError(ImageLoader loader, String logoKey, int errorCode) {
	}

	@Override
	public void onBitmapLoaded(ImageLoader loader, String path, Bitmap bmp) {
		// A null result leaves whatever image the view already shows.
		if(bmp!=null && path!=null){
			skinPicView.setImageBitmap(bmp);
		}
	}

	@Override
	public void onLoadComplete(ImageLoader loader) {
	}

	@Override
	public void onClick(View v) {
		// Compares by identity with the four buttons; any other view is ignored.
		if(v == ringPlayButton){
			//来电铃声播放
			playRingtone();
		}else if(v == alarmPlayButton){
			//闹钟播放
			playAlarm();
		}else if(v == notificationPlayButton){
			//通知音播放
			playNotification();
		}else if(v == applyButton){
			//皮肤应用, 统计应用皮肤数量
			StatisticsUtil.onEvent(this, "set_voice_skin");
			applySkin();
		}
	}
	
	/**
	 * 拼装文件保存名称
	 * @param skinName 皮肤名称
	 * @param type 铃声类型
	 * @param name 音频名称
	 * @return
	 */
	private String buildFileName(String skinName, String type, String name){
		//声音皮肤_类型_音频名称.mp3
		//例子:  清纯女声_铃声_${called_number}.mp3
		String resultStr = skinName + "_" + type + "_" + name;
		// For example, skin "A", type string "B" and name "C" give "A_B_C" plus the mp3 suffix.
		// isCached, the download methods and applySkinFiles each rebuild this name, so they must
		// build it the same way to find the same file.
		return resultStr + getString(R.string.mp3sufix);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflateContent(R.layout.voice_skin_apply);
		
		// ===== 工作：铃音播放器接口 =====		
		// MenuActivity's skin page and MoreTabActivity's skin list both open this screen.
		playerService = MenuActivity.getPlayerService() != null ? MenuActivity.getPlayerService() : VoiceShowFrameworkActivityGroup.getPlayerService();
		
		// ===== 工作：传递参数 =====
				
		applyInfo = (SoundSkinItem)getIntent().getSerializableExtra("voice_apply");
		if(applyInfo == null){
			Logger.log("voiceskin", "逻辑出错");
			finish();
			return;
		}
		
		//设置自定义标题栏
		setTitleText(applyInfo.skinName);

		// ===== 找控件 =====
		
		skinPicView = (ImageView)findViewById(R.id.voice_skin_item_pic);
		ringNameView = (TextView)findViewById(R.id.voice_skin_ring_name);
		alarmNameView = (TextView)findViewById(R.id.voice_skin_alarm_name);
		notificationNameView = (TextView)findViewById(R.id.voice_skin_notification_name);
		
		ringNameView.setText(applyInfo.ringName);
		alarmNameView.setText(applyInfo.alarmName);
		notificationNameView.setText(applyInfo.smsName);

		
		ringPlayButton = (ImageButton)findViewById(R.id.voice_skin_ring_play);
		alarmPlayButton = (ImageButton)findViewById(R.id.voice_skin_alarm_play);
		notificationPlayButton = (ImageButton)findViewById(R.id.voice_skin_notification_play);

		applyButton = (Button)findViewById(R.id.voice_skin_apply);
		
		ringPlayButton.setOnClickListener(this);
		alarmPlayButton.setOnClickListener(this);
		notificationPlayButton.setOnClickListener(this);
		applyButton.setOnClickListener(this);
		
		// ===== 工作: 注册广播接收器 =====
		registerPlayerReceiver();

		// 加载预览图片
		loadLogoImage();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterPlayerReceiver();
		// If onCreate finished early, applyInfo is null and the buttons were never set. The
		// resetPlayIcons call inside stopPlayback would then fail.
		if(applyInfo != null){
			stopPlayback();
		}
		
		// 释放图片加载
		releaseLogoLoader();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		pauseLogoLoader();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// All three checks must hold before continuing; otherwise pendingApply stays set for a
		// later resume.
		if(pendingApply && isLoggedIn() && canSetRingtone() && canSetAlarm()){
			//注册后继续应用声音皮肤
			applySkinFiles();
		}
		
		resumeLogoLoader();
	}
	
	/**
	 * 停止声音皮肤播放的声音
	 */
	private void stopPlayback(){
		// Playback is stopped only when the player's current item matches one of this screen's
		// three sources, so audio started elsewhere keeps playing. The icons are reset either way.
		if(playerService!=null){
			MediaSource current = playerService.getCurrentItem();
			if(current==null)return;
			if(	current.matches(alarmMedia) || 
				current.matches(notificationMedia) ||
				current.matches(ringMedia)){
				playerService.stop();
			}
		}
		//重置按钮状态值
		resetPlayIcons();
	}
	
	/**
	 * 播放媒体
	 * @param media
	 * @param loading 是否显示加载提示
	 */
	private void playMedia(MediaSource media, boolean loading){
		if(playerService != null){
			playerService.play(media);
			// Only URL sources ask for the loading dialog; local files start without it.
			if(loading){
				showLoadingDialog();
			}
		}else{
			Toast.makeText(this, "播放出错", Toast.LENGTH_SHORT).show();
			Logger.log("voiceskin", "播放器没有初始化");
		}
	}
	
	/**
	 * 皮肤试听检查
	 * @return
	 */
	private boolean isReadyToApply(){
		//没有试听的铃声、闹铃都可以应用
		return true;
	}
	
	private void applySkin(){
		//已经试听
		if(isReadyToApply()){
			applySkinFiles();
		}else{
			//还没有试听
			pendingApply = true;
			//没有登录
			if(!isLoggedIn()){
				//登录
				startLogin();
			}
			else{
				//是否设置了铃声权限
				boolean r = canSetRingtone();
				//是否设置了闹钟权限
				boolean a = canSetAlarm();
				
				// Picks the register code from what is missing: 1 when only the alarm check fails,
				// 2 when only the ringtone check fails, 3 when both fail.
				if(r && a){
					//有两个权限
					applySkinFiles();
				}
				else if(r && !a){
					//闹钟权限注册
					RingRegisterLauncher.startRegister(this, 1);
				}
				else if(!r && a){
					//铃音注册权限
					RingRegisterLauncher.startRegister(this, 2);
				}
				else{
					//注册两个权限
					RingRegisterLauncher.startRegister(this, 3);
				}
			}
		}
	}
	
	/**
	 * 是否已经下载
	 * @param fileName
	 * @return
	 */
	private boolean isCached(String fileName){
		// This local variable hides the targetPath field. It looks up the same location that
		// resolvePath and applySkinFiles use.
		String targetPath = StoragePaths.getInstance().getRingFile(fileName);
		return new File(targetPath).exists();
	}
	
	/**
	 * 是否登录
	 * @return
	 */
	private boolean isLoggedIn(){
		return AccountSession.getInstance().isLoggedIn();
	}
	
	/**
	 * 是否设置了铃音权限
	 * @return
	 */
	private boolean canSetRingtone(){
		return AccountSession.getInstance().getAccount().hasUserBusiness();
	}
	
	/**
	 * 是否设置了闹钟权限
	 * @return
	 */
	private boolean canSetAlarm(){
		return AccountSession.getInstance().getAccount().isUserBusinessValid();
	}
	
	/**
	 * 登录(MO和CLIENT)
	 */
	private void startLogin(){
		Intent intent = new Intent(this, ClientLoginActivity.class);
		Intent intent2 = new Intent(this, MOLoginActivity.class);
		new DownloadDialogHelper().begin(this, intent, intent2, 1);
	}
	
	/**
	 * 现在可以应用啦！
	 */
	private void applySkinFiles(){
		// Cleared first so that a later onResume cannot start a second apply.
		pendingApply = false;
		
		//下载 铃声，闹钟，通知音
		String ringFileName = buildFileName(applyInfo.skinName, getString(R.string.ringtone), applyInfo.ringName);
		String alarmFileName = buildFileName(applyInfo.skinName, getString(R.string.alarmaudio), applyInfo.alarmName);
		String notificationFileName = buildFileName(applyInfo.skinName, getString(R.string.notification), applyInfo.smsName);
		String ringTargetPath = StoragePaths.getInstance().getRingFile(ringFileName);
		String alarmTargetPath = StoragePaths.getInstance().getRingFile(alarmFileName);
		String notificationTargetPath = StoragePaths.getInstance().getRingFile(notificationFileName);
		
		// Each call starts at most one download: the first missing file in the order ringtone,
		// alarm, notification. For example, with the ringtone cached and the alarm missing, it
		// calls downloadAlarm and does not check the notification yet. RingtoneFileUtil.applySkin
		// runs only when all three files exist.
		if(isCached(ringFileName)){
			if(isCached(alarmFileName)){
				if(isCached(notificationFileName)){
					//设置来电铃声、闹钟和通知音
					if(RingtoneFileUtil.applySkin(
							this, 
							ringTargetPath, 
							ringFileName, 
							alarmTargetPath,
							alarmFileName,
							notificationTargetPath,
							notificationFileName)){
						Toast.makeText(this, getString(R.string.apply_success), Toast.LENGTH_SHORT).show();
						// The caller receives RESULT_OK before this screen closes.
						this.setResult(RESULT_OK, new Intent(this, VoiceSkinListActivity.class));
						this.finish();
					}else{
						Toast.makeText(this, "设为手机声音皮肤失败，请稍后重试", Toast.LENGTH_SHORT).show();
					}
				}else{
					downloadNotification();	
				}
			}else{
				downloadAlarm();
			}
		}else{
			downloadRingtone();
		}
	}
	
	/**
	 * 下载来电铃声
	 */
	private void downloadRingtone(){
		Logger.log("voiceskin", "下载铃声");
		
		// The download lands in getRingDir under the buildFileName name. isCached looks it up
		// through getRingFile, so the two locations must agree for the next apply step to see it.
		DownloadController dc = new DownloadController(this, StoragePaths.getInstance().getRingDir());
		DownloadInfo downloadInfo = new DownloadInfo();
		
		downloadInfo.setUrl(applyInfo.ringUrl);
		downloadInfo.setFileName(buildFileName(applyInfo.skinName, getString(R.string.ringtone), applyInfo.ringName));
		dc.setCompleteListener(new SkinRingtoneDownloadListener(VoiceSkinItemActivity.this));
		dc.download(downloadInfo);
	}
	
	/**
	 * 下载闹钟
	 */
	private void downloadAlarm(){
		Logger.log("voiceskin", "下载闹钟");
		
		DownloadController dc = new DownloadController(this, StoragePaths.getInstance().getRingDir());
		DownloadInfo downloadInfo = new DownloadInfo();
		
		downloadInfo.setUrl(applyInfo.alarmUrl);
		downloadInfo.setFileName(buildFileName(applyInfo.skinName, getString(R.string.alarmaudio), applyInfo.alarmName));
		dc.setCompleteListener(new SkinAlarmDownloadListener(VoiceSkinItemActivity.this));
		dc.download(downloadInfo);
	}
	
	/**
	 * 下载通知音
	 */
	private void downloadNotification(){
		Logger.log("voiceskin", "下载通知音");
		
		DownloadController dc = new DownloadController(this, StoragePaths.getInstance().getRingDir());
		DownloadInfo downloadInfo = new DownloadInfo();
		
		downloadInfo.setUrl(applyInfo.smsUrl);
		downloadInfo.setFileName(buildFileName(applyInfo.skinName, getString(R.string.notification), applyInfo.smsName));
		dc.setCompleteListener(new SkinNotificationDownloadListener(VoiceSkinItemActivity.this));
		dc.download(downloadInfo);
	}
	
	/**
	 * 供外部类调用的应用入口
	 */
	public static void triggerApply(VoiceSkinItemActivity app){
		// Lets other classes that hold this activity, such as the download listeners built with
		// it, re-run the cache check and the next download or apply step.
		app.applySkinFiles();
	}
	
	/**
	 * 播放来电铃声
	 */
	private void playRingtone(){
		if(playerService==null){
			Toast.makeText(this, "播放出错", Toast.LENGTH_SHORT).show();
			Logger.log("voiceskin", "播放器没有初始化");
			return;
		}

		// Cleared so that playing a cached or local file leaves nothing for the receiver to rename
		// on streamdata_end.
		tempPath = null;
		targetPath = null;
		boolean loading = false;
		String filename = buildFileName(applyInfo.skinName, getString(R.string.ringtone), applyInfo.ringName);
		
		MediaSource prev = ringMedia;
		
		// The source is chosen in this order: the downloaded skin file in the ring directory, then
		// the audio cache file for the URL, and otherwise a stream from the URL whose title is set
		// to the temp path.
		if(isCached(filename)){ //是否已经下载
			ringMedia = new LocalFileSource(resolvePath(filename));
		}else{
			String cachePath = StoragePaths.getInstance().getAudioMp3Path(applyInfo.ringUrl);
			if(cachePath!=null ? new File(cachePath).exists() : false){ //下载到本地的文件
				ringMedia = new LocalFileSource(cachePath);
			}else{
				//网络播放
				targetPath = cachePath;
				tempPath = targetPath + ".tmp"; //临时文件
				loading = true;
				ringMedia = new UrlSource(applyInfo.ringUrl, this);
				ringMedia.setTitle(tempPath);
			}
		}
		
		//获得当前播放歌曲
		MediaSource current = playerService.getCurrentItem();
		
		//点击当前音频重复执行的动作
		if(prev!=null && current==prev){
			switch (playerService.getState()) {
			case PLAYING:
			case PAUSED:
				// Points the field back at the object the player holds, so that stopPlayback's
				// match against ringMedia succeeds.
				ringMedia = prev;
				this.stopPlayback();
				this.playingType = RingtoneType.None; //没有播放
				break;
			case UNINIT:
			case READY:
				this.playingType = RingtoneType.Ring;
				this.playMedia(ringMedia, loading);
			default:
				break;
			}
		}else{
			// A first click, or a player holding another item, always starts the new source.
			this.playingType = RingtoneType.Ring;
			this.playMedia(ringMedia, loading);
		}
	} // end playRingtone
	
	/**
	 * 播放闹铃
	 */
	private void playAlarm(){
		if(playerService==null){
			Toast.makeText(this, "播放出错", Toast.LENGTH_SHORT).show();
			Logger.log("voiceskin", "播放器没有初始化");
			return;
		}
		tempPath = null;
		targetPath = null;
		boolean loading = false;
		MediaSource prev = alarmMedia;
		String filename = buildFileName(applyInfo.skinName, getString(R.string.alarmaudio), applyInfo.alarmName);
		
		if(isCached(filename)){ //是否已经下载
			alarmMedia = new LocalFileSource(resolvePath(filename));
		}else{
			String cachePath = StoragePaths.getInstance().getAudioMp3Path(applyInfo.alarmUrl);
			if(cachePath !=null ? new File(cachePath).exists() : false){ //下载到本地的文件
				alarmMedia = new LocalFileSource(cachePath);
			}else{
				//网络播放
				targetPath = cachePath;
				tempPath = targetPath + ".tmp"; //临时文件
				loading = true;
				alarmMedia = new UrlSource(applyInfo.alarmUrl, this);
				alarmMedia.setTitle(tempPath);
			}
		}
		//获得当前播放歌曲
		MediaSource current = playerService.getCurrentItem();		
		//点击当前音频重复执行的动作		
		if(prev!=null && current==prev){
			switch (playerService.getState()) {
			case PLAYING:
			case PAUSED:
				this.playingType = RingtoneType.None; //没有播放
				alarmMedia = prev;
				this.stopPlayback();
				break;
			case UNINIT:
			case READY:
				this.playingType = RingtoneType.Alarm;
				playMedia(alarmMedia, loading);
			default:
				break;
			}
		}else{
			this.playingType = RingtoneType.Alarm;
			playMedia(alarmMedia, loading);
		}
	} // end playAlarm
	
	/**
	 * 播放通知音
	 */
	private void playNotification(){
		if(playerService==null){
			Toast.makeText(this, "播放出错", Toast.LENGTH_SHORT).show();
			Logger.log("voiceskin", "播放器没有初始化");
			return;
		}
		tempPath = null;
		targetPath = null;
		boolean loading = false;
		MediaSource prev = notificationMedia;
		String filename = buildFileName(applyInfo.skinName, getString(R.string.notification), applyInfo.smsName);
		//判断下载
		if(isCached(filename)){ //是否已经下载
			notificationMedia = new LocalFileSource(resolvePath(filename));
		}else{
			String cachePath = StoragePaths.getInstance().getAudioMp3Path(applyInfo.smsUrl);
			if(cachePath!=null ? new File(cachePath).exists() : false){ //下载到本地的文件
				notificationMedia = new LocalFileSource(cachePath);
			}else{
				//网络播放
				targetPath = cachePath;
				tempPath = targetPath + ".tmp"; //临时文件
				loading = true;
				notificationMedia = new UrlSource(applyInfo.smsUrl, this);
				notificationMedia.setTitle(tempPath);
			}
		}
		//获得当前播放歌曲
		MediaSource current = playerService.getCurrentItem();
		//点击当前音频重复执行的动作	
		if(prev!=null && current==prev){
			switch (playerService.getState()) {
			case PLAYING:
			case PAUSED:
				this.playingType = RingtoneType.None; //没有播放
				notificationMedia = prev;
				this.stopPlayback();
				break;
			case UNINIT:
			case READY:
				this.playingType = RingtoneType.Notification;
				playMedia(notificationMedia, loading);
			default:
				break;
			}
		}else{
			this.playingType = RingtoneType.Notification;
			playMedia(notificationMedia, loading);
		}
	} // end playNotification
	
	/**
	 * 播放或停止播放后回复状态的恢复
	 */
	final void resetPlayIcons(){
		// Called after a stop, on a buffering timeout, and by the receiver on playback complete or
		// error.
		ringPlayButton.setImageResource(R.drawable.btn_voice_skin_play);
		alarmPlayButton.setImageResource(R.drawable.btn_voice_skin_play);
		notificationPlayButton.setImageResource(R.drawable.btn_voice_skin_play);
	}
	
	/**
	 * 显示播放来电铃声时UI的状态显示
	 */
	final void showRingPlaying(){
		ringPlayButton.setImageResource(R.drawable.btn_voice_skin_play_stop);
		alarmPlayButton.setImageResource(R.drawable.btn_voice_skin_play);
		notificationPlayButton.setImageResource(R.drawable.btn_voice_skin_play);
	}
	
	/**
	 * 显示播放闹铃时UI的状态显示
	 */
	final void showAlarmPlaying(){
		ringPlayButton.setImageResource(R.drawable.btn_voice_skin_play);
		alarmPlayButton.setImageResource(R.drawable.btn_voice_skin_play_stop);
		notificationPlayButton.setImageResource(R.drawable.btn_voice_skin_play);
	}
	
	/**
	 * 显示播放通知音时UI的状态显示
	 */
	final void showNotificationPlaying(){
		ringPlayButton.setImageResource(R.drawable.btn_voice_skin_play);
		alarmPlayButton.setImageResource(R.drawable.btn_voice_skin_play);
		notificationPlayButton.setImageResource(R.drawable.btn_voice_skin_play_stop);
	}
	
	final void dismissBufferingDialog(){
		if(bufferingDialog!=null){
			bufferingDialog.dismiss();
			bufferingDialog = null;
		}
	}
	
	private void showLoadingDialog(){
		// A new dialog is built only when none exists or the existing one is no longer showing, so
		// a second URL play click does not stack dialogs.
		boolean flag = (bufferingDialog==null || bufferingDialog!=null && !bufferingDialog.isShowing());
		if(flag){
			// If buffering does not finish within 60000 ms, onTimeout stops the player.
			bufferingDialog = new TimeoutProgressDialog(this, 60000);
			bufferingDialog.setOnCancelListener(this); //接收取消事件			
			bufferingDialog.show();
		}
	}
	
	private void registerPlayerReceiver(){
		if(playerEventReceiver==null){
			playerEventReceiver = new VoiceSkinPlayerEventReceiver(this);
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
			// Registered in onCreate and unregistered in onDestroy, so events arrive only while
			// this screen exists.
			registerReceiver(playerEventReceiver, filter);
		}
	}
	
	private void unregisterPlayerReceiver(){
		if(playerEventReceiver!=null){
			unregisterReceiver(playerEventReceiver);
			playerEventReceiver = null;
		}
	}
	
	@Override
	public void onTimeout(TimeoutProgressDialog sender, int timeout){
		super.onTimeout(sender, timeout);
		// Reacts only to its own buffering dialog. It stops whatever the player holds, then clears
		// the dialog and the icons.
		if(sender.equals(bufferingDialog)){
			playerService.stop();
			dismissBufferingDialog(); //缓存超时或被用户取消，关闭进度条			
			resetPlayIcons(); //恢复播放按钮状态
		}
	}
	
	/**
	 * 加载图片
	 */
	private void loadLogoImage(){
		//异步加载图片
		if(logoLoader != null){
			// Clears the previous loader before a new one replaces it.
			logoLoader.clear();
		}
		BitmapSizeProcessor bitmapProcessor = new BitmapSizeProcessor(this, 0);
		logoLoader = new ImageLoader(this);							
		logoLoader.setBitmapProcessor(bitmapProcessor);
		logoLoader.addListener(this);
		String cachePath = StoragePaths.getInstance().getResourcePath(applyInfo.logoUrl, "voice_skin_item_logo", applyInfo.id);
		// The skin id serves as the task title, and it is also used to build the cache path.
		logoLoader.addTask(applyInfo.logoUrl, applyInfo.id, cachePath);
		// Starts the queued task; the bitmap arrives through onBitmapLoaded.
		logoLoader.restart();
	}
	
	/**
	 * 资源文件路径解析
	 * @param fileName
	 * @return
	 */
	public String resolvePath(String fileName){
		// Gives the same path that isCached checked, so a LocalFileSource built from it points at
		// the file just confirmed to exist.
		return StoragePaths.getInstance().getRingFile(fileName);
	}
	
} // end VoiceSkinItemActivity
