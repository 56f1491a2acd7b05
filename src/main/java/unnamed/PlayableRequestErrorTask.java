/*
 * Runs on the UI thread after a request error: it closes the activity's loading dialog and shows
 * the retry-later network message as a short toast.
 */
package unnamed;

import android.widget.Toast;

import com.iflytek.shring.R;

class PlayableRequestErrorTask implements Runnable {
    final PlayableHttpCallback callback;

    PlayableRequestErrorTask(PlayableHttpCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        this.callback.activity.dismissLoadingDialog();
        Toast.makeText(this.callback.activity, this.callback.activity.getString(R.string.network_exception_retry_later), Toast.LENGTH_SHORT).show();
    }
}
