/*
 * Error callback for splash requests that acts only on code 31. It hides the loading view, shows a
 * retry-later toast, and clears every pending message and callback on the timeout handler. Other
 * codes are ignored.
 */
package unnamed;

import android.widget.Toast;

import com.iflytek.shring.R;
import com.iflytek.ui.SplashActivity;

/**
 * 请求错误时候回调
 * 
 */
public class SplashNetErrorRunnable implements Runnable {
	final SplashActivity activity;
	final int code;

	public SplashNetErrorRunnable(SplashActivity activity, int code) {
		this.activity = activity;
		this.code = code;
	}

	@Override
	public void run() {
		if (code == 31) {
			SplashActivity.setLoadingVisible(activity, false);
			Toast.makeText(activity, R.string.network_exception_retry_later, Toast.LENGTH_SHORT).show();
			SplashActivity.getTimeoutHandler(activity).removeCallbacksAndMessages(null);
		}
	}
}
