/*
 * Hands the collected sound bytes and the dialog's clip task to the clip listener, then closes the
 * dialog.
 */
package unnamed;

import com.iflytek.ui.create.CreateSoundDialog;

public class SoundUploadRunnable implements Runnable {
    final CreateSoundDialog dialog;
    final byte[] data;

    public SoundUploadRunnable(CreateSoundDialog dialog, byte[] bs) {
        this.dialog = dialog;
        this.data = bs;
    }

    @Override
    public void run() {
        this.dialog.dismissProgressDialog();
        // A missing listener means the data is dropped, but the progress and the dialog are still
        // dismissed.
        if (CreateSoundDialog.getClipListener(this.dialog) != null) {
            CreateSoundDialog.getClipListener(this.dialog).onSoundData(CreateSoundDialog.getClipTask(this.dialog), this.data);
        }
        this.dialog.dismissDialog();
    }
}
