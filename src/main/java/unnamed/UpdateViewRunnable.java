/*
 * Runs the activity's updateView on whichever thread runs this Runnable.
 */
package unnamed;

import com.iflytek.ui.sh.create.audio.CreateAudioRingActivity;

public class UpdateViewRunnable implements Runnable {
    final CreateAudioRingActivity activity;
    public UpdateViewRunnable (CreateAudioRingActivity activity) {
        this.activity = activity;
    }
    public void run() {
        CreateAudioRingActivity.updateView(activity);
    }
}
