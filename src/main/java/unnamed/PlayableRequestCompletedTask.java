/*
 * UI-thread handler for a finished request: it closes the loading dialog, then toasts on a null or
 * failed result, or shares a successful one.
 */
package unnamed;

import android.widget.Toast;

import com.iflytek.shring.R;

class PlayableRequestCompletedTask implements Runnable {
    final PlayableHttpCallback callback;
    final ApiResult response;

    PlayableRequestCompletedTask(PlayableHttpCallback callback, ApiResult response) {
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void run() {
        this.callback.activity.dismissLoadingDialog();
        if (this.response == null) {
            Toast.makeText(this.callback.activity, this.callback.activity.getString(R.string.network_exception_retry_later), Toast.LENGTH_SHORT).show();
        } else if (this.response.isSuccess()) {
            // A successful result is cast to StringInfo, so the request must return that type or
            // this throws ClassCastException.
            this.callback.activity.shareInfo((StringInfo) this.response);
        } else {
            Toast.makeText(this.callback.activity, this.response.getReturnCode(), Toast.LENGTH_SHORT).show();
        }
    }
}
