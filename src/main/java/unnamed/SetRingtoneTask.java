/*
 * After a download finishes, closes and drops the helper's progress dialog and looks for the
 * downloaded file in the ring directory. If the file exists, it sets it as a ringtone, shows a
 * success or failure toast, and refreshes the settings manager when checkItem accepts the song,
 * anchor and path. The download task is cleared at the end whenever it had a file name, so a
 * second run does nothing.
 */
package unnamed;

import android.widget.Toast;

import com.iflytek.shring.R;
import com.iflytek.ui.bussness.AnchorListDialogHelper;

import java.io.File;

/**
 * Applies downloaded ringtone to system target.
 */
public class SetRingtoneTask implements Runnable {
    final AnchorListDialogHelper helper;

    public SetRingtoneTask(AnchorListDialogHelper owner) {
        this.helper = owner;
    }

    @Override
    public void run() {
        if (AnchorListDialogHelper.getLoader(helper) != null) {
            AnchorListDialogHelper.getLoader(helper).dismiss();
            // Nulling the loader makes ProgressUpdateTask skip any progress that arrives after the
            // dialog is closed.
            AnchorListDialogHelper.setLoader(helper, (DownloadProgressDialog) null);
        }

        if (AnchorListDialogHelper.getDownloadTask(helper) != null) {
            String fileName = AnchorListDialogHelper.getDownloadTask(helper).getFileName();
            if (fileName != null) {
                // The directory and file name are joined without adding a separator, so the ring
                // directory string must already end with one.
                File file = new File(StoragePaths.getInstance().getRingDir() + fileName);
                if (file.exists()) {
                    int dotIndex = fileName.lastIndexOf('.');
                    // Removes the last extension, so "song.mp3" gives "song". A dot at index 0, as
                    // in ".mp3", keeps the whole name.
                    String name = dotIndex > 0 ? fileName.substring(0, dotIndex) : fileName;
                    if (RingtoneFileUtil.setRingtone(AnchorListDialogHelper.getActivity(helper), file.getAbsolutePath(), name)) {
                        Toast.makeText(AnchorListDialogHelper.getActivity(helper), AnchorListDialogHelper.getActivity(helper).getString(R.string.set_ringring_success), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(AnchorListDialogHelper.getActivity(helper), AnchorListDialogHelper.getActivity(helper).getString(R.string.set_ringring_failed), Toast.LENGTH_LONG).show();
                    }

                    // Runs whether or not setting the ringtone succeeded.
                    if (SettingsManager.getInstance(AnchorListDialogHelper.getActivity(helper)).checkItem(AnchorListDialogHelper.getSongId(helper), AnchorListDialogHelper.getCurrentAnchor(helper), file.getAbsolutePath())) {
                        SettingsManager.getInstance(AnchorListDialogHelper.getActivity(helper)).refresh(AnchorListDialogHelper.getActivity(helper));
                    }
                }
                // Cleared even when the file was not found, but not when the file name was null.
                AnchorListDialogHelper.setDownloadTask(helper, (DownloadInfo) null);
            }
        }
    }
}
