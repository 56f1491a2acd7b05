package unnamed;

import com.iflytek.ui.VoiceSkinItemActivity;

/**
 * Runnable for SkinAlarmDownloadListener to trigger apply.
 */
class SkinAlarmApplyRunnable implements Runnable {
    final SkinAlarmDownloadListener owner;

    SkinAlarmApplyRunnable(SkinAlarmDownloadListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Reaches the activity through the listener that created this runnable.
        VoiceSkinItemActivity.triggerApply(this.owner.activity);
    }
}
