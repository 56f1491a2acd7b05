package unnamed;

import com.iflytek.ui.VoiceSkinItemActivity;

/**
 * Second callback for CompleteListener used in VoiceSkinItemActivity.
 */
public class SkinAlarmDownloadListener implements CompleteListener {
    final VoiceSkinItemActivity activity;

    public SkinAlarmDownloadListener(VoiceSkinItemActivity owner) {
        this.activity = owner;
    }

    @Override
    public void onComplete(DownloadInfo p0) {
        // The download info is ignored. Apply always runs on the UI thread, whichever thread calls
        // this.
        activity.runOnUiThread(new SkinAlarmApplyRunnable(this));
    }
}
