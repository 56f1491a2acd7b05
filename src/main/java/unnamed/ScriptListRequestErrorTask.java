/*
 * Runs on the UI thread after a script query error: it hides the screen's progress and shows the
 * retry-later network message as a short toast.
 */
package unnamed;

import android.widget.Toast;

import com.iflytek.shring.R;

class ScriptListRequestErrorTask implements Runnable {
    final ScriptListHttpCallback callback;

    ScriptListRequestErrorTask(ScriptListHttpCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        this.callback.activity.hideProgress();
        Toast.makeText(this.callback.activity.getRootContext(), R.string.network_exception_retry_later, Toast.LENGTH_SHORT).show();
    }
}
