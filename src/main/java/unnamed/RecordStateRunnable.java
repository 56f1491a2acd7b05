/*
 * Runnable that RecordTaskCallback posts to the main handler when processing finishes; it hides
 * the progress dialog and, only on failure, shows a short fixed toast.
 */
package unnamed;

import android.widget.Toast;

class RecordStateRunnable implements Runnable {
    final RecordTaskCallback owner;
    /**
     * Carries the success flag from onResult, so false selects the toast branch.
     */
    final boolean recording;

    RecordStateRunnable(RecordTaskCallback owner, boolean recording) {
        this.owner = owner;
        this.recording = recording;
    }

    @Override
    public void run() {
        owner.dialog.dismissProgressDialog();
        if (!recording) {
            Toast.makeText(owner.dialog.context, "\u97f3\u9891\u5904\u7406\u51fa\u9519", Toast.LENGTH_SHORT).show();
        }
    }
}
