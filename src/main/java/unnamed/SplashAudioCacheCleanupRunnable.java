package unnamed;

import com.iflytek.ui.SplashActivity;

import java.io.File;

/**
 * 删除目录下的文件
 * 
 */
public class SplashAudioCacheCleanupRunnable implements Runnable {
	final SplashActivity activity;

	public SplashAudioCacheCleanupRunnable(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		String audioFileDir = StoragePaths.getInstance().peekAudioCacheDir();
		// A null directory path means nothing is deleted.
		if (audioFileDir != null) {
			File file = new File(audioFileDir);
			SplashActivity.deleteFiles(activity, file, false);
		}
	}
}
