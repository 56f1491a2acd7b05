package unnamed;

import android.widget.Toast;

import com.iflytek.shring.R;

class BaseBLIHttpErrorRunnable implements Runnable {
    final HttpResponseListener listener;
	/**
	 * Holds the request id, not a status; the status is dropped by the listener.
	 */
	final int errorCode;

	BaseBLIHttpErrorRunnable(HttpResponseListener listener, int requestId) {
        this.listener = listener;
		this.errorCode = requestId;
	}

    @Override
    public void run() {
		switch (errorCode) {
            default:
                break;

            case 148:
            case 146:
            case 145:
            case 144:
                listener.entity.dismissLoading();
                break;
		}
        // The network toast shows for every request id, even those that leave the dialog open.
        Toast.makeText(listener.entity.context, R.string.network_exception_retry_later, Toast.LENGTH_LONG).show();
	}
}
