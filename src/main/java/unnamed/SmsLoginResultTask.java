/*
 * Applies one completed SMS login response on the UI thread. A successful one goes to the owner's
 * handleLoginSuccess, an unsuccessful one to callback.onLoginSuccess. A null one calls onFailure
 * and shows a retry-later toast.
 */
package unnamed;

import android.widget.Toast;

import com.iflytek.shring.R;

class SmsLoginResultTask implements Runnable {
    final SmsLoginListener listener;
    final ApiResult response;

    SmsLoginResultTask(SmsLoginListener smsloginlistener, ApiResult apiresult) {
        super();
        listener = smsloginlistener;
        response = apiresult;
    }

    public void run() {
        if (response != null) {
            if (response.isSuccess()) {
                // Both branches cast, so any non-null response is treated as a LoginResult.
                listener.owner.handleLoginSuccess((LoginResult) response);
            } else {
                if (listener.owner.callback != null)
                    listener.owner.callback.onLoginSuccess((LoginResult) response);
            }
        } else {
            if (listener.owner.callback != null)
                listener.owner.callback.onFailure();

            Toast.makeText(listener.owner.context, R.string.network_exception_retry_later, Toast.LENGTH_SHORT).show();
        }
    }

}
