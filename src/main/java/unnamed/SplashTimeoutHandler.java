/*
 * Handler for splash timers. Message 0 notifies the activity of a timeout. Message 1 enters the
 * main screen only when the session has an account whose isRingAvailable returns true; otherwise
 * the splash screen stays.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.iflytek.ui.SplashActivity;

/**
 * splash页面handler，用来回调5秒时间到的方法
 * 
 */
public class SplashTimeoutHandler extends Handler {

	final SplashActivity activity;

	public SplashTimeoutHandler(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			SplashActivity.notifyTimeout(activity);
			break;
		case 1:
			Logger.log("somusic", "5秒时间到,尝试进入主页");
			AppConfig account = AccountSession.getInstance().getAccount();
			if (account != null && account.isRingAvailable()) {
				SplashActivity.enterMain(activity);
			}
			break;
		default:
			break;
		}

	}

}
