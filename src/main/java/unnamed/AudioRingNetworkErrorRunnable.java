package unnamed;

import android.widget.Toast;

import com.iflytek.ui.sh.create.audio.CreateAudioRingActivity;

public class AudioRingNetworkErrorRunnable implements Runnable {
    final CreateAudioRingActivity activity;
    public AudioRingNetworkErrorRunnable(CreateAudioRingActivity activity) {
        this.activity = activity;
    }
    /**
     * Marks the network as unavailable, shows a long toast, and clears the upload highlight.
     */
    public void run() {
        CreateAudioRingActivity.onNetworkUnavailable(activity);
        Toast.makeText(activity, "\u7f51\u7edc\u4e0d\u53ef\u7528\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc!", Toast.LENGTH_LONG).show();
        // The audio adapter must already exist, or this call throws.
        CreateAudioRingActivity.getAudioAdapter(activity).setSelectedPosition(-1);
    }
}
