package unnamed;

import com.iflytek.ui.CreateRecordActivity;

public class CreateRecordStopRunnable implements Runnable {

    final CreateRecordActivity activity;

    public CreateRecordStopRunnable(CreateRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Stops recording before state 2, the same order as the incoming-call path.
        this.activity.stopRecording();
        this.activity.setState(2);
    }
}
