/*
 * Shows a horizontal progress dialog for a download done by DownloadService and tracks the
 * download through broadcasts. The constructor registers the object as a receiver, and
 * startDownload hands the url and path to the service and starts it. Progress broadcasts move the
 * bar. Complete, failed and storage broadcasts stop the service, unregister the receiver, close
 * the dialog and report to the callback. The back key asks for confirmation before anything is
 * cancelled.
 */
package com.iflytek.upgrade;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.iflytek.shring.R;

import unnamed.ConfirmDialog;
import unnamed.DownloadCancelListener;
import unnamed.DownloadDismissListener;
import unnamed.DownloadDlgCallback;
import unnamed.UpgradeDownloadDlgListener;
import unnamed.KeyBackListener;
import unnamed.KeyInterceptDialog;
import unnamed.Logger;

public class DownloadDlg extends BroadcastReceiver implements KeyBackListener {
	private KeyInterceptDialog progressDialog = null;
	private Context context = null;
	private UpgradeDownloadDlgListener callback = null;
	/**
	 * Guards stopDownload so the service is stopped and the receiver unregistered only once, even
	 * if several terminal broadcasts or a user cancel arrive.
	 */
	private boolean stopped = false;

	private int requestCode;

	public DownloadDlg(Context context, String title, String sMessage,
			int requestCode) {
		this.requestCode = requestCode;
		this.context = context;
		progressDialog = new KeyInterceptDialog(context);
		progressDialog.setTitle(title);
		progressDialog.setMessage(sMessage);
		// Not cancelable, so the back key goes to onBackPressed through the key listener instead
		// of closing the dialog.
		progressDialog.setCancelable(false);
		progressDialog.setKeyListener(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setOnCancelListener(new DownloadCancelListener(this));
		progressDialog
				.setOnDismissListener(new DownloadDismissListener(this));
		// The receiver is registered as soon as the object is built, so it must reach stopDownload
		// to be unregistered from the context.
		IntentFilter intentFilter = new IntentFilter("com.iflytek.somusic.updatedownloadprogress");
		intentFilter.addAction("com.iflytek.somusicbeta.downloadcomplete");
		intentFilter.addAction("com.iflytek.somusicbeta.downloadfailed");
		intentFilter.addAction("sdcardError");
		intentFilter.addAction("sdcardfull");
		context.registerReceiver(this, intentFilter);
		stopped = false;

	}

	public void stopDownload() {
		// A second call does nothing. Without the flag, unregisterReceiver would throw for a
		// receiver that is no longer registered.
		if (!stopped) {
			Intent it = new Intent(context, DownloadService.class);
			context.stopService(it);
			context.unregisterReceiver(this);
			stopped = true;
		}
	}

	public void setCallback(UpgradeDownloadDlgListener callback) {
		this.callback = callback;
	}

	public static UpgradeDownloadDlgListener getCallback(DownloadDlg dlg) {
		return dlg.callback;
	}

	public static KeyInterceptDialog getProgressDialog(DownloadDlg dlg) {
		return dlg.progressDialog;
	}

	public void startDownload(String url, String fullpath, boolean bShow) {
		if (bShow) {
			progressDialog.show();
		}

		// With a null url, the method logs and returns without starting the service, and a dialog
		// already shown stays open.
		if (url == null) {
			Logger.log("devuser", "软件更新的下载地址为空");
			return;
		} else {
			// The url and path are stored statically on DownloadService before the start intent,
			// because the intent itself carries neither.
			DownloadService.setDownloadInfo(url, fullpath);
			Intent it = new Intent(context, DownloadService.class);
			it.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT).addFlags(
					Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startService(it);
		}
	}

	@Override
	public void onBackPressed() {
		// Back opens a confirmation, and what happens on confirm is left to DownloadDlgCallback.
		ConfirmDialog dlg = new ConfirmDialog(context, context
				.getString(R.string.app_name), "是否取消？");
		dlg.setCallback(new DownloadDlgCallback(this));
		dlg.show();
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equalsIgnoreCase("com.iflytek.somusic.updatedownloadprogress")) {
			// A progress broadcast without the extra sets the bar to 0.
			int progress = intent.getIntExtra("progress", 0);
			// 更新进度条
			progressDialog.setProgress(progress);
		} else if (action.equalsIgnoreCase("com.iflytek.somusicbeta.downloadcomplete")) {
			// 下载完成
			stopDownload();
			// With no callback set, the service is still stopped but the dialog is neither
			// dismissed nor cleared.
			if (callback != null) {
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
				callback.onComplete();
			}
		} else if (action.equalsIgnoreCase("com.iflytek.somusicbeta.downloadfailed")) {
			// 下载失败
			stopDownload();
			if (callback != null) {
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
				// Failure and storage errors are reported through onError, with null as the
				// message except when storage is full.
				callback.onError(null);
			}
		} else if (action
				.equalsIgnoreCase("sdcardError")) {
			stopDownload();
			if (callback != null) {
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
				callback.onError(null);
			}
		} else if (action
				.equalsIgnoreCase("sdcardfull")) {
			stopDownload();
			if (callback != null) {
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
				callback.onError("存储空间不足，升级失败");
			}
		}
	}
}
