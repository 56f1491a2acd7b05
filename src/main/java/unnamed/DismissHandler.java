/*
 * When the dialog is dismissed, shows the activity's audio list if it holds at least one item, and
 * otherwise reports the empty state to the activity.
 */
package unnamed;

import android.content.DialogInterface;

import com.iflytek.ui.sh.create.audio.CreateAudioRingActivity;

public class DismissHandler implements DialogInterface.OnDismissListener {
    final CreateAudioRingActivity activity;
    public DismissHandler(CreateAudioRingActivity activity) {
        this.activity = activity;
    }

    public void onDismiss(DialogInterface dialog) {
        // A null list is treated like an empty one.
        if (CreateAudioRingActivity.getAudioItems(activity) != null && !CreateAudioRingActivity.getAudioItems(activity).isEmpty()) {
            CreateAudioRingActivity.showAudioList(activity);
        } else {
            CreateAudioRingActivity.onNoAudioItems(activity);
        }
    }
}
