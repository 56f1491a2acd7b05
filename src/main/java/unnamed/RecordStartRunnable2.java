package unnamed;

import com.iflytek.ui.CreateRecordActivity;

public class RecordStartRunnable2 implements Runnable {

    final CreateRecordActivity activity;

    public RecordStartRunnable2(CreateRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Stops recording before state 2, the same order as the incoming-call path.
        this.activity.stopRecording();
        this.activity.setState(2);
    }
}
