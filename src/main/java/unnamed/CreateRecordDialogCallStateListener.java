package unnamed;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.iflytek.ui.create.CreateRecordDialog;
import com.iflytek.ui.create.RecordMediaEjectReceiver;

public class CreateRecordDialogCallStateListener extends PhoneStateListener {
    final CreateRecordDialog dialog;

    /**
     * The second parameter only selects this constructor; it is never read.
     */
    public CreateRecordDialogCallStateListener(CreateRecordDialog dialog, RecordMediaEjectReceiver t) {
        this(dialog);
    }

    private CreateRecordDialogCallStateListener(CreateRecordDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public void onCallStateChanged(int state, String phoneNumber) {
        switch (state) {
            // Idle clears the stopping flag and touches nothing else.
            case TelephonyManager.CALL_STATE_IDLE: {
                CreateRecordDialog.setStopping(dialog, false);
                break;
            }
            // Off-hook has no break, so it falls through and is handled exactly like state 1
            // (ringing).
            case TelephonyManager.CALL_STATE_OFFHOOK: {
            }
            case 1: {
                CreateRecordDialog.setStopping(dialog, true);
                // Only an active recording is switched to the stopped view with selection
                // disarmed; otherwise just the flag is set.
                if (CreateRecordDialog.isRecording(dialog)) {
                    dialog.createContentView();
                    CreateRecordDialog.callShowStoppedState(dialog);
                    CreateRecordDialog.setSelectionArmed(dialog, false);
                    break;
                }
                break;
            }
        }
        super.onCallStateChanged(state, phoneNumber);
    }
}
