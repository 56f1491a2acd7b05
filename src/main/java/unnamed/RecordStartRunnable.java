package unnamed;

import com.iflytek.ui.create.CreateNewRecordActivity;

/**
 * Posted task that ends the activity's recording, passing true.
 */
public class RecordStartRunnable implements Runnable {
	final CreateNewRecordActivity activity;

	public RecordStartRunnable(CreateNewRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.stopRecording(true);
	}
}
