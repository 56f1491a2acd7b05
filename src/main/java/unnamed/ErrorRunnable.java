/*
 * Runs on the UI thread after a failed request and undoes the loading state of the request that
 * failed, picked by request id: -100 is the featured load, 105 the search list and 81 the
 * categories. Each known id clears its loading flag and shows the network retry toast, and any
 * other id does nothing.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.iflytek.shring.R;
import com.iflytek.ui.finering.FineRingActivity;

class ErrorRunnable implements Runnable{

	final FineRingRequestListener listener;
	/**
	 * Holds the request id passed on by onHttpRequestError, not the failure reason, which is
	 * dropped.
	 */
	final int code;
	
	ErrorRunnable(FineRingRequestListener l, int code){
		this.listener = l;
		this.code = code;
	}
	
	@Override
	public void run() {
		switch (code) {
		case -100:
			// The featured-load flag is cleared before the toast, and the loading dialog is dismissed
			// after it.
			FineRingActivity.setSupportLoading(this.listener.activity, false);
			
			Toast.makeText(this.listener.activity, R.string.network_exception_retry_later, Toast.LENGTH_LONG).show();
			this.listener.activity.dismissLoadingDialog();
			break;
		case 105:
			FineRingActivity.setSearchLoading(this.listener.activity, false);
			// Hides the load-more footer so it does not stay on screen after a failed page load.
			FineRingActivity.getLoadMoreView(this.listener.activity).setVisibility(View.GONE);
			Toast.makeText(this.listener.activity, R.string.network_exception_retry_later, Toast.LENGTH_LONG).show();
			break;
		case 81:
			FineRingActivity.setCategoryLoading(this.listener.activity, false);
			Toast.makeText(this.listener.activity, R.string.network_exception_retry_later, Toast.LENGTH_LONG).show();
			break;
		default:
			break;
		}
		
	}

}
