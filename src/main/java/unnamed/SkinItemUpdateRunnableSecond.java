package unnamed;

import com.iflytek.ui.VoiceSkinItemActivity;

/**
 * Runnable for SkinItemUpdateListenerSecond to trigger apply.
 */
class SkinItemUpdateRunnableSecond implements Runnable {
    final SkinItemUpdateListenerSecond owner;

    SkinItemUpdateRunnableSecond(SkinItemUpdateListenerSecond owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Reaches the activity through the listener that created this runnable.
        VoiceSkinItemActivity.triggerApply(this.owner.activity);
    }
}
