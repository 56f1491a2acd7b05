/*
 * Confirm-dialog callback for the record screen: cancelling sets the activity's recording flag to
 * true and starts the recording task for the held name, while confirming opens the login chooser
 * instead.
 */
package unnamed;

import com.iflytek.ui.CreateRecordActivity;

public class RecordConfirmListener implements ConfirmDialogCallback {

    final CreateRecordActivity activity;
    final String name;

    public RecordConfirmListener(CreateRecordActivity activity, String name) {
        this.activity = activity;
        this.name = name;
    }

    @Override
    public void onCancel() {
        CreateRecordActivity.setRecordingFlag(this.activity, true);
        CreateRecordActivity.startRecordingTask(this.activity, this.name);
    }

    @Override
    public void onConfirm() {
        CreateRecordActivity.showLoginChooser(this.activity);
    }
}
