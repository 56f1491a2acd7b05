package unnamed;

import com.iflytek.ui.VoiceShowFrameworkActivityGroup;

/**
 * UpgradeHandler callbacks for VoiceShowFrameworkActivityGroup.
 */
public class VoiceShowUpgradeHandler extends UpgradeHandler {
    final VoiceShowFrameworkActivityGroup activity;

    public VoiceShowUpgradeHandler(VoiceShowFrameworkActivityGroup owner) {
        this.activity = owner;
    }

    @Override
    public void onConfirm() {
        // onConfirm posts the reset to the UI thread, while onDismiss runs it on the calling
        // thread.
        activity.runOnUiThread(new ActivityStateCallbackRunnable(this));
    }

    @Override
    public void onDismiss() {
        VoiceShowFrameworkActivityGroup.setSkipResult(this.activity, false);
        VoiceShowFrameworkActivityGroup.resumePending(this.activity);
    }

    @Override
    public void onComplete() {
        // On completion the skip flag is cleared, but pending work is not resumed.
        VoiceShowFrameworkActivityGroup.setSkipResult(this.activity, false);
    }
}
