/*
 * Dialog button listener that finishes the owning activity group for any button, ignoring the
 * dialog and which arguments.
 */
package unnamed;

import android.content.DialogInterface;

import com.iflytek.ui.VoiceShowFrameworkActivityGroup;

/**
 * Finish activity when dialog accepted.
 */
public class FinishOnClickListener implements DialogInterface.OnClickListener {
    final VoiceShowFrameworkActivityGroup activity;

    public FinishOnClickListener(VoiceShowFrameworkActivityGroup owner) {
        this.activity = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Ends the whole activity group, not only the dialog.
        activity.finish();
    }
}
