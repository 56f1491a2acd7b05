/*
 * Runs one upgrade download per service life on a background thread and turns the downloader's
 * callbacks into broadcasts. Callers store the URL and path through setDownloadInfo before
 * starting the service, because the fields are static and read later. onStartCommand starts a
 * worker only while downloader is null. onStateChanged clears it and stops the service, so each
 * end state yields one broadcast and one stop. Static accessors expose the instance's private
 * fields to other classes.
 */
package com.iflytek.upgrade;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import unnamed.DownloadProgressListener;
import unnamed.DownloadServiceStarter;
import unnamed.DownloadStateListener;
import unnamed.Downloader;

/**
 * Downloads the upgrade package from downloadUrl into savePath (set by DownloadDlg through
 * setDownloadInfo), resuming after what the file already holds, and broadcasts its progress and
 * end to DownloadDlg. Stopping the service cancels the download.
 */
public class DownloadService extends Service implements DownloadProgressListener, DownloadStateListener {
	public static String savePath = null;
	public static String downloadUrl = null;

	private Downloader downloader = null;
	private Handler handler = null;
	private NotificationManager notifier = null;
	/**
	 * The last percent broadcast. It starts at -1 so the first known percent, even 0, is sent.
	 */
	private int lastPercent = -1;

	public static void setDownloadInfo(String url, String path) {
		downloadUrl = url;
		savePath = path;
	}

	public static Downloader getDownloader(DownloadService service) {
		return service.downloader;
	}

	public static void setDownloader(DownloadService service, Downloader downloader) {
		service.downloader = downloader;
	}

	public static Handler getHandler(DownloadService service) {
		return service.handler;
	}

	public static NotificationManager getNotifier(DownloadService service) {
		return service.notifier;
	}

	/**
	 * The file the package goes to.
	 */
	public static String getTargetName(DownloadService service) {
		// The service argument is unused. The path is the static one from setDownloadInfo, shared
		// by every instance.
		return savePath;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		handler = new Handler();
		notifier = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A second start while the first download runs changes nothing.
		if (downloader == null) {
			new Thread(new DownloadServiceStarter(this)).start();
		}
		// Not sticky: if the process is killed, the system does not restart the service, so the
		// download is not resumed by itself.
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		if (downloader != null) {
			downloader.cancel();
			// Clearing the field lets a later start command begin a new download.
			downloader = null;
		}
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onProgress(long downloaded, long total) {
		// For example, 512 of 2048 bytes gives 25. A total of 0 or less gives -1, which is never
		// broadcast. The multiplication is done in long, so large files don't overflow before the
		// division.
		int percent = total > 0 ? (int) (downloaded * 100 / total) : -1;
		if (percent >= 0 && percent != lastPercent) {
			lastPercent = percent;
			Intent intent = new Intent("com.iflytek.somusic.updatedownloadprogress");
			intent.putExtra("progress", percent);
			sendBroadcast(intent);
		}
	}

	@Override
	public void onStateChanged(int state) {
		String action;
		if (state == STATE_COMPLETE) {
			action = "com.iflytek.somusicbeta.downloadcomplete";
		} else if (state == STATE_STORAGE_ERROR) {
			action = "sdcardError";
		} else if (state == STATE_STORAGE_FULL) {
			action = "sdcardfull";
		} else {
			// Any state other than the three named ones is reported as a failure.
			action = "com.iflytek.somusicbeta.downloadfailed";
		}
		// Cleared before stopSelf, so onDestroy finds nothing to cancel after a finished download.
		downloader = null;
		sendBroadcast(new Intent(action));
		stopSelf();
	}
}
