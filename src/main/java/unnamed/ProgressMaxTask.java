/*
 * Once a download's total size is known, replaces the helper's current dialog with its loading
 * dialog and sets that loader's maximum to the download's file size.
 */
package unnamed;

import com.iflytek.ui.bussness.AnchorListDialogHelper;

/**
 * Updates dialog state when download max length is known.
 */
public class ProgressMaxTask implements Runnable {
    final AnchorListDialogHelper helper;

    public ProgressMaxTask(AnchorListDialogHelper owner) {
        this.helper = owner;
    }

    @Override
    public void run() {
        Logger.log("somusic", "onProgressMax");
        AnchorListDialogHelper.dismissDialogFrom(helper);
        AnchorListDialogHelper.startLoadingFrom(helper);
        // The max is set only when a download task exists, and the loader is assumed to exist
        // after startLoadingFrom.
        if (AnchorListDialogHelper.getDownloadTask(helper) != null) {
            Logger.log("devuser2", "下载文件总大小更新" + AnchorListDialogHelper.getDownloadTask(helper).getFileSize());
            AnchorListDialogHelper.getLoader(helper).setMax(AnchorListDialogHelper.getDownloadTask(helper).getFileSize());
        }
    }
}
