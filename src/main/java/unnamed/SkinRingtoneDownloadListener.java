package unnamed;

import com.iflytek.ui.VoiceSkinItemActivity;

/**
 * Callback for CompleteListener used in VoiceSkinItemActivity.
 */
public class SkinRingtoneDownloadListener implements CompleteListener {
    final VoiceSkinItemActivity activity;

    public SkinRingtoneDownloadListener(VoiceSkinItemActivity owner) {
        this.activity = owner;
    }

    @Override
    public void onComplete(DownloadInfo p0) {
        // The download info is ignored. Apply always runs on the UI thread, whichever thread calls
        // this.
        activity.runOnUiThread(new SkinRingtoneApplyRunnable(this));
    }
}
