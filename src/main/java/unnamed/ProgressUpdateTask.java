/*
 * Pushes the current download's downloaded size and total file size into the helper's loading
 * dialog.
 */
package unnamed;

import com.iflytek.ui.bussness.AnchorListDialogHelper;

/**
 * Pushes download progress updates to the loading dialog.
 */
public class ProgressUpdateTask implements Runnable {
    final AnchorListDialogHelper helper;

    public ProgressUpdateTask(AnchorListDialogHelper owner) {
        this.helper = owner;
    }

    @Override
    public void run() {
        // Skipped if either the loader or the task is null, for example after SetRingtoneTask has
        // cleared both when the download ends.
        if (AnchorListDialogHelper.getLoader(helper) != null && AnchorListDialogHelper.getDownloadTask(helper) != null) {
            AnchorListDialogHelper.getLoader(helper).setProgress(AnchorListDialogHelper.getDownloadTask(helper).getDownloadedSize(), AnchorListDialogHelper.getDownloadTask(helper).getFileSize());
        }
    }
}
