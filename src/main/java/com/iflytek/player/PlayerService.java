/*
 * Runs a MultiPlayer inside an Android service and turns each player and HTTP callback into a
 * broadcast, with error and state actions also passed to an optional PlayerServiceCallback.
 * onCreate builds the player, reads the music stream volume, and registers phone, APN, media-eject
 * and airplane-mode listeners. It also sends two startup requests whose results
 * onHttpRequestCompleted caches; onDestroy cancels what is still pending and unregisters
 * everything. pause() records in pendingAction what should happen later, and applyPendingAction()
 * carries it out unless the service is suspended. Static accessors expose private fields to code
 * outside the class.
 */
package com.iflytek.player;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import java.util.List;

import unnamed.ApnObserver;
import unnamed.ClientConfig;
import unnamed.ErrorMessages;
import unnamed.FileDownloader;
import unnamed.HttpRequest;
import unnamed.HttpRequestListener;
import unnamed.ApiResult;
import unnamed.IndustryCache;
import unnamed.Logger;
import unnamed.MediaSource;
import unnamed.MultiPlayer;
import unnamed.PhoneCallListener;
import unnamed.PlayerServiceCallback;
import unnamed.PlayerBinder;
import unnamed.PlayerInitTask;
import unnamed.PlayerListener;
import unnamed.PlayerState;
import unnamed.QueryIndustryInfoRequest;
import unnamed.QueryIndustryInfoResponse;
import unnamed.RequestSender;
import unnamed.AppSettings;
import unnamed.SettingsPage;
import unnamed.SplashCache;
import unnamed.SplashImageResult;
import unnamed.SplashImagesRequest;
import unnamed.VolumeSetTask;

public class PlayerService extends Service implements HttpRequestListener, PlayerListener {
	private PlayerBinder binder = new PlayerBinder(this);
	private MultiPlayer player = null;
	/**
	 * Cached volume for the music stream; it starts at 0, and maxVolume is set once in onCreate;
	 * both go to player.onSizeChanged before each play.
	 */
	private int volume = 0;
	private int maxVolume = 0;
	/**
	 * Stays -1 until onStart stores the id, which stopService later hands to stopSelf(int).
	 */
	private int startId = -1;
	/**
	 * Set by pause() while a request is running; it is consumed by onPrepared or by case 3 of
	 * applyPendingAction, and onStopped clears it.
	 */
	private boolean resumePending = false;
	private boolean bound = false;
	/**
	 * While true, onUnbind leaves the service running even if the player is READY.
	 */
	private boolean stopPending = false;
	/**
	 * While true, applyPendingAction returns at once and leaves the pending action for a later
	 * call.
	 */
	private boolean suspended = false;
	/**
	 * Partial wake lock created in onCreate, acquired with a timeout in onCompletion and released
	 * in onDestroy.
	 */
	private PowerManager.WakeLock wakeLock = null;
	private String currentUrl = null;
	MediaSource currentItem = null;
	// 1: reopen the current item, 2: resume playback, 3: wait for the running request
	private int pendingAction = 0;
	/**
	 * Stopped and set to null by releasePlayback in onDestroy; it is set from outside through
	 * setPlayback.
	 */
	private FileDownloader playback = null;
	/**
	 * Created when the service object is built, so tasks posted from onHttpRequestCompleted run on
	 * that thread's looper.
	 */
	private Handler handler = new Handler();
	private HttpRequest initialRequest;
	private HttpRequest secondRequest;
	private PhoneCallListener phoneListener;
	private ApnObserver apnObserver;
	
	private void registerReceivers() {
		IntentFilter filter = new IntentFilter(Intent.ACTION_MEDIA_EJECT);
		// Media eject intents carry a file: URI as data, so without this scheme the filter would
		// not match them.
		filter.addDataScheme("file");
		registerReceiver(sdCardReceiver, filter);
		
		filter = new IntentFilter(Intent.ACTION_AIRPLANE_MODE_CHANGED);
		registerReceiver(airplaneReceiver, filter);
	}

	private void unregisterReceivers() {
		unregisterReceiver(sdCardReceiver);
		unregisterReceiver(airplaneReceiver);
	}
	/**
	 * commit() writes synchronously, so the value is on disk before onDestroy goes on.
	 */
	private void saveVolume() {
		SharedPreferences spf = getSharedPreferences(
				"com.iflytek.ringdiy", MODE_PRIVATE);
		spf.edit().putInt("volume", getVolume()).commit();
	}
	/**
	 * May be null; every use below checks it first.
	 */
	PlayerServiceCallback listener;
	
	private final BroadcastReceiver sdCardReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Logger.debug("liangma", "PlayerService SD card action: " + intent.getAction());
			if (intent.getAction().equals(Intent.ACTION_MEDIA_EJECT)) {
				if(listener != null){
					listener.onCompleted();
				}
				Logger.debug("PlayerService", "play service SDCard will be removed");
				// Only a seekable current item is stopped when storage is ejected; the listener is
				// told of completion in every case.
				if (currentItem != null && currentItem.isSeekable()) {
					stop();
				}
			}
		}
	};

	private final BroadcastReceiver airplaneReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(Intent.ACTION_AIRPLANE_MODE_CHANGED)) {
				// The setting defaults to 0 when absent, so a missing value counts as airplane
				// mode off.
				boolean isAirplaneModeOn = Settings.System.getInt(
						context.getContentResolver(),
						Settings.System.AIRPLANE_MODE_ON, 0) != 0;

				if (isAirplaneModeOn) {
						if(listener != null){
							listener.onError("com.iflytek.ringdiy.playbackerror");
						}
					if (currentItem != null && currentItem.isStreaming()) {
						resume();
					}
				}
			}
		}
	};

	private void stopService() {
		Logger.debug("PlayerService", "\u505c\u6b62\u670d\u52a1");
		stopSelf(startId);
	}

	private void clearState() {
		currentUrl = null;
		currentItem = null;
	}

	/**
	 * Static setter that stores the value on the given service and returns it as stored.
	 */
	public static int storeVolume(PlayerService service, int volume) {
		service.volume = volume;
		return service.volume;
	}

	public static FileDownloader setPlayback(PlayerService service,
			FileDownloader playback) {
		service.playback = playback;
		return service.playback;
	}

	/**
	 * The same action string reaches the callback's onError and also goes out as a broadcast.
	 */
	private void broadcastAction(String action) {
		Intent intent = new Intent(action);
		if(listener != null){
			listener.onError(action);
		}
		sendBroadcast(intent);
	}

	public static boolean setSuspended(PlayerService service, boolean suspended) {
		service.suspended = suspended;
		return service.suspended;
	}

	private void broadcastError(int code, String desc) {
		// The error code is always attached, while the description is added only when non-null.
		Intent intent = new Intent("com.iflytek.ringdiy.playbackerror");
		intent.putExtra("playerrorcode", code);
		if (desc != null) {
			intent.putExtra("playerrordesc", desc);
		}
		sendBroadcast(intent);
	}

	public static int getStoredVolume(PlayerService service) {
		return service.volume;
	}

	public static int getMaxVolume(PlayerService service) {
		return service.maxVolume;
	}

	public static MultiPlayer getPlayer(PlayerService service) {
		return service.player;
	}

	public static void saveVolumeFor(PlayerService service) {
		service.saveVolume();
	}

	public static FileDownloader getPlayback(PlayerService service) {
		return service.playback;
	}

	private void initFirstRequest() {
		// The completion handler casts results for request code 164 to SplashImageResult, so this
		// request's result ends up there.
		SplashImagesRequest request = new SplashImagesRequest();
		this.initialRequest = RequestSender.sendRequest(request, this,
				request.getBaseUrl(), this);
	}

	private void stopFirstRequest() {
		// Cancelling and then clearing the field makes a second call do nothing.
		if (initialRequest != null) {
			this.initialRequest.cancel();
			this.initialRequest = null;
		}
	}

	private void releasePlayback() {
		if (playback != null) {
			playback.stop();
			playback = null;
		}
	}

	private void initSecondRequest() {
		QueryIndustryInfoRequest request = new QueryIndustryInfoRequest();
		this.secondRequest = RequestSender.sendRequest(request, this,
				request.getBaseUrl(), this);
	}

	private void stopSecondRequest() {
		if (secondRequest != null) {
			this.secondRequest.cancel();
			this.secondRequest = null;
		}
	}

	@Override
	public void onRequestStart() {
		Intent intent = new Intent("com.iflytek.ringdiy.requesturl.start");
		sendBroadcast(intent);
	}

	@Override
	public void onBuffering(int percent) {
		Intent intent = new Intent("com.iflytek.ringdiy.buffering");
		intent.putExtra("buffervalue", percent);

		sendBroadcast(intent);
	}

	@Override
	public void onError(int what, String msg) {
		// The switch has only a default branch, so every code is broadcast; a null message is
		// replaced by the text ErrorMessages gives for that code.
		switch (what) {
		default:
			broadcastError(what, msg == null ? ErrorMessages.getErrorMessage(this, what) : msg);
			break;
		}
	}

	public void play(MediaSource url) {
		// Stopping first clears the previous item and URL, so the new item set below is the only
		// one left current.
		stop();
		setCurrentItem(url);
		player.onSizeChanged(volume, maxVolume);
		player.play(url);
	}

	@Override
	public void onRequestEnd() {
		Intent intent = new Intent("com.iflytek.ringdiy.requesturl.end");
		sendBroadcast(intent);
	}

	public void setVolume(int volume) {
		// A thread is started only when the value differs from the cache; e.g. with volume 5,
		// setVolume(5) does nothing.
		if ((volume != this.volume))
			new Thread(new VolumeSetTask(this, volume)).start();
	}

	public void setCurrentItem(MediaSource currentItem) {
		// Every change is broadcast, even when the same item is set again.
		this.currentItem = currentItem;
		sendBroadcast(new Intent("com.iflytek.ringdiy.playitem_changed"));
	}

	@Override
	public void onPrepared() {
		broadcastAction("com.iflytek.ringdiy.playstatechanged");
		// A resume requested while preparing is consumed here once, so it cannot fire again.
		if (resumePending) {
			resumePending = false;
			resume();
		}
	}

	@Override
	public void onStateChanged() {
		broadcastAction("com.iflytek.ringdiy.playstatechanged");
	}

	@Override
	public void onCompletion() {
		currentUrl = null;
		// The lock is not reference counted, so repeated completions only move its timeout rather
		// than stacking holds.
		wakeLock.acquire(10000L);
		broadcastAction("com.iflytek.ringdiy.playbackcomplete");
	}

	@Override
	public void onPreparing() {
		broadcastAction("com.iflytek.ringdiy.playbackprepare");
	}

	@Override
	public void onPlaying() {
		broadcastAction("com.iflytek.ringdiy.playstatechanged");
	}

	@Override
	public void onPaused() {
		broadcastAction("com.iflytek.ringdiy.playstatechanged");
	}

	@Override
	public void onStopped() {
		broadcastAction("com.iflytek.ringdiy.playstatechanged");
		// Clearing here keeps a stopped item from being resumed by a later onPrepared.
		resumePending = false;
	}

	@Override
	public void onStreamEnd() {
		Intent intent = new Intent("com.iflytek.ringdiy.streamdata_end");
		sendBroadcast(intent);
	}

	public void clearListener() {
		player.setListener(null);
	}

	public PlayerState getState() {
		return player.getState();
	}

	/**
	 * Position and duration read 0 unless PLAYING or PAUSED, e.g. while OPENING.
	 */
	public boolean isActive() {
		return (getState() == PlayerState.PLAYING)
				|| (getState() == PlayerState.PAUSED);
	}

	public int getCurrentPosition() {
		return isActive() ? player.getPosition() : 0;
	}

	public int getDuration() {
		return isActive() ? player.getDuration() : 0;
	}

	@Override
	public IBinder onBind(Intent intent) {
		bound = true;
		return binder;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		boolean flag = ClientConfig.getInstance().isSupportTtsCache();
		// The TTS cache setting from ClientConfig is fixed into the player when it is created.
		player = new MultiPlayer(flag);
		player.create(this);
		player.setListener(this);

		getSharedPreferences("com.iflytek.ringdiy", MODE_PRIVATE);
		AudioManager audioManager = (AudioManager) getSystemService(
				Context.AUDIO_SERVICE);
		this.maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

		// Since volume starts at 0, a system volume of 0 starts no task, while e.g. 7 starts one
		// VolumeSetTask.
		int savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		if (savedVolume >= 0) {
			setVolume(savedVolume);
		}
		
		// Throwable is caught so a settings failure cannot stop the phone, wake lock, APN and
		// receiver setup that follows.
		try {
			AppSettings settings = AppSettings.load(this);
			if (settings != null) {
				SettingsPage.applyAudioMode(this, settings, settings.isHandsetMode());
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}

		phoneListener = new PhoneCallListener(this);
		((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE))
				.listen(phoneListener,
						PhoneStateListener.LISTEN_CALL_STATE);

		PowerManager powerManager = (PowerManager) getSystemService(
				Context.POWER_SERVICE);
		// Because the lock is not reference counted, the single release in onDestroy undoes any
		// number of timed acquires.
		this.wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getName());
		this.wakeLock.setReferenceCounted(false);

		apnObserver = new ApnObserver(this, new Handler());
		// With notifyForDescendants false, only changes to this exact URI reach the observer.
		getContentResolver().registerContentObserver(
				Uri.parse("content://telephony/carriers/preferapn"), false,
				apnObserver);

		registerReceivers();

		initFirstRequest();
		initSecondRequest();
	}

	@Override
	public void onDestroy() {
		// Destroying while PLAYING or OPENING is only logged; teardown continues anyway.
		if ((getState() == PlayerState.PLAYING)
				|| (getState() == PlayerState.OPENING)) {
			Logger.error("somusic", "stop service when is playing");
		}
		player.release();
		wakeLock.release();
		clearListener();
		unregisterReceivers();
		((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE))
				.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
		getContentResolver().unregisterContentObserver(apnObserver);

		// The system volume is read back before saving, so changes made outside the service are
		// what gets stored.
		volume = ((AudioManager) getSystemService(Context.AUDIO_SERVICE))
				.getStreamVolume(AudioManager.STREAM_MUSIC);
		saveVolume();

		stopFirstRequest();
		stopSecondRequest();

		releasePlayback();
		super.onDestroy();
	}

	@Override
	public void onHttpRequestCompleted(ApiResult response, int requestCode) {
		// Code 164 carries splash results and 169 industry data; any other code, null or failed
		// result is ignored.
		if (requestCode != 164) {
			if ((requestCode != 169)
					|| (response == null) || (!response.isSuccess()))
				return;
			QueryIndustryInfoResponse industryResponse = (QueryIndustryInfoResponse) response;
			// Industries are cached only when the raw response text is present.
			if (industryResponse.getRawResponse() != null)
				IndustryCache.saveIndustries(this,
						industryResponse);
		} else if ((response == null) || (!response.isSuccess())) {
			return;
		} else {
			SplashImageResult splashResult = (SplashImageResult) response;
			SplashCache splashCache = new SplashCache(this);
			splashCache.saveInfo(this, splashResult);

			List titles = splashCache.getTitles();
			// With no titles nothing is posted, so PlayerInitTask always gets a non-empty list.
			if ((titles == null) || (titles.isEmpty()))
				return;
			this.handler.post(new PlayerInitTask(this, titles));
		}
	}

	@Override
	public void onHttpRequestError(int requestCode, int errorCode, String body) {
	}

	@Override
	public void onRebind(Intent intent) {
		bound = true;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		// Only the latest start id is kept, so stopSelf(startId) stops the service only if no
		// newer start came in.
		this.startId = startId;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		boolean state = false;
		bound = state;
		// Unbinding stops the service only when the player is READY and no stop is pending.
		if ((getState() == PlayerState.READY) && (!stopPending))
			stopService();
		// Returning true makes the system call onRebind, which sets bound again, on the next bind.
		return true;
	}

	public int getVolume() {
		return volume;
	}

	public boolean resume() {
		boolean state = player.pause();
		setForeground(false);
		return state;
	}

	public void stop() {
		// clearState also clears currentItem, so callers that need the item afterwards must keep
		// their own reference, as pause() does.
		currentUrl = null;
		player.stop();
		setForeground(false);
		clearState();
	}

	public MediaSource getCurrentItem() { return currentItem; }

	public void pause() {
		// A positive value means an earlier pause is still waiting, so repeated calls are ignored
		// until applyPendingAction sets it back to -1.
		if (pendingAction > 0)
			return;
		// With -1 as the default, states other than OPENING, PREPARE and PLAYING leave nothing
		// pending.
		pendingAction = -1;

		if (player.isRequesting()) {
			pendingAction = 3;
			resumePending = true;
		} else {
			switch (getState()) {
			case OPENING:
			case PREPARE:
				// An item still opening cannot be paused, so it is stopped and reopened later from
				// currentItem, which is kept across stop() since clearState() clears it.
				MediaSource item = currentItem;
				stop();
				currentItem = item;
				pendingAction = 1;
				break;
			case PLAYING:
				// E.g. PLAYING: 2 is stored and the player paused; applyPendingAction later calls
				// player.resume() and resets to -1.
				pendingAction = 2;
				player.pause();
			}
		}
	}

	public void applyPendingAction() {
		// -1 and 0 both mean nothing pending, so only 1, 2 and 3 do anything.
		if((suspended) || (pendingAction <= 0))
			return;
		
		switch (pendingAction) {
		case 1:
			player.onSizeChanged(volume, maxVolume);
			player.play(currentItem);
			break;
		case 2:
			player.resume();
			break;
		case 3:
			// While the request still runs, the early return leaves 3 in place so a later call can
			// try again.
			if (!player.isRequesting()) {
				// If onPrepared has not consumed the flag, it is cleared here and nothing is
				// resumed.
				if (resumePending) {
					resumePending = false;
					break;
				}
				player.resume();
				break;
			}
			return;
		}
		// Every case that ran ends here, so the next pause() is accepted again.
		pendingAction = -1;
	}

}
