/*
 * Reports a recording error on the record activity: shows a short toast, stops recording, then
 * stops the activity's timer.
 */
package unnamed;

import android.widget.Toast;

import com.iflytek.ui.create.CreateNewRecordActivity;

public class RecordErrorRunnable implements Runnable {
	final CreateNewRecordActivity activity;

	public RecordErrorRunnable(CreateNewRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Toast.makeText(activity, "录音出错", Toast.LENGTH_SHORT).show();
		activity.stopRecording(false);
		CreateNewRecordActivity.stopTimerOf(activity);
	}
}
