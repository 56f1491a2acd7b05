/*
 * Runs one file download on a background thread and turns its callbacks into UI work. download or
 * startDownload records the item, builds an HttpDownloadTask that writes into folder, and starts
 * it on a new thread. The task's progress, completion, error and storage callbacks each post a
 * small Runnable to handler, and those Runnables read and clear the package-private fields below.
 * Cancelling the loading dialog, cancelDownload and stopDownload all stop the task, interrupt the
 * thread and delete an unfinished file.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;

import java.io.File;

/**
 * Fields without private are read and written by the posted task classes in this package, so they
 * are state shared across those classes.
 */
public class DownloadController implements DialogInterface.OnCancelListener,
        DownloadCancelCallback, HttpDownloadCallback {
    DownloadProgressDialog dialog;
    Context context;
    CompleteListener completeListener;
    ProgressListener progressListener;
    String folder;
    /**
     * The item in progress; cancel, completion, error and storage-failure handling set it to null,
     * so callbacks that arrive later find nothing to act on.
     */
    DownloadInfo currentItem;
    private TimeoutProgressDialog loadingDialog;
    /**
     * Created with no Looper argument, so it posts to the thread that constructed the controller;
     * that thread must have a Looper or construction throws.
     */
    private Handler handler = new Handler();
    private HttpDownloadTask downloadTask;
    private Thread downloadThread;
    /**
     * Each constructor overwrites this initializer; the two-argument constructor passes false.
     */
    boolean autoDismiss = true;
    private boolean showDialog = true;

    public DownloadController(Context context, String folder) {
        this(context, folder, false);
    }

    public DownloadController(Context context, String folder, boolean autoDismiss) {
        this.context = context;
        this.folder = folder;
        this.autoDismiss = autoDismiss;
    }

    final void startDialog() {
        dialog = new DownloadProgressDialog(context);
        dialog.setListener(this);
        dialog.show();
    }

    public void dismissDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    public void setCompleteListener(CompleteListener listener) {
        completeListener = listener;
    }

    public void setProgressListener(ProgressListener listener) {
        progressListener = listener;
    }

    /**
     * Ignores the item argument; ItemUpdateTask reads currentItem when it runs on the handler's
     * thread.
     */
    @Override
    public void onProgress(DownloadInfo item) {
        handler.post(new ItemUpdateTask(this));
    }

    /**
     * The given loadingDialog must not be null, because its cancel listener is set right away;
     * cancelling it stops this download through onCancel.
     */
    public void startDownload(DownloadInfo item, TimeoutProgressDialog loadingDialog) {
        currentItem = item;
        downloadTask = new HttpDownloadTask(currentItem, context, folder);
        downloadTask.setListener(this);
        this.loadingDialog = loadingDialog;
        this.loadingDialog.setOnCancelListener(this);// 取消时停止下载
        this.downloadThread = new Thread(downloadTask);
        this.downloadThread.setDaemon(false);
        this.downloadThread.start();
    }

    public void setShowDialog(boolean showDialog) {
        this.showDialog = showDialog;
    }

    /**
     * When showDialog is false, nothing is created and loadingDialog keeps its previous value.
     */
    public void showLoadingDialog(boolean showCancel, int showProgress) {
        if (this.showDialog) {
            loadingDialog = new TimeoutProgressDialog(context, showProgress);
            loadingDialog.setCancelable(showCancel);
            loadingDialog.setOnCancelListener(this);// 取消时停止下载
            loadingDialog.show();
        }
    }

    @Override
    public void cancelDownload() {
        if (downloadTask != null) {
            downloadTask.stop();
            downloadTask = null;
        }
        if (downloadThread != null) {
            downloadThread.interrupt();

            downloadThread = null;
        }

        if (null != currentItem) {

            String filename = currentItem.getFileName();
            // 获取需要删除的文件名
            Logger.log("jdoe", "要删除的文件名：" + filename);
            // At 100 the file counts as complete and is kept. For example, folder /sdcard/ring/
            // and a.mp3 give /sdcard/ring/a.mp3, so folder needs its trailing separator.
            if (currentItem.getProgress() < 100) { // 下载未完成，删除已下载的文件
                String str = folder + filename;

                File tmpFile = new File(str);
                if (tmpFile.exists()) {
                    tmpFile.delete();
                }
            }
            currentItem = null;
        }
    }

    /**
     * Like startDownload, but creates its own cancellable loading dialog through showLoadingDialog
     * instead of taking one.
     */
    public void download(DownloadInfo item) {
        this.currentItem = item;
        downloadTask = new HttpDownloadTask(currentItem, context, folder);
        downloadTask.setListener(this);
        // The dialog is shown before the thread starts; a later onDownloadStart with autoDismiss replaces
        // it.
        showLoadingDialog(true, -1);
        downloadThread = new Thread(downloadTask);
        downloadThread.setDaemon(false);
        downloadThread.start();
    }

    /**
     * Same steps as cancelDownload and onCancel; each field is checked for null first, so a second
     * call finds everything null and does nothing.
     */
    public void stopDownload() {
        if (downloadTask != null) {
            downloadTask.stop();
            downloadTask = null;
        }
        if (downloadThread != null) {
            downloadThread.interrupt();
            downloadThread = null;
        }
        if (null != currentItem) {

            String filename = currentItem.getFileName();
            // 获取需要删除的文件名
            Logger.log("jdoe", "要删除的文件名：" + filename);
            if (currentItem.getProgress() < 100) { // 下载未完成，删除已下载的文件
                String str = folder + filename;

                File tmpFile = new File(str);
                if (tmpFile.exists()) {
                    tmpFile.delete();
                }
            }
            currentItem = null;
        }
    }

    /**
     * Called from the download thread; the work is posted so that dialogs and listeners are
     * touched only on the handler's thread.
     */
    @Override
    public void onComplete() {
        handler.post(new CompleteTask(this));
    }

    @Override
    public void onError() {
        handler.post(new DeleteItemTask(this));
    }

    @Override
    public void onInsufficientSpace() {
        handler.post(new StorageMissingTask(this));
    }

    @Override
    public void onNetworkUnavailable() {
        handler.post(new SdCardMissingTask(this));
    }

    @Override
    public void onDownloadStart() {
        handler.post(new DownloadProgressMaxTask(this));
    }

    /**
     * Triggered when a loading dialog this controller listens to is cancelled; it performs the
     * same stop and cleanup as cancelDownload.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        if (downloadTask != null) {
            downloadTask.stop();
            downloadTask = null;
        }
        if (downloadThread != null) {
            downloadThread.interrupt();
            downloadThread = null;
        }
        if (null != currentItem) {

            String filename = currentItem.getFileName();
            // 获取需要删除的文件名
            Logger.log("jdoe", "要删除的文件名：" + filename);
            if (currentItem.getProgress() < 100) { // 下载未完成，删除已下载的文件
                String str = folder + filename;

                File tmpFile = new File(str);
                if (tmpFile.exists()) {
                    tmpFile.delete();
                }
            }
            currentItem = null;
        }
    }
}
