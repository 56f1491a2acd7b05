/*
 * Runnable that, when run, turns the skip-result setting off on the owning handler's activity and
 * then resumes that activity's pending work, in that order.
 */
package unnamed;

import com.iflytek.ui.VoiceShowFrameworkActivityGroup;

/**
 * Runnable for VoiceShowUpgradeHandler to reset pending state.
 */
class ActivityStateCallbackRunnable implements Runnable {
    /**
     * Read at run time, so the activity used is whatever the handler holds when the runnable runs.
     */
    final VoiceShowUpgradeHandler owner;

    ActivityStateCallbackRunnable(VoiceShowUpgradeHandler owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        VoiceShowFrameworkActivityGroup.setSkipResult(this.owner.activity, false);
        VoiceShowFrameworkActivityGroup.resumePending(this.owner.activity);
    }
}
