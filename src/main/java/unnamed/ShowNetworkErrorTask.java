/*
 * Error path for MyCenterRequestCallback: it closes the activity's loading dialog and shows a long
 * retry-later toast, reaching the activity through the callback's field.
 */
package unnamed;

import android.widget.Toast;

import com.iflytek.shring.R;

class ShowNetworkErrorTask implements Runnable {

    final MyCenterRequestCallback callback;

    ShowNetworkErrorTask(MyCenterRequestCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.activity.dismissLoadingDialog();
        Toast.makeText(callback.activity, R.string.network_exception_retry_later, Toast.LENGTH_LONG).show();
    }
}
