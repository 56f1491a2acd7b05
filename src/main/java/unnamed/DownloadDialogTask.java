/*
 * Runs one file download on a background thread and mirrors its state into a progress dialog and
 * an optional popup. startDownload records the file, keeps a copy for restarts, shows the dialog
 * and starts an HttpDownloadTask thread. The downloader reports back through the
 * HttpDownloadCallback methods, and each of them posts a runnable to the Handler created with this
 * object, so UI work runs on the thread that built the task. toggle, stop and onCancel stop the
 * current downloader, and resumeDownload restarts from the saved copy.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;

public class DownloadDialogTask
  implements DialogInterface.OnCancelListener, PlayStateListener, HttpDownloadCallback
{
  /**
   * The package-visible fields are read and reset by the posted runnables.
   */
  Context context;
  DownloadCallback listener;
  SetMyWorkPopup callback;
  DownloadInfo currentFile;
  /**
   * Copy of the file info taken in startDownload; every restart begins from it.
   */
  private DownloadInfo backupFile;
  private String url;
  private TimeoutProgressDialog progressDialog;
  Thread thread;
  /**
   * When true, the download-start event closes the dialog and switches the popup to its download
   * state.
   */
  boolean autoStart = true;
  private HttpDownloadTask downloader;
  private Handler handler = new Handler();
  /**
   * On completion, true sends the popup back through handleBack instead of dismissing it.
   */
  boolean keepPartial = false;
  /**
   * When true, the error runnables also dismiss the popup.
   */
  boolean resetOnError = false;
  /**
   * Text passed to showDownloadState; null unless setMessage was called.
   */
  private String message = null;

  /**
   * The callback is set after delegating, so autoStart is always true with this constructor.
   */
  public DownloadDialogTask(Context context, String url, SetMyWorkPopup callback, boolean keepPartial)
  {
    this(context, url, true, keepPartial);
    this.callback = callback;
  }

  public DownloadDialogTask(Context context, String url, boolean autoStart, boolean keepPartial)
  {
    this.context = context;
    this.url = url;
    this.autoStart = autoStart;
    this.keepPartial = keepPartial;
  }

  public void setCallback(SetMyWorkPopup callback)
  {
    this.callback = callback;
  }

  /**
   * Registers this task as the popup's play-state listener, then shows the download state with the
   * message and marks the popup playing.
   */
  final void notifyStarted() {
    if (this.callback != null){
      this.callback.setRingListener(this);
      this.callback.showDownloadState(this.message);
      this.callback.setPlaying(true);
    }
  }

  /**
   * A non-null downloader means a download is running: stop it and mark the popup not playing,
   * clearing the thread field without interrupting it. Otherwise restart from the saved copy.
   */
  public void toggle() {
    if (this.downloader != null) {
      if (this.downloader != null) {
        this.downloader.stop();
      }
      this.downloader = null;
      this.thread = null;
      if (this.callback != null)
        this.callback.setPlaying(false);
    }
    else {
      resumeDownload();
      if (this.callback != null)
        this.callback.setPlaying(true);
    }
  }

  public void setListener(DownloadCallback listener)
  {
    this.listener = listener;
  }

  /**
   * The posted runnable reads both sizes from currentFile on the handler's thread.
   */
  public void onProgress(DownloadInfo info) {
    this.handler.post(new DownloadProgressRunnable(this));
  }

  public void setMessage(String message) {
    this.message = message;
  }

  public void setResetOnError(boolean resetOnError) {
    this.resetOnError = resetOnError;
  }

  /**
   * This object is the cancel listener, so cancelling the dialog stops the download through
   * onCancel.
   */
  public void showProgress(boolean cancelable, int type)
  {
    this.progressDialog = new TimeoutProgressDialog(this.context, type);
    this.progressDialog.setCancelable(cancelable);
    this.progressDialog.setOnCancelListener(this);
    this.progressDialog.show();
  }

  public void stop() {
    if (this.downloader != null) {
      this.downloader.stop();
      this.downloader = null;
    }
    if (this.thread != null) {
      this.thread.interrupt();
      this.thread = null;
    }
  }

  public void startDownload(DownloadInfo info) {
    this.currentFile = info;
    // currentFile goes to the downloader and is cleared by the finish and error runnables, so this
    // copy is what resumeDownload restarts from.
    this.backupFile = new DownloadInfo(info);
    if (this.callback != null)
      this.callback.setRingItem(info);
    this.downloader = new HttpDownloadTask(this.currentFile, this.context, this.url);
    this.downloader.setListener(this);
    showProgress(true, -1);
    this.thread = new Thread(this.downloader);
    // A non-daemon thread keeps running even if only daemon threads remain besides it.
    this.thread.setDaemon(false);
    this.thread.start();
  }

  public void setKeepPartial(boolean keepPartial) {
    this.keepPartial = keepPartial;
  }

  public void dismissProgress() {
    if (this.progressDialog != null) {
      this.progressDialog.dismiss();
      this.progressDialog = null;
    }
  }

  /**
   * Does nothing before the first startDownload, and unlike startDownload it shows no progress
   * dialog.
   */
  public void resumeDownload() {
    if (this.backupFile != null) {
      this.currentFile = new DownloadInfo(this.backupFile);
      this.downloader = new HttpDownloadTask(this.currentFile, this.context, this.url);
      if (this.callback != null) {
        this.callback.setRingItem(this.currentFile);
      }
      this.downloader.setListener(this);
      this.thread = new Thread(this.downloader);
      this.thread.setDaemon(false);
      this.thread.start();
    }
  }

  /**
   * Error callbacks post the busy, no-storage and check-SD toasts. onDownloadStart posts
   * ProgressMaxRunnable and onComplete posts DownloadFinishRunnable.
   */
  public void onError() {
    this.handler.post(new BusyToastRunnable(this));
  }

  public void onInsufficientSpace() {
    this.handler.post(new NoStorageToastRunnable(this));
  }

  public void onNetworkUnavailable() {
    this.handler.post(new CheckSdToastRunnable(this));
  }

  public void onDownloadStart() {
    this.handler.post(new ProgressMaxRunnable(this));
  }

  public void onComplete() {
    this.handler.post(new DownloadFinishRunnable(this));
  }
  
  /**
   * Same teardown as stop, run when the progress dialog is cancelled.
   */
  @Override
public void onCancel(DialogInterface dialog) {
	  if (this.downloader != null) {
	      this.downloader.stop();
	      this.downloader = null;
	    }
	if (this.thread != null) {
	      this.thread.interrupt();
	      this.thread = null;
	    }
}
}
