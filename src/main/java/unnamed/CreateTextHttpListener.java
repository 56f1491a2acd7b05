/*
 * HTTP listener for the text-ring activity that moves every outcome onto the UI thread. A non-null
 * result goes to CreateTextResultRunnable; errors and null results, the latter reported as error
 * -1, go to CreateTextErrorRunnable. The public constructor's callback argument is not stored.
 */
package unnamed;

import com.iflytek.ui.sh.create.tts.CreateTextRingActivity;

public class CreateTextHttpListener implements HttpRequestListener {

	final CreateTextRingActivity activity;
	
	private CreateTextHttpListener(CreateTextRingActivity a) {
		this.activity = a;
	}
	
	public CreateTextHttpListener(CreateTextRingActivity a, SaveResultDialogCallback unused) {
		this(a);
	}
	
	@Override
	public void onHttpRequestCompleted(ApiResult res, int id) {
		if (res == null) {
			onHttpRequestError(-1, id, null);
		} else {
			activity.runOnUiThread(new CreateTextResultRunnable(this, res, id));
		}
	}

	@Override
	public void onHttpRequestError(int error, int id, String message) {
		activity.runOnUiThread(new CreateTextErrorRunnable(this));
	}
	
}
