/*
 * Scans the ring directory from StoragePaths and deletes each direct child whose absolute path
 * ends in .temp. Failed deletes are ignored.
 */
package unnamed;

import com.iflytek.ui.SplashActivity;

import java.io.File;

/**
 * 扫描.temp临时文件并进行删除
 * 
 */
public class SplashCleanupRunnable implements Runnable {
	final SplashActivity activity;

	public SplashCleanupRunnable(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		String dir = StoragePaths.getInstance().getRingDir();
		File path = new File(dir);
		if (path.isDirectory()) {
			File[] files = path.listFiles();
			if (files == null) {
				return;
			}
			for (File file : files) {
				String name = file.getAbsolutePath();
				if (name.endsWith(".temp")) {
					file.delete();
				}
			}
		} else {
			// A plain file at the ring directory's path is deleted. A missing path makes delete
			// return false with no effect.
			path.delete();
		}
	}
}
