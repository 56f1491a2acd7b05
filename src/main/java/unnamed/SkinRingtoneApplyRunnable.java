package unnamed;

import com.iflytek.ui.VoiceSkinItemActivity;

/**
 * Runnable for SkinRingtoneDownloadListener to trigger apply.
 */
class SkinRingtoneApplyRunnable implements Runnable {
    final SkinRingtoneDownloadListener owner;

    SkinRingtoneApplyRunnable(SkinRingtoneDownloadListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Reaches the activity through the listener that created this runnable.
        VoiceSkinItemActivity.triggerApply(this.owner.activity);
    }
}
