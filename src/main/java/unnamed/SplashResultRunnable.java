/*
 * Handles splash request results. For code 164, a successful result is saved into a SplashCache.
 * If the cache then lists titles, a new FileDownloader is stored on the activity, given those
 * titles and started. Any other code goes to the activity's config result handling, even when the
 * result is null.
 */
package unnamed;

import com.iflytek.ui.SplashActivity;

import java.util.List;

/**
 * 处理结果回调
 * 
 */

public class SplashResultRunnable implements Runnable {
	final SplashActivity activity;
	final int code;
	final ApiResult result;

	public SplashResultRunnable(SplashActivity activity, int code, ApiResult result) {
		this.activity = activity;
		this.code = code;
		this.result = result;
	}

	@Override
	public void run() {
		if (code == 164) {
			if (result == null || !result.isSuccess()) {
				return;
			}
			SplashCache splashCache = new SplashCache(activity);
			splashCache.saveInfo(activity, (SplashImageResult) result);
			List titles = splashCache.getTitles();
			if (titles == null || titles.isEmpty()) {
				return;
			}
			SplashActivity.setDownloadTask(activity, new FileDownloader(activity));
			SplashActivity.getDownloadTask(activity).addTasks(titles);
			SplashActivity.getDownloadTask(activity).start();
		} else {
			SplashActivity.handleConfigResult(activity, result);
		}

	}
}
