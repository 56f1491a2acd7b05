/*
 * Applies the reply to an upload-path request when run. On success it passes the returned path to
 * the activity; on failure it notifies the activity, toasts the return code and clears the upload
 * highlight.
 */
package unnamed;

import android.widget.Toast;

import com.iflytek.ui.sh.create.audio.CreateAudioRingActivity;

public class PlayResultRunnable implements Runnable {
    final CreateAudioRingActivity activity;
    final UploadPathResponse result;
    public PlayResultRunnable(CreateAudioRingActivity activity, UploadPathResponse result) {
        this.activity = activity;
        this.result = result;
    }

    public void run() {
        if (result.isSuccess()) {
            String url = result.getPath();
            CreateAudioRingActivity.handleUploadPath(activity, url);
        } else {
            CreateAudioRingActivity.onUploadPathFailed(activity);
            Toast.makeText(activity, result.getReturnCode(), Toast.LENGTH_LONG).show();
            CreateAudioRingActivity.getAudioAdapter(activity).setSelectedPosition(-1);
        }
    }
}
