/*
 * Takes HTTP callbacks for the ring screen and moves them onto the activity's UI thread. Results
 * go to ResponseRunnable and failures go to ErrorRunnable, both keyed by request id.
 */
package unnamed;

import com.iflytek.ui.finering.FineRingActivity;

public class FineRingRequestListener implements HttpRequestListener {

	final FineRingActivity activity;
	
	public FineRingRequestListener(FineRingActivity fineRingActivity) {
		super();
		this.activity = fineRingActivity;
	}

	@Override
	public void onHttpRequestCompleted(final ApiResult response,
			final int requestId) {
		// A null response is sent down the error path with reason -1, so the loading state for
		// that id is still cleared.
		if (response == null) {
			this.onHttpRequestError(-1, requestId, null);
			return;
		}
		activity.runOnUiThread(new ResponseRunnable(this,requestId,response));
	}

	@Override
	public void onHttpRequestError(int reason, final int requestId, String msg) {
		activity.runOnUiThread(new ErrorRunnable(this, requestId));
	}

}
