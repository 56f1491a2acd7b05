/*
 * Runs on the owner's handler after a like-list error or null response. It clears the request's
 * timeout, cancels the request and resets the list's refresh and load-more views, dismisses the
 * loading dialog, then shows the network-timeout toast.
 */
package unnamed;

import android.widget.Toast;

import com.iflytek.shring.R;

class LikeListTimeoutTask implements Runnable {
	
	final LikeListHttpCallback callback;
	final int requestType;
	
	LikeListTimeoutTask(LikeListHttpCallback callback, int requestType) {
		this.callback = callback;
		this.requestType = requestType;
	}
	
	@Override
	public void run() {
		callback.owner.cancelTimeout(requestType);
		callback.owner.cancelLikeList();
		callback.owner.dismissLoading();
		Toast.makeText(callback.owner.context, R.string.network_timeout,
				Toast.LENGTH_LONG).show();
	}
	
	
}
