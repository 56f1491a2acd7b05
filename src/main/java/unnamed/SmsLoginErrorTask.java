/*
 * Runs on the UI thread after a failed SMS login request: it calls the owner's callback onFailure
 * if one is set, and always shows a retry-later toast.
 */
package unnamed;

import android.widget.Toast;

import com.iflytek.shring.R;

class SmsLoginErrorTask implements Runnable {
    final SmsLoginListener listener;

    SmsLoginErrorTask(SmsLoginListener smsloginlistener) {
        super();
        listener = smsloginlistener;
    }

    public void run() {
        if (listener.owner.callback != null)
            listener.owner.callback.onFailure();
        Toast.makeText(listener.owner.context, R.string.network_exception_retry_later, Toast.LENGTH_SHORT).show();
    }
}
