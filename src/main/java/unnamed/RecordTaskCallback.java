/*
 * Passes a clip recorder's processing callbacks back to the record dialog. A result is posted to
 * the main handler as a RecordStateRunnable, while creation hides the progress dialog and starts
 * playback of the recorder's output, looked up by its name.
 */
package unnamed;

import com.iflytek.ui.create.CreateRecordDialog;

public class RecordTaskCallback implements TaskListener {
    final CreateRecordDialog dialog;
    final ClipProcessor recorder;

    public RecordTaskCallback(CreateRecordDialog dialog, ClipProcessor recorder) {
        this.dialog = dialog;
        this.recorder = recorder;
    }

    @Override
    public void onResult(int i, boolean success) {
        // The success flag is passed on unchanged, so false leads to the error toast; the first
        // argument is not forwarded.
        CreateRecordDialog.getMainHandler(dialog).post(new RecordStateRunnable(this, success));
    }

    @Override
    public void onCreated() {
        dialog.dismissProgressDialog();
        String path = recorder.getName();
        CreateRecordDialog.callStartPlayback(dialog, dialog.getPlayerService(), path);
    }
}
