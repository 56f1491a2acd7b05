package unnamed;

import com.iflytek.ui.VoiceSkinItemActivity;

/**
 * Runnable for SkinItemUpdateListenerThird to trigger apply.
 */
class SkinItemUpdateRunnableThird implements Runnable {
    final SkinItemUpdateListenerThird owner;

    SkinItemUpdateRunnableThird(SkinItemUpdateListenerThird owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Reaches the activity through the listener that created this runnable.
        VoiceSkinItemActivity.triggerApply(this.owner.activity);
    }
}
