/*
 * Resets the record dialog to its stopped, non-selecting view, but only while a recorder is still
 * attached.
 */
package unnamed;

import android.widget.Toast;

import com.iflytek.shring.R;
import com.iflytek.ui.create.CreateRecordDialog;

public class RecordStorageRunnable implements Runnable {
    final CreateRecordDialog dialog;
    final int errorCode;

    public RecordStorageRunnable(CreateRecordDialog dialog, int i) {
        this.dialog = dialog;
        this.errorCode = i;
    }

    @Override
    public void run() {
        // With no recorder the whole runnable does nothing, not even the toast.
        if (CreateRecordDialog.getRecorder(dialog) != null) {
            // Error code 1 adds a long storage-unavailable toast before the reset; any other code
            // resets without a message.
            if (errorCode == 1) {
                Toast.makeText(dialog.context, R.string.sd_no_storage_tips, Toast.LENGTH_LONG).show();
            }
            dialog.createContentView();
            CreateRecordDialog.callShowStoppedState(dialog);
            CreateRecordDialog.setSelectionArmed(dialog, false);
        }
    }
}
