/*
 * Runs a background service that takes commands as Intents whose "method" extra is set by the
 * static starter helpers and dispatched in onStart. It drives login retries, system-message
 * queries, push-info polling and exception-log upload through HTTP requests sent by RequestSender,
 * with this service as the listener. Request callbacks are posted to the handler, and helper task
 * classes call back in through the static accessors at the end. Scheduling uses the AlarmManager
 * and three broadcast receivers registered in onCreate, so the alarm helpers need the alarmManager
 * set there first.
 */
package com.iflytek.ui;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.xmlpull.v1.XmlPullParserException;

import unnamed.AccountSession;
import unnamed.ApiResult;
import unnamed.AppConfig;
import unnamed.DateUtil;
import unnamed.ExceptionLogEntry;
import unnamed.ExceptionLogStore;
import unnamed.HttpRequest;
import unnamed.HttpRequestListener;
import unnamed.Logger;
import unnamed.PushInfo;
import unnamed.PushInfoRequest;
import unnamed.PushInfoStore;
import unnamed.RequestSender;
import unnamed.SMSHelperBinder;
import unnamed.SmsHelperErrorTask;
import unnamed.SmsHelperResultTask;
import unnamed.SmsTimeoutTask;
import unnamed.SysMsgParser;
import unnamed.SysMsgRequest;
import unnamed.SysMsgResult;
import unnamed.UpdateSysMessageRequest;
import unnamed.UploadExceptionLogRequest;
import unnamed.UserInfoRequest;

public class SMSHelperService extends Service implements HttpRequestListener {

	/**
	 * Converts the minute values used by the alarm helpers into the milliseconds AlarmManager
	 * expects.
	 */
	private static long millisPerMinute = 60 * 1000L;
	static int minutesPerDay = 24 * 60;
	private AlarmManager alarmManager;
	/**
	 * Each handle is kept so that its cancel helper can clear it before a new alarm is set, and
	 * each is nulled once cancelled.
	 */
	private PendingIntent pushInfoIntent, delayIntent, uploadLogIntent;

	/**
	 * Static, so it is shared across instances; the open_browser command reads it and clears it to
	 * null.
	 */
	public static PushInfo pendingPushInfo = null;

	private Handler handler = new Handler();
	private SMSHelperBinder binder = new SMSHelperBinder(this);
	/**
	 * The login request in flight; cancelPendingRequests cancels it together with the retry timer.
	 */
	private HttpRequest currentRequest = null;
	private int loginRetryCount = 0;//重试的次数
	
	/**
	 * The system-message query in flight; querySysMsg cancels it before sending a new one, so at
	 * most one is outstanding.
	 */
	private HttpRequest sysMsgRequest;

	private Timer timer;
	private TimerTask timerTask;

	private String subscriberId;//IMSI码
	private String deviceId;
	
	/**
	 * 记录当前执行登录动作的类型
	 */
	private String loginOrBind = "login";
	
	/**
	 * Request object of the latest system-message query; dispatchUserMessage compares its id with
	 * the current account and clears it.
	 */
	private SysMsgRequest userQuery;
	
	/**
	 * 标记推送功能手否可用
	 */
	private boolean pushInfoSupported = true;
	/**
	 * 上传本地保存的异常日志间隔，单位：分钟
	 */
	int uploadLogInterval = 24 * 60;
	/**
	 * Set in onCreate and cleared on the first start_service command, so the upload-log alarm is
	 * armed only once per service instance.
	 */
	private boolean firstStart = false;

	/**
	 * Cancels the repeating delay alarm and also any one-shot upload alarm it already scheduled.
	 */
	private void cancelDelayAlarm() {
		if (null != delayIntent) {
			alarmManager.cancel(delayIntent);
			delayIntent = null;
		}
		cancelUploadLogAlarm();
	}

	public void cancelPendingRequests() {
		if (currentRequest != null) {
			currentRequest.cancel();
			currentRequest = null;
		}
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	private void cancelPushInfoAlarm() {
		if (null != pushInfoIntent) {
			alarmManager.cancel(pushInfoIntent);
			pushInfoIntent = null;
		}
	}

	private void cancelSysMsgQuery() {
		if (null != sysMsgRequest) {
			sysMsgRequest.cancel();
			sysMsgRequest = null;
		}
	}

	private void cancelUploadLogAlarm() {
		if (null != uploadLogIntent) {
			alarmManager.cancel(uploadLogIntent);
			uploadLogIntent = null;
		}
	}

	/**
	 * 推送信息请求使用的默认类型
	 */
	final String defaultInfo() {
		return "";
	}

	/**
	 * Fires on each repeat of the delay alarm and picks a random number of minutes before the
	 * actual log upload, then arms a one-shot upload alarm that far ahead.
	 */
	private BroadcastReceiver delayReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			int delayTime = 0;
			// A daily or longer interval spreads the upload over what is left of today; a shorter
			// interval spreads it inside that interval.
			if (uploadLogInterval >= 24 * 60) {
				Calendar now = Calendar.getInstance();
				int nowTime = now.get(Calendar.HOUR_OF_DAY) * 60
						+ now.get(Calendar.MINUTE);
				// Minutes left before midnight, minus one. At 22:30, nowTime is 1350 and
				// intervalTime is 89, so the delay is 0 to 88 minutes and the upload falls before
				// midnight. At 23:59 the value is 0 and the upload is immediate.
				int intervalTime = minutesPerDay - nowTime - 1;
				if (intervalTime <= 0) {
					delayTime = 0;
				} else {
					delayTime = new Random().nextInt(intervalTime);
				}
			} else {
				// For a 60-minute interval this gives 0 to 56 minutes, so the upload fires before
				// the next repeat of the delay alarm.
				delayTime = new Random().nextInt(uploadLogInterval - 3);
			}
			Logger.debug("jdoe", "uploadExceptionlog delayTime>>" + delayTime);
			scheduleUploadLog(delayTime);
		}
	};

	private BroadcastReceiver pushInfoReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String pushInfoStartTime = intent.getStringExtra("pushinfo_starttime");
			String pushInfoEndTime = intent.getStringExtra("pushinfo_endtime");
			// The push request is sent only when DateUtil.isBefore accepts the current HH:mm:ss
			// time against the start and end carried in the alarm's extras; at other times the
			// alarm tick does nothing.
			if (DateUtil.isBefore("HH:mm:ss", DateUtil.nowTime(),
					pushInfoStartTime, pushInfoEndTime)) {
				// The empty default type from defaultInfo becomes the request's type id.
				uploadLoginInfo(defaultInfo());
			}
		}
	};

	private BroadcastReceiver uploadLogReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Logger.debug("jdoe", "start uploadExpLog");
			uploadExceptionLog();
		}
	};

	private void registerReceivers() {
		// The action strings here must match the ones set on the PendingIntents below. All three
		// PendingIntents use request code 0, so the actions alone keep them apart.
		registerReceiver(delayReceiver, new IntentFilter("create_delay_time"));
		registerReceiver(pushInfoReceiver, new IntentFilter("handle_pushinfo_task"));
		registerReceiver(uploadLogReceiver, new IntentFilter("start_uploadlog_task"));
	}

	/**
	 * 支持推送信息功能时开启推送定时任务。
	 */
	private void startPushInfoIfSupported() {
		if (pushInfoSupported) {
			startPushInfoAlarm();
		}
	}

	private void startPushInfoAlarm() {
		// Clears any earlier push alarm so that repeated start_pushinfo commands do not stack
		// repeating alarms.
		cancelPushInfoAlarm();
		AppConfig appConfig = null;
		try {
			// A failed config load leaves appConfig null, and then no alarm is set.
			appConfig = AppConfig.loadConfig(this);
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		if (appConfig != null) {
			AccountSession aSession = AccountSession.getInstance();
			// Loading the config also stores it as the session account, which requestLogin and
			// updateSysMsg later read back.
			aSession.setAccount(appConfig, true);
			String pushInfoStartTime = appConfig.getPushInfoStartTime();
			String pushInfoEndTime = appConfig.getPushInfoEndTime();
			String pushInfoInterval = appConfig.getPushInfoInterval();

			// Missing settings fall back to a window from 08:00:00 to 22:00:00, polling every 60
			// minutes.
			if (pushInfoStartTime == null) {
				pushInfoStartTime = "08:00:00";
			}

			if (pushInfoEndTime == null) {
				pushInfoEndTime = "22:00:00";
			}
			if (pushInfoInterval == null) {
				pushInfoInterval = "60";
			}
			Intent intent = new Intent();
			intent.setAction("handle_pushinfo_task");
			intent.putExtra("pushinfo_starttime", pushInfoStartTime);
			intent.putExtra("pushinfo_endtime", pushInfoEndTime);

			// The window travels in the broadcast extras, so pushInfoReceiver checks the time
			// range in force when the alarm was created.
			pushInfoIntent = PendingIntent.getBroadcast(this, 0, intent, 0);
			// Fires at once and then every interval. The interval string is read as minutes and
			// may be fractional: "60" gives 3,600,000 ms and "0.5" gives 30,000 ms.
			alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
					System.currentTimeMillis(), (long) (Double
							.parseDouble(pushInfoInterval) * 60 * 1000),
					pushInfoIntent);
		}
	}

	private void startUploadLogAlarm() {
		cancelDelayAlarm();
		Intent intent = new Intent();
		intent.setAction("create_delay_time");

		delayIntent = PendingIntent.getBroadcast(this, 0, intent, 0);
		// Repeats every uploadLogInterval minutes starting now. Each tick reaches delayReceiver,
		// which randomises the real upload time.
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System
				.currentTimeMillis(), millisPerMinute * uploadLogInterval,
				delayIntent);

	}

	/**
	 * Each static starter below packs a "method" command into an Intent for onStart; the service
	 * is created first if it is not running.
	 */
	public static final void startPushInfo(Context context) {
		Intent it = new Intent(context, SMSHelperService.class);
		it.putExtra("method", "start_pushinfo");
		context.startService(it);
	}

	/**
	 * 发送登录请求。
	 */
	public static void triggerLogin(SMSHelperService service) {
		// Skips the reset and delay of retryLogin, so it counts as one more attempt toward the
		// retry limit.
		service.requestLogin();
	}

	/**
	 * 添加异常日志。
	 * 
	 * @param la
	 *            异常日志。
	 */
	public static final void addLog(Context context, ExceptionLogEntry la) {
		Intent it = new Intent(context, SMSHelperService.class);
		it.putExtra("method", "add_log");
		it.putExtra("log", la);
		context.startService(it);
	}

	public static final void launchService(Context context, Bundle serviceConfig) {
		Intent it = new Intent(context, SMSHelperService.class);
		it.putExtra("method", "start_service");
		it.putExtra("service_config", serviceConfig);
		context.startService(it);
	}

	/**
	 * 查询系统短信
	 * 
	 * @param context
	 */
	public static final void querySysMsgFrom(Context context, AppConfig config) {
		// A null context returns quietly, so no query is started.
		if (context == null) {
			return;
		}
		Intent it = new Intent(context, SMSHelperService.class);
		it.putExtra("method", "query_sys_msg");
		it.putExtra("config", config);
		context.startService(it);
	}

	public static final void updateSysMsgFrom(Context context,
			AppConfig config, String msgId) {
		// The command is sent only with both a context and a message id; onStart and updateSysMsg
		// check msgId again.
		if (null != context && null != msgId) {
			Intent it = new Intent(context, SMSHelperService.class);
			it.putExtra("method", "update_sys_msg");
			it.putExtra("config", config);
			it.putExtra("pgid", msgId);
			context.startService(it);
		}
	}

	/**
	 * 查询用户注册信息。
	 * @param context
	 */
	public static final void queryUserInfo(Context context, String either_login_or_bind) {
		Intent it = new Intent(context, SMSHelperService.class);
		it.putExtra("method", "query_user_info");
		it.putExtra("loginorbind", either_login_or_bind);
		context.startService(it);
	}

	/**
	 * 结束服务。
	 * 
	 * @param context
	 *            当前的context。
	 */
	public static final void shutdown(Context context) {
		if (context == null) {
			return;
		}
		Intent it = new Intent(context, SMSHelperService.class);
		context.stopService(it);
	}

	private void dispatchUserMessage(SysMsgResult msg) {
		// The request is captured before userQuery is cleared. Only the first successful non-empty
		// result is broadcast, and only when the request's id still matches the signed-in
		// account's id, so results for a previous user are dropped.
		SysMsgRequest sRequest = userQuery;
		if (!msg.isFailure() && msg.getMessageCount() > 0) {
			if (userQuery != null) {
				userQuery = null;
				AppConfig config = AccountSession.getInstance().getAccount();
				if (config != null) {
					String userID = config.getCustomerId();
					if (userID != null && sRequest.id != null
							&& sRequest.id.equals(userID)) {
						Intent it = new Intent("user_msg");
						it.putExtra("msg_info", msg);
						sendBroadcast(it);
					}
				}
			}
		}
	}

	/**
	 * 读取保存的用户信息
	 * @param userId
	 * @return
	 */
	private SysMsgResult readUserInfo(String userId) {
		// Parses the response cached by saveUserInfo. Any read or parse failure is printed and
		// yields null, which querySysMsg treats as having no saved token.
		SysMsgResult result = null;
		FileInputStream fis = null;
		try {
			fis = openFileInput("com.iflytek.msg.userId");
			SysMsgParser parser = new SysMsgParser();
			result = (SysMsgResult) parser.parse(fis);
			// The stream is also closed in finally, so it is released when parsing throws.
			fis.close();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e){
			e.printStackTrace();
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return result;
	}

	/**
	 * 延时调用登录
	 * @param delayTime
	 */
	public void retryLogin(int delayTime) {
		// Starting a fresh login cycle resets the attempt counter before waiting delayTime
		// milliseconds.
		scheduleLogin(delayTime, true);
	}

	/**
	 * 安排登录调用
	 * @param delayTime 延时的时间
	 * @param reset 是否重置登录的次数
	 */
	private void scheduleLogin(int delayTime, boolean reset) {
		// Cancels any outstanding request or timer first, so only one login attempt is ever
		// pending.
		cancelPendingRequests();

		if(reset) {
			loginRetryCount = 0;
		}

		// A zero or negative delay logs in right away on the calling thread; otherwise
		// SmsTimeoutTask runs on a new Timer thread after delayTime milliseconds.
		if (delayTime <= 0) {
			requestLogin();
		} else {
			timer = new Timer();
			timerTask = new SmsTimeoutTask(this);
			timer.schedule(timerTask, delayTime);
		}
	}

	/**
	 * 保存异常日志
	 */
	private void scheduleLogUpload() {
		// Persists the in-memory log queue through ExceptionLogStore.saveLogs.
		ExceptionLogStore.getInstance(this).saveLogs(this);
	}

	private void scheduleUploadLog(long delayTime) {
		// Replaces any pending one-shot upload, so only the latest random delay takes effect.
		cancelUploadLogAlarm();
		Intent intent = new Intent();
		intent.setAction("start_uploadlog_task");
		uploadLogIntent = PendingIntent.getBroadcast(this, 0, intent, 0);
		// One-shot alarm delayTime minutes from now: a delay of 30 triggers 1,800,000 ms later.
		alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()
				+ millisPerMinute * delayTime, uploadLogIntent);
	}

	/**
	 * 查询系统消息
	 * @param config
	 */
	public void querySysMsg(AppConfig config) {
		cancelSysMsgQuery();
		Logger.info("somusic", "querySysMsg Started");
		// A config passed in the Intent takes priority; otherwise it is loaded from storage, and
		// the query is dropped if that also fails.
		if (config == null) {
			try {
				config = AppConfig.loadConfig(this);
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if (config == null) {
			Logger.info("somusic", "querySysMsg config is null");
			return;
		}
		String userId = config.getCustomerId();
		if (userId == null) {
			Logger.info("somusic", "querySysMsg userId is null");
			return;
		}
		SysMsgResult userInfo = readUserInfo(userId);
		String serverId = null;
		if (userInfo != null) {
			// The token saved by an earlier response is sent along; it stays null when nothing is
			// cached.
			serverId = userInfo.getToken();
		}
		userQuery = new SysMsgRequest(userId, true, "1");
		userQuery.setExtra(serverId);
		String url = userQuery.buildUrl(this, config);
		Logger.debug("somusic", url + "");
		if (url != null) {
			// The request is sent only when buildUrl yields a URL; its handle is kept so the next
			// query can cancel it.
			sysMsgRequest = RequestSender.sendRequest(userQuery, this, url,
					this);
		}
	}

	/**
	 * 更新系统短信接口
	 * @param config
	 * @param msgId
	 */
	private void updateSysMsg(AppConfig config, String msgId) {
		if (null == config) {
			// Falls back to the session account when the Intent carried no config; without either,
			// or without a customer id, nothing is sent.
			config = AccountSession.getInstance().getAccount();
		}
		if (null != config) {
			String userId = config.getCustomerId();
			if (null != userId) {
				UpdateSysMessageRequest updateReq = new UpdateSysMessageRequest(
						userId, msgId);
				// The returned request is not stored, so cancelPendingRequests and onDestroy
				// cannot cancel it.
				RequestSender.sendRequest(updateReq, null, updateReq
						.getBaseUrl(), this);
			}
		}
	}

	/**
	 * Drops the entries being uploaded and then saves the queue; resetLogQueue below instead puts
	 * them back into the queue before saving.
	 */
	private void flushLogQueue(){
		cancelUploadLogAlarm();
		//将当前的日志直接清除掉
		ExceptionLogStore.getInstance(this).clearPending();
		scheduleLogUpload();
	}

	private void resetLogQueue() {
		cancelUploadLogAlarm();
		//处理正在处理的item
		ExceptionLogStore.getInstance(this).restorePending();
		scheduleLogUpload();
	}

	/**
	 * 发送登录请求
	 */
	private void requestLogin() {
		cancelPendingRequests();
		AppConfig appConfig = AccountSession.getInstance().getAccount();
		// Without a session account no request is sent and the retry counter is not increased.
		if (appConfig == null) {//config未设置好，不进行登录操作
			return;
		}

		UserInfoRequest uReq = new UserInfoRequest();

		if (subscriberId == null) {
			Logger.debug("asmith", "不应该到这里");
		}
		uReq.setImsi(subscriberId);

		// A null or other loginOrBind is a plain login; only "bind_force", in any letter case,
		// adds the customer code and bind type "2".
		boolean bandForce = "bind_force".equalsIgnoreCase(loginOrBind);
		if (bandForce) {
			uReq.setUserId(appConfig.getCustomerCode());
			uReq.setBindType("2");
		}

		String url = uReq.query(this, appConfig);

		currentRequest = RequestSender.sendRequest(uReq, this, url, this);

		// Counted once per sent attempt; onLoginFailed compares this against 5 to decide between
		// retrying and giving up.
		loginRetryCount++;
	}

	final void uploadExceptionLog() {
		AppConfig appConfig = null;
		try {
			appConfig = AppConfig.loadConfig(this);
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (appConfig != null) {
			AccountSession aSession = AccountSession.getInstance();
			aSession.setAccount(appConfig, true);
			ExceptionLogStore eStore = ExceptionLogStore.getInstance(this);
			// Takes the pending entries out for upload; flushLogQueue or resetLogQueue later
			// decides whether they are dropped or restored.
			List<ExceptionLogEntry> logs = eStore.takePending();
			if (logs != null && logs.size() > 0) {
				UploadExceptionLogRequest uReq = new UploadExceptionLogRequest();
				uReq.setLogs(logs);
				uReq.setTag(appConfig.getCaller());
				String url = uReq.buildUrl(this, appConfig);
				RequestSender.sendRequest(uReq, this, url, this);
			} else {
				Logger.debug("jdoe", "暂无异常日志，无需上传");
			}
		}
	}

	/**
	 * 发送推送信息请求
	 * @param userState
	 */
	private void uploadLoginInfo(String userState) {
		AppConfig appConfig = null;
		try {
			appConfig = AppConfig.loadConfig(this);
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (appConfig != null) {
			AccountSession aSession = AccountSession.getInstance();
			aSession.setAccount(appConfig, true);
			PushInfoRequest pReq = new PushInfoRequest();
			PushInfoStore pStore = PushInfoStore.getInstance(this);
			// The last stored push id, when present, is sent with the request.
			String lastPushInfoId = pStore.loadLastId(this);
			if (lastPushInfoId != null) {
				pReq.setLastPushInfoId(lastPushInfoId);
			}
			pReq.setTypeId(userState);
			pReq.setTag(appConfig.getCaller());
			RequestSender.sendRequest(pReq, this, pReq.buildUrl(this,
					appConfig), this);
		}
	}

	private void unregisterReceivers() {
		unregisterReceiver(delayReceiver);
		unregisterReceiver(pushInfoReceiver);
		unregisterReceiver(uploadLogReceiver);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Logger.debug("jdoe", "SMSHelperService oncreate");

		TelephonyManager telMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// The IMSI and device id are read once per service instance; requestLogin sends the IMSI
		// with each login.
		subscriberId = telMgr.getSubscriberId();
		deviceId = telMgr.getDeviceId();

		alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		registerReceivers();
		// Lets the first start_service command after creation arm the upload-log alarm.
		firstStart = true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Receivers are unregistered before the alarms are cancelled, so a broadcast still queued
		// after this point reaches no receiver.
		unregisterReceivers();
		cancelPendingRequests();

		cancelPushInfoAlarm();
		cancelDelayAlarm();
	}

	/**
	 * 登录请求失败处理
	 * @param returnDesc
	 * @param returnCode
	 */
	private void onLoginFailed(String returnDesc, String returnCode) {
		// With the counter reset by retryLogin, attempts 1 to 4 each retry after 3 seconds without
		// resetting; the 5th failure shows the error and broadcasts the return code and
		// description.
		if (loginRetryCount < 5) {
			scheduleLogin(3000, false);
		} else {
			currentRequest = null;
			Toast.makeText(this, returnDesc, Toast.LENGTH_LONG).show();
			Intent failedIntent = new Intent(
					"com.iflytek.ringdiyclient.login.failed");
			failedIntent.putExtra("com.iflytek.ringdiyclient.login.returncode", returnCode);
			failedIntent.putExtra("com.iflytek.ringdiyclient.login.returndesc", returnDesc);
			sendBroadcast(failedIntent);
		}
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		Logger.info("somusic", "SMSHelperService Started");
		if (intent != null) {
			String method = intent.getStringExtra("method");
			if (method != null) {
				if ("start_service".equals(method)) {
					Bundle serviceConfig = intent
							.getBundleExtra("service_config");
					// 更新配置信息
					uploadLogInterval = serviceConfig
							.getInt("uploadlog_interval");
					pushInfoSupported = serviceConfig
							.getBoolean("issupport_pushinfo");

					// 开启日志定时上传异常日志
					if (firstStart) {
						startUploadLogAlarm();
						firstStart = false;
					}
				} else if ("query_user_info".equals(method)) {
					// The mode is stored before the login is scheduled, because requestLogin reads
					// it when the 5-second timer fires.
					loginOrBind = intent.getStringExtra("loginorbind");
					retryLogin(5000);
				} else if ("start_pushinfo".equals(method)) {
					startPushInfoIfSupported();
				} else if ("add_log".equals(method)) {
					ExceptionLogEntry la = (ExceptionLogEntry) intent
							.getSerializableExtra("log");
					ExceptionLogStore eStore = ExceptionLogStore
							.getInstance(this);
					eStore.addLog(la);
					// Saves the queue right after each added entry, so the entry is persisted
					// before the next scheduled upload.
					scheduleLogUpload();
				} else if ("open_browser".equals(method)) {
					// The static pending item is consumed once; a second open_browser without a
					// new item opens PushInfoActivity.
					PushInfo pInfo = pendingPushInfo;
					pendingPushInfo = null;
					Intent it = new Intent();
					// NEW_TASK is required because the activity is started from a service context.
					it
							.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					// A missing or blank download URL opens the in-app list. Otherwise the URL is
					// viewed, and the matching stored item gets flag 1, is saved, and the UI is
					// told to refresh.
					if (pInfo == null || pInfo.getDownloadUrl() == null
							|| "".equals(pInfo.getDownloadUrl().trim())) {
						it.setClass(this, PushInfoActivity.class);
					} else {
						it.setAction(Intent.ACTION_VIEW);
						it.setData(Uri.parse(pInfo.getDownloadUrl()));
						PushInfoStore pStore = PushInfoStore.getInstance(this);
						List<PushInfo> pInfos = pStore.getItems(this);
						for (PushInfo item : pInfos) {
							if (item.getId().equals(pInfo.getId())) {
								item.setFlag(1);
								break;
							}
						}
						pStore.saveItems(this);
						sendBroadcast(new Intent("update_pushinfo_ui"));
					}
					startActivity(it);

				} else if ("query_sys_msg".equals(method)) {
					querySysMsg((AppConfig) intent
							.getSerializableExtra("config"));
				} else if ("update_sys_msg".equals(method)) {
					AppConfig config = (AppConfig) intent
							.getSerializableExtra("config");
					String msgId = intent.getStringExtra("pgid");
					if (null != msgId) {
						updateSysMsg(config, msgId);
					}
				}
			}
		}
	}

	@Override
	public void onHttpRequestCompleted(ApiResult result, int count) {
		// Posts the result to the handler, which was created with the service, so result handling
		// runs on that thread's looper instead of the network callback thread.
		handler.post(new SmsHelperResultTask(this, count, result));
	}

	@Override
	public void onHttpRequestError(int status, int count, String response) {
		// Only the request count reaches the error task; the HTTP status and response body are not
		// passed on.
		handler.post(new SmsHelperErrorTask(this, count));
	}

	/**
	 * 设置当前的request
	 * @param currentRequest
	 * @return
	 */
	public static HttpRequest setCurrentRequest(SMSHelperService s, HttpRequest currentRequest) {
		// Static accessors such as this one let the helper task classes read and replace the
		// service's private request, timer and handler state.
		s.currentRequest = currentRequest;
		return currentRequest;
	}

	/**
	 * 登录重试过程中需要使用到的Timer,创建并赋值
	 * @param timer
	 * @return
	 */
	public static Timer setTimer(SMSHelperService s, Timer timer) {
		s.timer = timer;
		return timer;
	}

	/**
	 * 返回service的handler
	 * @param s
	 * @return
	 */
	public static Handler getHandler(SMSHelperService s) {
		return s.handler;
	}

	/**
	 * 返回登录重试期间的timer
	 * @param s
	 * @return
	 */
	public static Timer getTimer(SMSHelperService s) {
		return s.timer;
	}

	public static void resetLogQueueFor(SMSHelperService s) {
		s.resetLogQueue();
	}
	
	/**
	 * 清除这次的异常日志。
	 */
	public static void flushLogQueueFor(SMSHelperService s){
		s.flushLogQueue();
	}
	
	public static void saveUserInfo(Context context, SysMsgResult result,
			String userId) {
		// 保存userInfo至文件
		String responseString = result.rawResponse;
		if (null != responseString) {
			try {
				// MODE_PRIVATE replaces any earlier cached response, so readUserInfo always parses
				// the latest one; write failures are only printed.
				FileOutputStream fos = context.openFileOutput(
						"com.iflytek.msg.userId", Context.MODE_PRIVATE);
				// String.getBytes uses the platform default charset.
				fos.write(responseString.getBytes());
				fos.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public static void notifyLoginFailed(SMSHelperService s, String message,
			String returnCode) {
		// Routes a failed login into the retry-or-give-up logic of onLoginFailed.
		s.onLoginFailed(message, returnCode);
	}

	public static void handleUserInfo(SMSHelperService s, SysMsgResult result) {
		s.dispatchUserMessage(result);
	}
	
}
