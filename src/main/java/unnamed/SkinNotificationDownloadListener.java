package unnamed;

import com.iflytek.ui.VoiceSkinItemActivity;

/**
 * Third callback for CompleteListener used in VoiceSkinItemActivity.
 */
public class SkinNotificationDownloadListener implements CompleteListener {
    final VoiceSkinItemActivity activity;

    public SkinNotificationDownloadListener(VoiceSkinItemActivity owner) {
        this.activity = owner;
    }

    @Override
    public void onComplete(DownloadInfo p0) {
        // The download info is ignored. Apply always runs on the UI thread, whichever thread calls
        // this.
        activity.runOnUiThread(new SkinNotificationApplyRunnable(this));
    }
}
