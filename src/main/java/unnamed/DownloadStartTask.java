/*
 * Starts a ringtone download for the helper's current anchor. It checks for a connection and
 * usable storage, shows a progress dialog and makes sure a download name exists. It then builds a
 * DownloadInfo and an HttpDownloadTask that writes into the ring directory, and runs the task on a
 * new thread. The helper is set as the downloader's listener, so progress and the finished
 * download come back through it. All download state lives in the helper and is reached through its
 * static accessors.
 */
package unnamed;

import android.widget.Toast;

import com.iflytek.shring.R;
import com.iflytek.ui.bussness.AnchorListDialogHelper;

/**
 * Starts download flow for selected anchor row.
 */
public class DownloadStartTask implements Runnable {
    final AnchorListDialogHelper helper;
    final String url;

    public DownloadStartTask(AnchorListDialogHelper owner, String url) {
        this.helper = owner;
        this.url = url;
    }

    @Override
    public void run() {
        NetworkMonitor monitor = NetworkMonitor.getInstance(AnchorListDialogHelper.getActivity(helper));
        // A connected type of -1 is treated as no network: the user gets a retry-later toast and
        // nothing starts.
        if (-1 == monitor.getConnectedType()) {
            Toast.makeText(AnchorListDialogHelper.getActivity(helper), AnchorListDialogHelper.getActivity(helper).getString(R.string.network_exception_retry_later), Toast.LENGTH_SHORT).show();
        } else if (StoragePaths.getInstance().isStorageAvailable()) {
            AnchorListDialogHelper.showProgressDialogFrom(helper, true, -1);
            // A null or blank stored name, for example "  ", is replaced by one built from the
            // song name and the current anchor. A non-blank name already set is reused.
            if (AnchorListDialogHelper.getDownloadUrl(helper) == null || "".equalsIgnoreCase(AnchorListDialogHelper.getDownloadUrl(helper).trim())) {
                AnchorListDialogHelper.setDownloadUrl(helper, AnchorNameBuilder.buildName(AnchorListDialogHelper.getSongName(helper), AnchorListDialogHelper.getCurrentAnchor(helper)));
            }

            // ".mp3" is appended to the name, so a stored name "abc" gives the file "abc.mp3".
            String fileName = AnchorListDialogHelper.getDownloadUrl(helper) + ".mp3";
            AnchorListDialogHelper.setDownloadTask(helper, new DownloadInfo());
            AnchorListDialogHelper.getDownloadTask(helper).setUrl(url);
            AnchorListDialogHelper.getDownloadTask(helper).setFileName(fileName);
            AnchorListDialogHelper.setDownloader(helper, new HttpDownloadTask(AnchorListDialogHelper.getDownloadTask(helper), AnchorListDialogHelper.getActivity(helper), StoragePaths.getInstance().getRingDir()));
            AnchorListDialogHelper.setDownloadThread(helper, new Thread(AnchorListDialogHelper.getDownloader(helper)));
            // The listener is attached before start() on the thread below, so no callback from the
            // worker can come before it is set.
            AnchorListDialogHelper.getDownloader(helper).setListener(helper);
            // setDaemon(false) makes this a user thread, so a running download alone keeps the JVM
            // alive.
            AnchorListDialogHelper.getDownloadThread(helper).setDaemon(false);
            AnchorListDialogHelper.getDownloadThread(helper).start();
        } else {
            // Reached when a connection exists but storage is not available: the user gets an
            // SD-card toast and no download starts.
            Toast.makeText(AnchorListDialogHelper.getActivity(helper), AnchorListDialogHelper.getActivity(helper).getString(R.string.please_insert_sdcard), Toast.LENGTH_SHORT).show();
        }
    }
}
