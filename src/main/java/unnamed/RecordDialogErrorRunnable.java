package unnamed;

import android.widget.Toast;

import com.iflytek.ui.create.CreateRecordDialog;

public class RecordDialogErrorRunnable implements Runnable {

    final CreateRecordDialog dialog;

    public RecordDialogErrorRunnable(CreateRecordDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        // After a recording error the view is rebuilt, then the dialog is reset to idle and its
        // timer stopped.
        Toast.makeText(dialog.context, "\u5f55\u97f3\u51fa\u9519", Toast.LENGTH_SHORT).show();
        dialog.createContentView();
        CreateRecordDialog.callResetToIdle(dialog);
        CreateRecordDialog.callStopTimer(dialog);
    }
}
