/*
 * Starts a download of the given string, used as the URL, into the works directory, and names the
 * file after the dialog's save-directory value.
 */
package unnamed;

import com.iflytek.ui.create.CreateSoundDialog;

public class SoundSaveRunnable implements Runnable {
    final CreateSoundDialog dialog;
    final String title;

    public SoundSaveRunnable(CreateSoundDialog dialog, String s) {
        this.dialog = dialog;
        this.title = s;
    }

    @Override
    public void run() {
        DownloadInfo downloadInfo = new DownloadInfo();
        downloadInfo.setUrl(title);
        // .mp3 is appended to the dialog's value, so a value of clip1 gives clip1.mp3.
        downloadInfo.setFileName(CreateSoundDialog.getSaveDir(dialog) + ".mp3");
        StoragePaths paths = StoragePaths.getInstance();
        String path = paths.getMyWorksDir();
        DownloadController controller = new DownloadController(dialog.context, path);
        controller.download(downloadInfo);
        // The dialog becomes the completion listener only after download has been called.
        controller.setCompleteListener(dialog);
    }
}
