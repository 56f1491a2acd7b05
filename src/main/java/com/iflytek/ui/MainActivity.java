/*
 * Main home screen. It sizes the title banner to the screen, sends six clickable areas to other
 * screens or a creation dialog, and starts and binds the player service, whose instance is kept in
 * a static field for other code to read. A broadcast receiver turns a system-message indicator on
 * and off, and the message it carries is passed on to the "more" screen. The static exiting flag,
 * set by a second Back press, makes onResume finish the activity and makes onDestroy end the whole
 * process after teardown.
 */
package com.iflytek.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.iflytek.player.PlayerService;
import com.iflytek.shring.R;
import com.iflytek.ui.sh.colorring.ColorRingManagerActivity;
import com.iflytek.ui.sh.create.audio.CreateAudioRingActivity;
import com.iflytek.ui.sh.create.record.CreateRecordRingActivity;
import com.iflytek.ui.sh.create.tts.CreateTextRingActivity;
import com.iflytek.ui.sh.more.GuideActivity;
import com.iflytek.ui.sh.more.MoreActivity;
import com.iflytek.ui.sh.more.ShareActivity;
import com.iflytek.ui.sh.staff.StaffManagementActivity;

import java.util.List;

import unnamed.AccountSession;
import unnamed.AppConfig;
import unnamed.ApiResult;
import unnamed.ClipActionListener;
import unnamed.ClipDialog;
import unnamed.DisplayUtils;
import unnamed.FileDownloader;
import unnamed.HttpRequest;
import unnamed.HttpRequestListener;
import unnamed.SplashDownloadRunnable;
import unnamed.MainServiceConnection;
import unnamed.SplashCache;
import unnamed.SplashImageResult;
import unnamed.SysMsgResult;
import unnamed.VerificationCodeMonitor;
import unnamed.ScreenSize;

public class MainActivity extends Activity implements ClipActionListener,
		View.OnClickListener, HttpRequestListener {

	private FrameLayout titleLayout;

	private View shareButton;

	private View helpButton;

	private View makeLayout;

	private View staffLayout;

	private View colorRingLayout;

	private View moreLayout;

	/**
	 * Cancelled and cleared in onDestroy when non-null.
	 */
	private HttpRequest pendingRequest = null;

	/**
	 * Assigned through the static setManager; onDestroy stops it, clears its tasks and drops the
	 * reference.
	 */
	private FileDownloader manager = null;

	/**
	 * Holds the result of bindService, so a failed bind stays false and a later bindPlayerService
	 * call tries again.
	 */
	private boolean bound = false;

	/**
	 * Starts at 0, so the first Back press always shows the prompt because the current time minus
	 * 0 is far above 2000.
	 */
	private long lastBackPressTime = 0;

	/**
	 * Static, so it is shared across activity instances. It stays null until setPlayerService is
	 * called.
	 */
	private static PlayerService playerService = null;

	public static final PlayerService getPlayerService() {

		return playerService;
	}

	/**
	 * Built with this activity. The same instance is needed for both bindService and
	 * unbindService.
	 */
	private ServiceConnection serviceConnection = new MainServiceConnection(
			this);
	/**
	 * For "user_msg" it stores the message but shows the indicator only when the count is above
	 * zero. For "has_read_systemsg" it clears both the message and the indicator.
	 */
	private BroadcastReceiver messageReceiver = new BroadcastReceiver() {

		final MainActivity activity = MainActivity.this;

		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();

			if ("user_msg".equals(action)) {
				activity.systemMessage = (SysMsgResult) intent
						.getSerializableExtra("msg_info");

				if (activity.systemMessage != null
						&& activity.systemMessage.getMessageCount() > 0) {
					activity.systemMsgIndicator.setVisibility(View.VISIBLE);
				}

			} else if ("has_read_systemsg".equals(action)) {
				activity.systemMessage = null;
				activity.systemMsgIndicator.setVisibility(View.GONE);
			}
		}
	};
	/**
	 * Read by onResume and onDestroy to turn a normal finish into a full process exit.
	 */
	public static boolean exiting = false;

	View systemMsgIndicator;

	/**
	 * Passed to MoreActivity only when it holds at least one message.
	 */
	SysMsgResult systemMessage;

	/**
	 * The service is started as well as bound, so its lifetime does not depend only on this
	 * binding; unbindPlayerService undoes both steps.
	 */
	private void bindPlayerService() {
		if (!bound) {
			Intent intent = new Intent(this, PlayerService.class);

			startService(intent);

			this.bound = bindService(intent, serviceConnection,
					Context.BIND_AUTO_CREATE);
		}
	}

	/**
	 * Static accessors that reach the private field of the given instance; setManager returns the
	 * value it stored.
	 */
	public static FileDownloader getManager(MainActivity activity) {
		return activity.manager;
	}

	public static FileDownloader setManager(MainActivity activity,
			FileDownloader manager) {
		activity.manager = manager;
		return manager;
	}

	/**
	 * Unbinding alone would leave the started service running, so stopService follows.
	 */
	private void unbindPlayerService() {
		if (this.bound) {
			unbindService(this.serviceConnection);

			this.bound = false;

			stopService(new Intent(this, PlayerService.class));
		}
	}

	private void registerMessageReceiver() {
		IntentFilter filter = new IntentFilter(
				"user_msg");
		filter.addAction("has_read_systemsg");
		// From API 33 the RECEIVER_NOT_EXPORTED flag keeps broadcasts from other apps away from
		// this receiver; older versions use the two-argument call.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(messageReceiver, filter,
					Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(messageReceiver, filter);
		}
	}

	private void unregisterMessageReceiver() {
		unregisterReceiver(messageReceiver);
	}

	/**
	 * Returns its argument so the caller can chain the call.
	 */
	public static PlayerService setPlayerService(PlayerService service) {
		playerService = service;

		return service;
	}

	@Override
	public void onClipAction(int action) {
		switch (action) {
		case 0: {
			Intent intent = new Intent(this, CreateTextRingActivity.class);

			startActivity(intent);
		}
			break;

		case 1: {
			Intent intent = new Intent(this, CreateRecordRingActivity.class);

			startActivity(intent);
		}
			break;

		case 2: {
			Intent intent = new Intent(this, CreateAudioRingActivity.class);

			startActivity(intent);
		}
			break;
		}
	}

	@Override
	public void onClick(View target) {
		// Matched by view identity against the fields set in onCreate.
		if (target == this.helpButton) {
			Intent intent = new Intent(this, GuideActivity.class);

			startActivity(intent);
		} else if (target == this.makeLayout) {
			ClipDialog dialog = new ClipDialog(this, "编辑文字做彩铃",
					"录制方式做彩铃", "上传音频做彩铃");

			dialog.setListener(this);
			dialog.show();
		} else if (target == this.staffLayout) {
			Intent intent = new Intent(this, StaffManagementActivity.class);

			startActivity(intent);
		} else if (target == this.colorRingLayout) {
			Intent intent = new Intent(this, ColorRingManagerActivity.class);

			startActivity(intent);
		} else if (target == this.moreLayout) {
			Intent intent = new Intent(this, MoreActivity.class);
			if (systemMessage != null && systemMessage.getMessageCount() > 0) {
				intent.putExtra("system_message_RESULT",
						systemMessage);
			}
			startActivity(intent);
		} else if (target == this.shareButton) {
			Intent intent = new Intent(this, ShareActivity.class);

			startActivity(intent);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		this.titleLayout = (FrameLayout) findViewById(R.id.title_layout);
		final ScreenSize screen = DisplayUtils.getScreenSize(this);
		final Drawable rawTitle = getResources().getDrawable(
				R.drawable.main_title_bg);
		// Example: on a screen 1080 wide with a 720×240 image, the ratio is 0.333, so the height
		// is 360.
		final int titleWidth = screen.width;
		// Title height follows the background image's aspect ratio at full screen width
		final int titleHeight = (int) (titleWidth * ((float) rawTitle
				.getIntrinsicHeight() / rawTitle.getIntrinsicWidth()));
		// RelativeLayout params mean the banner's parent in the layout must be a RelativeLayout.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				titleWidth, titleHeight);
		this.titleLayout.setLayoutParams(layoutParams);
		this.shareButton = findViewById(R.id.main_share);
		this.helpButton = findViewById(R.id.main_help);
		this.makeLayout = findViewById(R.id.make_layout);
		this.staffLayout = findViewById(R.id.staff_layout);
		this.colorRingLayout = findViewById(R.id.sh_layout);
		this.moreLayout = findViewById(R.id.more_layout);
		this.systemMsgIndicator = findViewById(R.id.has_systemmsg);

		shareButton.setOnClickListener(this);

		helpButton.setOnClickListener(this);

		makeLayout.setOnClickListener(this);

		staffLayout.setOnClickListener(this);

		colorRingLayout.setOnClickListener(this);

		moreLayout.setOnClickListener(this);
		final  AppConfig config = AccountSession.getInstance().getAccount();
		// System messages are queried only for an account with ring service available.
		if (null != config&&config.isRingAvailable()) {
			SMSHelperService.querySysMsgFrom(this, config);

		}
		// The service binding, the receiver and the monitor registered here are each undone in
		// onDestroy.
		this.bindPlayerService();

		registerMessageReceiver();
		VerificationCodeMonitor.getInstance().register(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		this.unbindPlayerService();

		unregisterMessageReceiver();

		if (manager != null) {
			this.manager.stop();
			this.manager.clearTasks();

			this.manager = null;
		}
		if (this.pendingRequest != null) {
			pendingRequest.cancel();
			pendingRequest = null;
		}
		VerificationCodeMonitor.getInstance().release();
		SMSHelperService.shutdown(this);
		// Reached only after a confirmed double-Back exit. It ends the process after all the
		// teardown above.
		if (exiting) {
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}

	@Override
	public void onHttpRequestCompleted(ApiResult result, int callIdenty) {
		// Only successful results tagged 164 are handled, and the cast assumes that such results
		// are SplashImageResult. The info is saved first, and downloads start on the UI thread
		// only when the cached title list is non-empty.
		if (callIdenty == 164 && result != null
				&& result.isSuccess()) {
			SplashImageResult result1 = (SplashImageResult) result;
			SplashCache splashCache = new SplashCache(MainActivity.this);
			splashCache.saveInfo(MainActivity.this, result1);
			List<String> list = splashCache.getTitles();
			if (!(list == null || list.isEmpty())) {
				runOnUiThread(new SplashDownloadRunnable(this, list));
			}
		}
	}

	/**
	 * Errors are ignored, so the cached splash data stays unchanged.
	 */
	@Override
	public void onHttpRequestError(int callIdenty, int errorCode,
			String errorMsg) {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// Example: with the last press at 10000 ms, a press at 11500 gives a gap of 1500,
			// which is not above 2000, so the app exits; a press at 12500 shows the prompt again
			// and resets the timer. Both branches consume the key.
			if (System.currentTimeMillis() - lastBackPressTime > 2000) {
				Toast.makeText(getApplicationContext(), "再按一次退出程序",
						Toast.LENGTH_SHORT).show();
				lastBackPressTime = System.currentTimeMillis();
			} else {
				MainActivity.exiting = true;
				this.finish();
			}
			return true;
		}

		// Only Back is consumed; other keys reach the default handling.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		final AppConfig config = AccountSession.getInstance().getAccount();
		// Without an account or with ring service unavailable, the user is sent to LoginActivity
		// and this screen is closed.
		if (null == config || !config.isRingAvailable()) {
			LoginActivity.killOnExit = true;
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);

			this.finish();
		}
		// Covers the case where the exit flag was set while this activity was not in the
		// foreground.
		if (MainActivity.exiting) {
			this.finish();
		}
	}
}
