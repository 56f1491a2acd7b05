/*
 * Runnable that handles a recording error: it shows a fixed error text, stops and clears the
 * recorder and the progress timer if present, then resets progress to 0 and the state to 0.
 */
package unnamed;

import android.widget.Toast;

import com.iflytek.ui.CreateRecordActivity;

public class RecordFailedRunnable implements Runnable {

    final CreateRecordActivity activity;

    public RecordFailedRunnable(CreateRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Toast.makeText(this.activity, "录音出错", Toast.LENGTH_SHORT).show();
        // The null checks make each cleanup a no-op for a recorder or timer that was never set or
        // was already cleared.
        if (CreateRecordActivity.getRecorder(this.activity) != null) {
            CreateRecordActivity.getRecorder(this.activity).stop();
            CreateRecordActivity.setRecorder(this.activity, (AudioRecorder)null);
        }

        if (CreateRecordActivity.getProgressTimer(this.activity) != null) {
            CreateRecordActivity.getProgressTimer(this.activity).stopTimer();
            CreateRecordActivity.setProgressTimer(this.activity, (CreateRecordProgressTimer)null);
        }

        CreateRecordActivity.updateProgressFrom(this.activity, 0);
        this.activity.setState(0);
    }
}
