package unnamed;

import com.iflytek.ui.VoiceSkinItemActivity;

/**
 * Runnable for SkinItemUpdateListener to trigger apply.
 */
class SkinItemUpdateRunnable implements Runnable {
    final SkinItemUpdateListener owner;

    SkinItemUpdateRunnable(SkinItemUpdateListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Reaches the activity through the listener that created this runnable.
        VoiceSkinItemActivity.triggerApply(this.owner.activity);
    }
}
