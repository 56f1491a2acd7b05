package unnamed;

import com.iflytek.ui.create.CreateNewRecordActivity;

/**
 * Posted task that ends the activity's recording, passing true.
 */
public class RecordStopRunnable implements Runnable {
	final CreateNewRecordActivity activity;

	public RecordStopRunnable(CreateNewRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.stopRecording(true);
	}
}
