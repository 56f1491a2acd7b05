package unnamed;

import android.telephony.PhoneStateListener;

import com.iflytek.ui.CreateRecordActivity;

public class CreateRecordActivityCallStateListener extends PhoneStateListener {

    final CreateRecordActivity activity;

    private CreateRecordActivityCallStateListener(CreateRecordActivity activity) {
        this.activity = activity;
    }

    /**
     * The runnable argument is ignored; only the activity is kept.
     */
    public CreateRecordActivityCallStateListener(CreateRecordActivity activity, CreateRecordStopRunnable runnable) {
        this(activity);
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        switch(state) {
            // 0, 1 and 2 are the TelephonyManager idle, ringing and off-hook call states.
            case 0:
                CreateRecordActivity.setWriting(this.activity, false);
                break;
            // Ringing and off-hook are handled alike.
            case 1:
            case 2:
                CreateRecordActivity.setWriting(this.activity, true);
                // A call that arrives while the state is 1 stops recording and moves to state 2.
                if (CreateRecordActivity.getState(this.activity) == 1) {
                    this.activity.stopRecording();
                    this.activity.setState(2);
                }
        }

        super.onCallStateChanged(state, incomingNumber);
    }
}
