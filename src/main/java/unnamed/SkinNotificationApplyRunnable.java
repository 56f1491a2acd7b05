package unnamed;

import com.iflytek.ui.VoiceSkinItemActivity;

/**
 * Runnable for SkinNotificationDownloadListener to trigger apply.
 */
class SkinNotificationApplyRunnable implements Runnable {
    final SkinNotificationDownloadListener owner;

    SkinNotificationApplyRunnable(SkinNotificationDownloadListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Reaches the activity through the listener that created this runnable.
        VoiceSkinItemActivity.triggerApply(this.owner.activity);
    }
}
