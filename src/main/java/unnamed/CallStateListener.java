/*
 * Watches the phone call state for the record activity. A ringing or off-hook phone marks
 * recording as aborted and stops any recording in progress, and an idle phone clears the mark.
 */
package unnamed;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.iflytek.ui.create.CreateNewRecordActivity;

public class CallStateListener extends PhoneStateListener {
	final CreateNewRecordActivity activity;

	private CallStateListener(CreateNewRecordActivity activity) {
		this.activity = activity;
	}

	public CallStateListener(CreateNewRecordActivity activity,
			RecordStopRunnable tag) {
		this(activity);
	}

	@Override
	public void onCallStateChanged(int state, String incomingNumber) {
		switch (state) {
		// Clearing the abort flag does not restart recording.
		case TelephonyManager.CALL_STATE_IDLE:
			// Phone is idle
			CreateNewRecordActivity.setAborted(activity, false);
			break;
		case TelephonyManager.CALL_STATE_RINGING:
		case TelephonyManager.CALL_STATE_OFFHOOK:
			// Phone is ringing or receiving a call; stop recording
			CreateNewRecordActivity.setAborted(activity, true);
			// The abort flag is set first either way, but only an active recording is stopped.
			if (CreateNewRecordActivity.isRecordingOf(activity)) {
				activity.stopRecording(false);
			}
			break;
		default:
			break;
		}
		// The base class handler still runs for every state.
		super.onCallStateChanged(state, incomingNumber);
	}
}
